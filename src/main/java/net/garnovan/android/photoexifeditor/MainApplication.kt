/*
 * Keeps the app's saved templates and saved GPS locations in memory and mirrors them to
 * preferences, and tracks the binding to a notification service for registered listeners.
 * Templates are JSON strings stored under per-template keys, and a string set lists those keys;
 * every change updates the shared collections on Template and then the preferences. GPS entries
 * are newline-joined strings in one string set, migrated once from an older '#'-delimited string.
 * onCreate must run first, because it assigns the preferences, loads both collections and creates
 * the service connection that the start and stop methods use.
 */
package net.garnovan.android.photoexifeditor

import market.PurchaseLauncher
import app.billing.BillingManager
import app.core.BaseApplication
import app.exif.MetadataSet
import app.exif.TagNames
import listener.NotificationListener
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.SharedPreferences
import android.os.Build
import android.os.IBinder
import android.text.TextUtils
import com.google.gson.Gson
import app.util3.PrefStore
import net.garnovan.android.heifconverter.service.NotificationService
import net.garnovan.android.photoexifeditor.model.Template
import database.DatabaseProvider
import model.MediaItem
import store.RemoteConfigBuilder

class MainApplication: BaseApplication() {

    private lateinit var sharedPref: SharedPreferences

    private val gson = Gson()

    private var notificationService: NotificationService? = null

    /**
     * Kept newest-first, because every insertion goes to index 0; each change rewrites the whole
     * stored set.
     */
    private val savedGpsList = mutableListOf<MetadataSet>()

    /**
     * Each listener appears once, and each one is told on every connect and disconnect.
     */
    private val listeners = arrayListOf<NotificationListener>()

    private var serviceConnection: ServiceConnection? = null

    private fun loadTemplates() {
        // Get saved templates from SharedPreferences object.
        Template.keys.clear()
        // The key set is read first, because each key names a preference whose value is that
        // template's JSON.
        sharedPref.getStringSet("Pref.TemplatePrefNames", HashSet())?.let {
            Template.keys.addAll(it)
        }

        // Create a list of stale templates.
        val staleTemplates = arrayListOf<String>()

        // Parse stored template from json.
        for(templateNameKey in Template.keys) {
            sharedPref.getString(templateNameKey, null)?.let {
                // A key whose JSON fails to parse is marked stale, while a parsed template with an
                // empty name is only skipped and its key stays stored.
                try {
                    val gsonObj = gson.fromJson(it, Template::class.java)
                    if(gsonObj.name.isNotEmpty()) {
                        Template.templates += gsonObj
                    }
                } catch(e: Exception) {
                    // Add stale template to the stale template list.
                    staleTemplates += templateNameKey
                }
            }
        }

        // Clear all stale templates from the SharedPreferences object.
        if(staleTemplates.isNotEmpty()) {
            // Keys are removed after the loop instead of inside it, because removeTemplate changes
            // Template.keys, which the loop was iterating; one editor gathers every removal into a
            // single apply.
            val editor = sharedPref.edit()
            for(staleTemplate in staleTemplates) {
                removeTemplate(staleTemplate, editor)
            }
            editor.apply()
        }

        // Sort templates in ascending order by template names.
        sortTemplates()
    }

    fun clearTemplates() {
        val editor = sharedPref.edit()
        // Any exception is swallowed, and apply still runs, so edits queued before the failure are
        // written.
        try {
            editor.putStringSet("Pref.TemplatePrefNames", emptySet())
            for(templateNameKey in Template.keys) {
                editor.remove(templateNameKey)
            }
            Template.keys.clear()
            Template.templates.clear()
        } catch(e: Exception) {}
        editor.apply()
    }

    fun saveTemplate(template: Template): Boolean {
        var modified = false

        val editor = sharedPref.edit()
        val oldTemplateIndex = Template.templates.indexOfFirst { it.prefName == template.prefName }
        try {
            // The key set is rewritten only when the key is new; overwriting an existing template
            // changes only its JSON.
            val added = Template.keys.add(template.prefName)
            if(added) {
                editor.putStringSet("Pref.TemplatePrefNames", Template.keys)
            }
            editor.putString(template.prefName, gson.toJson(template))
            // An index of -1 means no template with this key exists yet, so it is appended instead
            // of replacing the old entry in place.
            if(oldTemplateIndex == -1) {
                Template.templates += template
            } else {
                Template.templates[oldTemplateIndex] = template
            }
            sortTemplates()
            modified = true
        } catch(e: Exception) {
            // Only a newly added template is rolled back; a failed overwrite leaves the in-memory
            // entry as it was.
            if(oldTemplateIndex == -1) {
                // Roll back the newly added template.
                removeTemplate(template.prefName, editor)
            }
        } finally {
            // Runs even after a failure, so the rollback's removals are written too.
            editor.apply()
        }

        // True only when every step of the try block completed.
        return modified
    }

    fun deleteTemplate(template: Template) {
        removeTemplate(template.prefName)
    }

    /**
     * With no editor, the change is applied at once; with one, the caller must call apply, which
     * lets loadTemplates batch several removals.
     */
    private fun removeTemplate(templateNameKey: String, editor: SharedPreferences.Editor? = null) {
        val index = Template.templates.indexOfFirst { it.prefName == templateNameKey }
        if(index != -1) {
            Template.templates.removeAt(index)
        }
        Template.keys.remove(templateNameKey)

        val callback: (SharedPreferences.Editor) -> Unit = {
            it.remove(templateNameKey)
            it.putStringSet("Pref.TemplatePrefNames", Template.keys)
        }
        if(editor == null) {
            val e = sharedPref.edit()
            callback(e)
            e.apply()
        } else {
            callback(editor)
        }
    }

    private fun sortTemplates() {
        // Case is ignored, so "beta" and "Alpha" sort as "Alpha", "beta".
        val comparison = { lhs: Template, rhs: Template -> lhs.name.compareTo(rhs.name, ignoreCase = true) }
        Template.templates.sortWith(Comparator(comparison))
    }

    private fun saveSavedGps() {
        val set = arrayListOf<String>()
        // Each entry is latitude, longitude, name and address joined by newlines; for example
        // 12.5, -3.25, a null name and address "X" become "12.5\n-3.25\n\nX".
        for(savedGps in savedGpsList) {
            set += "${savedGps.latitude}$DELIMITER" +
                    "${savedGps.longitude}$DELIMITER" +
                    "${savedGps.name?: ""}$DELIMITER" +
                    (savedGps.address?: "")
        }
        PrefStore.putStringSet(this, "Pref.SavedGpsNew", set.toSet(), true)
    }

    /**
     * Must run before loadSavedGpsNew, so old entries are already in the new set when it is read;
     * removing the old key makes this run only once.
     */
    private fun migrateSavedGps() {
        // If the old saved GPS preference is available...
        if(PrefStore.contains(this, "Pref.SavedGps")) {
            // Load old saved GPS coordinates.
            loadSavedGpsOld()

            // Save in the new saved GPS format.
            saveSavedGps()

            // Remove the old saved GPS preference.
            PrefStore.remove(this, "Pref.SavedGps")
        }
    }

    private fun loadSavedGpsOld() {
        savedGpsList.clear()
        val savedPref = PrefStore.getString(this, "Pref.SavedGps")
        if(!TextUtils.isEmpty(savedPref)) {
            // Entries are split on "####" first, because "###" is a prefix of it; splitting on
            // "###" first would leave stray '#' characters. "1.0###2.0###Home####3.0###4.0" gives
            // two entries.
            for(obj in savedPref!!.split(SAVED_GPS_DELIMITER1.toRegex())) {
                try {
                    val gpsInfoArray = obj.split(SAVED_GPS_DELIMITER2.toRegex())
                    val latitude  = gpsInfoArray[0].toDouble()
                    val longitude = gpsInfoArray[1].toDouble()
                    var address = ""
                    // A missing third field leaves an empty string; the fourth constructor
                    // argument is always empty here.
                    try {
                        address = gpsInfoArray[2]
                    } catch(e: Exception) {}
                    savedGpsList += MetadataSet(latitude, longitude, address, "")
                } catch(e: Exception) {}
            }
        }
    }

    private fun loadSavedGpsNew() {
        savedGpsList.clear()
        val set = PrefStore.getStringSet(applicationContext, "Pref.SavedGpsNew")
        for(savedGps in set) {
            try {
                // Entries with fewer than two fields are skipped; missing name or address fields
                // default to empty, so "1.0\n2.0" loads with both empty.
                val gpsInfo = (savedGps as String).split("\n".toRegex())
                if(gpsInfo.size < 2) {
                    continue
                }
                val latitude  = gpsInfo[0].toDouble()
                val longitude = gpsInfo[1].toDouble()
                var name = ""
                try {
                    name = gpsInfo[2]
                } catch(e: Exception) {}
                var address = ""
                try {
                    address = gpsInfo[3]
                } catch(e: Exception) {}
                savedGpsList += MetadataSet(latitude, longitude, name, address)
            } catch(e: Exception) {}
        }
    }

    fun getSavedGpsList(): List<MetadataSet> {
        // Returns the live list, so callers see later changes without calling again.
        return savedGpsList
    }

    /**
     * Inserts the entry when no match exists. It returns false only when the entry is already
     * present.
     */
    fun addSavedGpsIfAbsent(savedGps: MetadataSet): Boolean {
        return addSavedGps(savedGps, false)
    }

    /**
     * Entries match by getKey(). With no match, the entry is inserted first, saved and true is
     * returned. With a match and reAdd false, nothing is written and false is returned. With a
     * match and reAdd true, the old entry is moved out and the new one is inserted first,
     * returning true.
     */
    fun addSavedGps(savedGps: MetadataSet, reAdd: Boolean): Boolean {
        var saved = false
        for(gps in savedGpsList) {
            if(gps.getKey() == savedGps.getKey()) {
                saved = true
                if(reAdd) {
                    // Remove to override.
                    savedGpsList.remove(gps)
                    saved = false // Reset the flag so that it acts like a new GPS entry.
                }
                // Stopping right after the removal keeps the loop from continuing over the list it
                // just changed.
                break
            }
        }
        if(!saved) {
            savedGpsList.add(0, savedGps)
            saveSavedGps()
        }
        return !saved
    }

    fun removeSavedGps(savedGps: MetadataSet) {
        savedGpsList.remove(savedGps)
        saveSavedGps()
    }

    fun addListener(listener: NotificationListener) {
        // A duplicate registration is ignored; a new listener is told at once if a service is
        // already connected.
        if(!listeners.contains(listener)) {
            listeners += listener
            notificationService?.let {
                listener.onServiceChanged(true, it)
            }
        }
    }

    fun removeListener(listener: NotificationListener?) {
        listeners.remove(listener)
    }

    fun startNotificationService(intent: Intent) {
        if(notificationService == null) {
            // Binds only while no service is held; the connection exists only after onCreate has
            // run.
            bindService(intent, serviceConnection!!, Context.BIND_AUTO_CREATE)
        }
        // The foreground start is used only on Android O and later and only when the intent asks
        // for it through the extra.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
            intent.getBooleanExtra("Extra.StartNotification", false)) {
            startForegroundService(intent)
        } else {
            startService(intent)
        }
    }

    fun stopNotificationService() {
        try {
            unbindService(serviceConnection!!)
        } catch(e: IllegalArgumentException) {
            // Do nothing, exception happens if the service has been unbound already.
        }
        // Listeners are told only when a service was actually held, so a second stop sends no
        // extra notification.
        if(notificationService != null) {
            notificationService = null
            for(listener in listeners) {
                listener.onServiceChanged(false, null)
            }
        }
    }

    override fun getAppName(): String {
        return "net.garnovan.android.photoexifeditor"
    }

    override fun createMarket(): PurchaseLauncher {
        return RemoteConfigBuilder()
    }

    override fun initialize() {
        // Billing is told whether the store type reported by market is the Play Store.
        val isPlayStore = market.getStoreType() == PurchaseLauncher.StoreType.PLAY_STORE
        BillingManager.getInstance().init(
            applicationContext,
            true,
            isPlayStore
        )
    }

    override fun onCreate() {
        super.onCreate()

        // Retrieve an instance of SharedPreferences.
        sharedPref = getSharedPreferences("avico", Context.MODE_PRIVATE)

        // Initialize tag names.
        TagNames.getInstance().loadLabels(applicationContext)

        // Load saved GPS coordinates.
        migrateSavedGps()
        // Reads the new format after migration has run, so old entries are included.
        loadSavedGpsNew()

        // Load saved templates.
        loadTemplates()

        // Initialize the database and reset pending records in the background.
        DatabaseProvider.init(this, "avico")
        // Runs on a separate thread, so database work stays off the main thread; every pending
        // item gets the same status and priority and is written back in one update.
        Thread {
            DatabaseProvider.database()?.itemDao()?.let {
                val list = arrayListOf<MediaItem>()
                val items = it.getPendingItems()
                for(item in items) {
                    item.setStatus(2)
                    item.priority = 3
                    list.add(item)
                }
                it.updateItems(list)
            }
        }.start()

        // Connection to the notification service.
        serviceConnection = object: ServiceConnection {
            override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
                // Binders of any other type are ignored, so listeners hear only about a
                // NotificationService.
                if(iBinder is NotificationService.LocalBinder) {
                    notificationService = iBinder.service
                    for(listener in listeners) {
                        listener.onServiceChanged(true, notificationService)
                    }
                }
            }

            override fun onServiceDisconnected(componentName: ComponentName) {
                notificationService = null
                for(listener in listeners) {
                    listener.onServiceChanged(false, null)
                }
            }
        }
    }

    companion object {
        /**
         * The longer delimiter separates entries and the shorter one separates fields within an
         * entry.
         */
        private const val SAVED_GPS_DELIMITER1 = "####"
        private const val SAVED_GPS_DELIMITER2 = "###"
        private const val DELIMITER = "\n"
    }
}
