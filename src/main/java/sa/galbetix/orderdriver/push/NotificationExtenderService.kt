/*
 * Handles each incoming OneSignal push for a logged-in driver, either as an order-status update or
 * as a new-order alert. A status change only goes out as an in-app local broadcast. Any other push
 * raises the notification stream to maximum for a few seconds and posts the app's own
 * high-priority notification with a custom sound. It then broadcasts to in-app listeners and
 * brings OrdersActivity forward when the app is in the background. The companion field
 * volumeToRestore links overlapping pushes, so the level from before the first raise is the one
 * put back.
 */
package sa.galbetix.orderdriver.push

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.AudioAttributes
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.onesignal.OSNotificationPayload
import com.onesignal.OSNotificationReceivedResult

import online.zenvozo.branch.utils.Utils

import sa.galbetix.orderdriver.R
import sa.galbetix.orderdriver.data.preferences.PreferenceUtil
import sa.galbetix.orderdriver.data.preferences.UserSession
import sa.galbetix.orderdriver.ui.orders.OrdersActivity
import sa.galbetix.orderdriver.utils.PUSH_NOTIFICATION_ID

class NotificationExtenderService : com.onesignal.NotificationExtenderService() {

    companion object {
        val TAG = com.onesignal.NotificationExtenderService::class.java.simpleName
        /**
         * Milliseconds that the raised volume lasts before the delayed restore runs.
         */
        private const val NOTIFICATION_VOLUME_TIMEOUT = 9000L
        private const val CHANNEL_ID: String = "channel_02"
        /** The level from before the raise, kept while its restore is pending. */
        private var volumeToRestore: Int? = null
    }

    /**
     * Returning true tells OneSignal the push is handled, so its default notification is not
     * shown. This holds on every path, including the early return.
     */
    override fun onNotificationProcessing(receivedResult: OSNotificationReceivedResult): Boolean {

        Log.i(TAG, "onNotificationProcessing receivedResult: $receivedResult")

        val userToken = PreferenceUtil(this).getStringValue(UserSession.LOGGED_IN_TOKEN)

        // Without a stored login token the push is dropped and nothing is shown.
        if (userToken.isEmpty()) {
            return true
        }
        val dataJson = receivedResult.payload.additionalData

        val type = dataJson.getString("type")

        // Any type other than this value is treated as a new order.
        if (type == "order_status_changed") {
            val intent = Intent("ORDER_CHANGED")
            // You can also include some extra data.
            intent.putExtra("message", "This is my message!")
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
        } else {

            val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
            // The current level is captured before raising it, so the delayed task can restore it.
            // A push that comes while an earlier one's restore is pending keeps that earlier level.
            val notificationVolume = volumeToRestore ?: audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION)
            volumeToRestore = notificationVolume

            // The raise happens only in normal ringer mode, so silent and vibrate modes are left
            // alone. Example: the level is 3 and push A at 0 s stores 3 and raises to max. Push B
            // at 4 s reuses the stored 3. A's restore at 9 s sets 3 and clears the field, and B's
            // restore at 13 s sets 3 again.
            if (audioManager.ringerMode == AudioManager.RINGER_MODE_NORMAL) {
                audioManager.setStreamVolume(
                    AudioManager.STREAM_NOTIFICATION,
                    audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION),
                    0
                )
            }

            // Restore the previous notification volume after the timeout
            Handler(Looper.getMainLooper()).postDelayed(object : Runnable {
                // The captured notificationVolume is the level that gets restored. The field is
                // cleared even when the ringer is no longer normal and the volume is left as it
                // is.
                override fun run() {
                    Log.d(TAG, "notificationVolume = $notificationVolume")
                    volumeToRestore = null
                    if (audioManager.ringerMode == AudioManager.RINGER_MODE_NORMAL) {
                        audioManager.setStreamVolume(
                            AudioManager.STREAM_NOTIFICATION,
                            notificationVolume,
                            0
                        )
                    }
                }
            }, NOTIFICATION_VOLUME_TIMEOUT)

            val notificationManager =
                this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            // Channels exist only from Android O. Creating a channel whose ID already exists keeps
            // its first sound and importance, so these settings take effect only when the channel
            // does not exist yet.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val name = this.getString(R.string.notification)
                val sound = Uri.parse("android.resource://" + this.packageName + "/raw/notification_sound")
                val notificationChannel = NotificationChannel(
                    CHANNEL_ID,
                    name,
                    NotificationManager.IMPORTANCE_HIGH
                )
                val audioAttributes = AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .build()
                notificationChannel.setSound(sound, audioAttributes)
                notificationManager.createNotificationChannel(notificationChannel)
            }

            //Send an intent with an action named "custom-event-name". The intent will have
            // payload named "message".
            val payload = receivedResult.payload
            // Because the ID is fixed, each new push replaces the previous notification instead of
            // stacking.
            notificationManager.notify(PUSH_NOTIFICATION_ID, getNotification(payload))

            // Listeners registered for this action learn of a new order. The extra is a constant
            // string, not payload data.
            val intent = Intent("custom-event-name")
            // You can also include some extra data.
            intent.putExtra("message", "This is my message!")
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
            // When the app is in the background the orders screen is launched directly. NEW_TASK
            // is needed to start an activity from a service context. CLEAR_TOP reuses an existing
            // OrdersActivity by clearing the activities above it.
            val isInBackground = Utils.isAppIsInBackground(this)
            if (isInBackground) {
                val mainIntent = Intent(this, OrdersActivity::class.java)
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(mainIntent)
            }
        }

        return true
    }

    /**
     * The title falls back to the app name when the payload has none, and the body is used as it
     * is.
     */
    private fun getNotification(payload: OSNotificationPayload): Notification {
        val title = payload.title ?: this.getString(R.string.app_name)
        val notificationIntent = Intent(this, OrdersActivity::class.java)
        val pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0)
        val sound = Uri.parse("android.resource://" + this.packageName + "/raw/notification_sound")

        val builder = NotificationCompat.Builder(this)
            .setContentTitle(title)
            .setContentText(payload.body)
            .setSmallIcon(R.drawable.ic_logo)
            .setLargeIcon(BitmapFactory.decodeResource(this.resources, R.drawable.ic_logo))
            .setAutoCancel(true)
            .setWhen(System.currentTimeMillis())
            .setContentIntent(pendingIntent)
            .setSound(sound)
            .setPriority(Notification.PRIORITY_HIGH)
        // The sound and priority set on the builder apply before O. From O onward the channel's
        // settings govern, which is why the channel ID is set only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(CHANNEL_ID)
        }
        return builder.build()
    }

}
