/*
 * Holds one lazily created MutableLiveData<Boolean> that starts at false; permissionFlag returns
 * that same instance on every access.
 */
package callbacks

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

class PermissionViewModel(application: Application): AndroidViewModel(application) {

    val permissionFlag get() = _permissionFlag.value
    private val _permissionFlag: Lazy<MutableLiveData<Boolean>> = lazy(::createFlag)

    private fun createFlag(): MutableLiveData<Boolean> {
        return MutableLiveData<Boolean>().also {
            it.value = false
        }
    }

}
