/*
 * Keeps a Boolean LiveData across configuration changes, created on first access with the value
 * false so a new observer first sees false.
 */
package app.items

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

class PermissionSetupViewModel(application: Application) : AndroidViewModel(application) {
    val liveData by lazy { createLiveData() }

    companion object {
        private fun createLiveData() = MutableLiveData<Boolean>().also { it.value = false }
    }
}
