/*
 * One method serves both connect and disconnect, so implementations branch on connected and must
 * check the nullable service.
 */
package listener

import net.garnovan.android.heifconverter.service.NotificationService

/** Told by MainApplication when the notification service connects (with it) or disconnects. */
interface NotificationListener {
    fun onServiceChanged(connected: Boolean, service: NotificationService?)
}
