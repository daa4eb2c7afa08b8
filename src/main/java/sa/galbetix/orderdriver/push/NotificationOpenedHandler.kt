/*
 * Implements OneSignal's notification-opened callback with an empty body, so opening a
 * notification does nothing here.
 */
package sa.galbetix.orderdriver.push

import com.onesignal.OSNotificationOpenResult
import com.onesignal.OneSignal

class NotificationOpenedHandler : OneSignal.NotificationOpenedHandler {

    companion object {
        private val TAG = NotificationOpenedHandler::class.java.simpleName
    }

    override fun notificationOpened(result: OSNotificationOpenResult) {

    }
}
