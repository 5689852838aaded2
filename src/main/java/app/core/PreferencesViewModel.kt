/*
 * Holds the app's default shared preferences in a view model scoped to its owner, opened through
 * the application context.
 */
package app.core

import android.app.Application
import android.content.SharedPreferences
import androidx.lifecycle.AndroidViewModel
import androidx.preference.PreferenceManager

class PreferencesViewModel(application: Application) : AndroidViewModel(application) {
    private val preferences: SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(application.applicationContext)
}
