package app.livedata

import android.os.Looper
import androidx.lifecycle.MutableLiveData

/**
 * Sets [value] with setValue on the main thread and with postValue on any other thread.
 */
private fun <T> MutableLiveData<T>.setCurrentValue(value: T?) {
    // postValue is asynchronous, so off the main thread the new value is visible only after the
    // main looper runs it.
    if (Looper.myLooper() != Looper.getMainLooper()) {
        postValue(value)
    }
    else {
        this.value = value
    }
}

/**
 * Sets the current value of this LiveData again.
 */
fun <T> MutableLiveData<T>.setCurrentValue() {
    // Re-sends the same value so observers are notified again without changing the data.
    setCurrentValue(value)
}
