/*
 * Implements OneSignal's notification-received callback with an empty body, so received
 * notifications need no handling here.
 */
package sa.galbetix.orderdriver.push

import com.onesignal.OSNotification
import com.onesignal.OneSignal

class NotificationReceivedHandler : OneSignal.NotificationReceivedHandler {

    companion object {
        private val TAG = NotificationReceivedHandler::class.java.simpleName

    }

    override fun notificationReceived(notification: OSNotification) {
    }
}
