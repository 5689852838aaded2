/*
 * TestApp runs BaseApplication with no setup work and the Play store market. TestHost asks for no
 * permissions, lets back presses through, and applies AppTheme before the base onCreate so its
 * views are built with that theme.
 */
package app.core

import android.os.Bundle
import app.items.PermissionItem
import net.garnovan.android.photoexifeditor.R
import store.RemoteConfigBuilder

/** An application and an activity on the app's bases, for screens that need them. */
class TestApp : BaseApplication() {
    override fun getAppName() = "test"
    override fun initialize() {}
    override fun createMarket() = RemoteConfigBuilder()
}

open class TestHost : BaseActivity() {
    override fun getPermissions(): List<PermissionItem> = emptyList()

    override fun shouldInterceptBack() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
    }
}
