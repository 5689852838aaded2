/*
 * A ViewModel holder, so the account name outlives configuration changes of its owner.
 */
package viewmodel

import androidx.lifecycle.ViewModel

/**
 * The signed-in Picasa account; null until the host activity has signed in.
 */
class PicasaViewModel : ViewModel() {
    var accountName: String? = null
}
