/*
 * onCreate wires the screen in a fixed order. First the layout and toolbar, then the account name
 * as subtitle. Next comes an AlbumsViewModel built with the configured API address and given a
 * token. Last come the container fragment and its PicasaViewModel with the account name. Back
 * presses go to the container first, and the public helpers toggle the toolbar, go up to the
 * parent screen or finish.
 */
package net.garnovan.android.photoexifeditor

import android.os.Bundle
import android.view.View
import androidx.core.app.NavUtils
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.exif.map.PicasaContainerFragment
import app.picasa.PicasaSignIn
import app.util3.PrefStore
import net.garnovan.android.photoexifeditor.viewmodels.picasa.AlbumsViewModel
import viewmodel.PicasaViewModel

/**
 * Signs in, then hosts the Picasa albums, an album's photos and the photo viewer through
 * PicasaContainerFragment.
 */
class PicasaActivity : BaseActivity() {

    private lateinit var container: PicasaContainerFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_picasa)
        // setContentView must run first, or the toolbar lookup finds nothing.
        toolbar = findViewById(R.id.picasa_toolbar)
        val accountName = PicasaSignIn.getAccountName()
        toolbar?.subtitle = accountName
        // The album API's address is a setting; the fragments find the model made here.
        val baseUrl = PrefStore.getStringWithDefault(this, "Pref.PicasaApiUrl", getString(R.string.picasa_api_url))
        // The factory runs only when this activity has no AlbumsViewModel yet, so after a rotation
        // the earlier baseUrl stays. The token, by contrast, is reassigned on every create.
        val albums = ViewModelProvider(this, viewModelFactory { initializer { AlbumsViewModel(baseUrl) } })[AlbumsViewModel::class.java]
        albums.accessToken = PicasaSignIn.getToken(accountName)
        // The container shows the albums once its view exists and an account name is set.
        container = supportFragmentManager.findFragmentById(R.id.picasa_container) as PicasaContainerFragment?
            ?: PicasaContainerFragment().also { supportFragmentManager.beginTransaction().add(R.id.picasa_container, it).commitNow() }
        // commitNow attaches a new fragment synchronously. A ViewModel cannot be taken from a
        // fragment that is not yet attached.
        ViewModelProvider(container)[PicasaViewModel::class.java].accountName = accountName
    }

    override fun shouldInterceptBack() = container.handleBackPress()

    fun setToolbarVisible(visible: Boolean) {
        toolbar?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Returns false when the manifest names no parent screen.
     */
    fun navigateHome(): Boolean {
        // The parent comes from the manifest's parent-activity entry. navigateUpTo brings that
        // screen forward and finishes this one.
        val home = NavUtils.getParentActivityIntent(this) ?: return false
        NavUtils.navigateUpTo(this, home)
        return true
    }

    // The sign-in keeps no session, so logging out leaves the Picasa screens.
    fun logout() = finish()
}
