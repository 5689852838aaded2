/*
 * Runs as a lifecycle-aware service that keeps one foreground notification in step with the
 * pending items observed from the database. A start intent first posts an idle notification
 * through startForeground and then observes pending items. Each emission either updates that
 * notification with the first item's name, its save folder and the item count, or, on an empty
 * list, removes the notification and stops observing. A stop intent performs that removal
 * directly. All notification building goes through postNotification, which reads a Message: what
 * picks idle or update, arg1 carries the count and obj a name/folder pair.
 */
package net.garnovan.android.heifconverter.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.os.Message
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.LiveData
import model.MediaItem
import database.DatabaseProvider
import net.garnovan.android.heifconverter.HeifActivity
import net.garnovan.android.photoexifeditor.MainApplication
import net.garnovan.android.photoexifeditor.R

class NotificationService : LifecycleService() {
    private val binder = LocalBinder()
    /**
     * Kept so that a repeated start, a stop or onDestroy can detach the previous observer before a
     * new one is attached; it is null until the first start.
     */
    private var itemsLiveData: LiveData<List<MediaItem>>? = null

    override fun onBind(intent: Intent): IBinder {
        super.onBind(intent)
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        Log.d(TAG, "+++ onCreate")
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d(TAG, "+++ onDestroy")
        // Detaches the DAO observer and drops the foreground notification, then calls the
        // application's stopNotificationService.
        itemsLiveData?.removeObservers(this)
        // API 33 and up use the flag form of stopForeground; older levels use the boolean form,
        // where true also removes the notification.
        if (Build.VERSION.SDK_INT >= 33) {
            stopForeground(STOP_FOREGROUND_REMOVE)
        } else {
            stopForeground(true)
        }
        (application as MainApplication).stopNotificationService()
    }

    /**
     * Only one extra is acted on per intent, and start wins if both are true. A null intent, as
     * delivered on a sticky restart, or an intent with neither extra does nothing. START_STICKY
     * asks the system to recreate the service if it is killed.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        if (intent != null && intent.getBooleanExtra(EXTRA_START_NOTIFICATION, false)) {
            Log.d(TAG, "+++ EXTRA_START_NOTIFICATION")
            startNotification()
        } else if (intent != null && intent.getBooleanExtra(EXTRA_STOP_NOTIFICATION, false)) {
            Log.d(TAG, "+++ EXTRA_STOP_NOTIFICATION")
            stopNotification()
        }
        return START_STICKY
    }

    /**
     * Removing old observers first means repeated start intents leave only one observer. The idle
     * notification is posted before observing, so the service is in the foreground before any
     * database emission arrives.
     */
    private fun startNotification() {
        itemsLiveData?.removeObservers(this)
        showIdleNotification()
        // If the database or DAO is null, itemsLiveData becomes null and no updates follow, so the
        // idle notification stays up.
        itemsLiveData = DatabaseProvider.getDatabase()?.getItemDao()?.observePendingItems()
        itemsLiveData?.observe(this) { itemList ->
            val numberOfItem = itemList.size
            if (numberOfItem > 0) {
                val targetName = itemList.firstOrNull()?.getTargetName()
                // The folder text is "location/album" only when both the path and the album
                // directory of the first item are non-null; otherwise it is null. For example,
                // path /storage/Pictures with album Converted gives /storage/Pictures/Converted.
                val savingLocationName = itemList.firstOrNull()?.let { item ->
                    item.getSavingLocationPath()?.let { savedLocation ->
                        item.getAlbumDirectory()?.let { savedAlbum ->
                            "$savedLocation/$savedAlbum"
                        }
                    }
                }
                updateNotification(targetName to savingLocationName, numberOfItem)
            } else {
                // An empty pending list removes the foreground notification, but the service
                // itself keeps running.
                stopNotification()
            }
        }
    }

    /**
     * Stops observing and removes the foreground notification without stopping the service.
     */
    private fun stopNotification() {
        Log.d(TAG, "+++ stopNotification")
        itemsLiveData?.removeObservers(this)
        if (Build.VERSION.SDK_INT >= 33) {
            stopForeground(STOP_FOREGROUND_REMOVE)
        } else {
            stopForeground(true)
        }
    }

    /**
     * The builder setup is shared by both message kinds. The idle message, which leaves
     * contentText null, goes to startForeground. An update is posted with notify under the same
     * NOTIFICATION_ID, which replaces the foreground notification's content. Any exception thrown
     * while building or posting is caught and ignored.
     */
    private fun postNotification(context: Context, msg: Message) {
        try {
            Log.e(TAG, "+++ handleMessage: " + msg.what)
            var contentText: String? = null
            val appName = context.getString(R.string.app_name_heifc)
            val notificationIntent = Intent(context, HeifActivity::class.java)
            notificationIntent.action = Intent.ACTION_VIEW
            // From API 31 (S), PendingIntent flags must state mutability; below that, no flag is
            // passed.
            val flags =
                (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    PendingIntent.FLAG_MUTABLE
                } else {
                    0
                })
            val pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, flags)

            // Get an instance of the NotificationManager service
            val notificationManager =
                context.getSystemService(NOTIFICATION_SERVICE) as NotificationManager

            // Build the notification
            var builder: NotificationCompat.Builder? = null
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The channel id is the application class name plus "-1". Creating an already
                // existing channel again on each post does not reset its importance or other
                // settings.
                val channelId = application.javaClass.name + "-1"
                val channel =
                    NotificationChannel(
                        channelId, context.getString(R.string.app_name_heifc),
                        NotificationManager.IMPORTANCE_LOW
                    )
                channel.description = appName

                // Configure the notification channel.
                channel.enableLights(false)
                channel.enableVibration(false)
                channel.setSound(null, null)
                notificationManager.createNotificationChannel(channel)
                builder = NotificationCompat.Builder(context, channelId)
                // On API 31 and up, FOREGROUND_SERVICE_IMMEDIATE asks the system to show the
                // notification without the usual deferral.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    builder.setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE)
                }
            } else {
                builder = NotificationCompat.Builder(context)
            }
            builder.setColor(ContextCompat.getColor(context, R.color.color_primary))
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.ic_notification)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setOngoing(true)

            if (msg.what == MSG_TO_UPDATE_NOTIFICATION) {
                // obj is read as a nullable name/folder pair. A null name gives the no-item title;
                // otherwise the title includes the name. arg1 is the pending count, so 3 yields
                // the converting_x_items text for 3.
                val titleValue = (msg.obj as Pair<String?, String?>?)?.first
                val contentTitle =
                    if (titleValue == null) getString(R.string.converting_no_item)
                    else getString(R.string.converting_item_x, titleValue)
                builder = builder.setContentTitle(contentTitle)
                contentText = getString(R.string.converting_x_items, msg.arg1)
            }
            Log.d(TAG, "+++ noti: what=" + msg.what + ", obj=" + msg.obj)
            // contentText is set only for MSG_TO_UPDATE_NOTIFICATION, so null here means the idle
            // message.
            if (contentText == null) {
                Log.d(TAG, "noti: startForeground")
                startForeground(NOTIFICATION_ID, builder.build())
            } else {
                builder =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        builder.setSubText(contentText)
                    } else {
                        builder.setContentText(contentText)
                    }
                val saveFolder = (msg.obj as Pair<String?, String?>?)?.second
                // Save-to info is added only when the folder string was built from both the path
                // and the album.
                if (saveFolder != null) {
                    val contentInfo = getString(R.string.notification_save_to, saveFolder)
                    builder = builder.setContentInfo(contentInfo)
                }
                notificationManager.notify(NOTIFICATION_ID, builder.build())
            }
        } catch (ex: Exception) {
        }
    }

    private fun showIdleNotification() {
        // what alone identifies the idle message; arg1 and obj stay at their defaults.
        postNotification(applicationContext, Message().apply { what = MSG_TO_SHOW_IDLE_NOTIFICATION })
    }

    private fun updateNotification(itemInfo: Pair<String?, String?>, numberOfItems: Int) {
        Log.d(TAG, "+++ updateNotifications")
        val msg = Message().apply {
            what = MSG_TO_UPDATE_NOTIFICATION
            arg1 = numberOfItems
            obj = itemInfo
        }
        postNotification(this, msg)
    }

    /**
     * Lets a client bound in the same process reach the service instance directly.
     */
    inner class LocalBinder : Binder() {
        val service: NotificationService
            get() = this@NotificationService
    }

    companion object {
        const val EXTRA_START_NOTIFICATION = "Extra.StartNotification"
        const val EXTRA_STOP_NOTIFICATION = "Extra.StopNotification"
        private const val TAG = "NotiService"
        /**
         * One id is shared by startForeground and notify, so each update replaces the foreground
         * notification.
         */
        private const val NOTIFICATION_ID = 1
        /**
         * Message codes read by postNotification; only MSG_TO_UPDATE_NOTIFICATION adds a title, a
         * count and folder info.
         */
        private const val MSG_TO_SHOW_IDLE_NOTIFICATION = 1
        private const val MSG_TO_UPDATE_NOTIFICATION = 2
    }
}
