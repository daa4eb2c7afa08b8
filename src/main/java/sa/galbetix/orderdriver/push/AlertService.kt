/*
 * Plays a repeating new-order sound and keeps the alert running as a foreground service whenever
 * no component is bound. Bound clients get the instance through LocalBinder and call requestAlert
 * and stopAlert directly. Binding removes the foreground notification and unbinding puts it back.
 * After boot, onStartCommand checks the stored new-order flag and starts the alert itself.
 * requestAlert sets the shared MediaPlayer and Runnable fields, and stopAlert tears them down.
 */
package sa.galbetix.orderdriver.push

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.util.Log

import androidx.core.app.NotificationCompat

import sa.galbetix.orderdriver.R
import sa.galbetix.orderdriver.data.preferences.PreferenceUtil
import sa.galbetix.orderdriver.ui.orders.OrdersActivity
import sa.galbetix.orderdriver.utils.ALERT_INTERVAL
import sa.galbetix.orderdriver.utils.ALERT_NOTIFICATION_ID
import sa.galbetix.orderdriver.utils.CONTAIN_NEW_ORDER
import sa.galbetix.orderdriver.utils.EXTRA_STARTED_AFTER_BOOTUP

class AlertService : Service() {

    companion object {
        private var TAG: String = AlertService::class.java.simpleName
        private const val CHANNEL_ID: String = "Alert new order"
    }

    /**
     * Handler() binds to the looper of the creating thread, and services are created on the main
     * thread, so the replay loop runs there.
     */
    private val mHandler = Handler()
    private var mMp3: MediaPlayer? = null
    private var mRunnable: Runnable? = null
    private val mBinder = LocalBinder()

    /**
     * A bound service does not need to be foreground, so its notification is removed while a
     * client is attached.
     */
    override fun onBind(intent: Intent?): IBinder? {
        Log.d(TAG, "onBind")
        stopForeground(true)
        return mBinder
    }

    override fun onRebind(intent: Intent?) {
        Log.d(TAG, "onRebind")
        stopForeground(true)
        super.onRebind(intent)
    }

    /**
     * Returning true makes the system call onRebind instead of onBind on the next bind, and
     * onRebind also drops the foreground state.
     */
    override fun onUnbind(intent: Intent?): Boolean {
        Log.d(TAG, "onUnbind")
        startForeground(ALERT_NOTIFICATION_ID, getNotification())
        return true
    }

    /**
     * Only a start that carries the boot extra set to true checks for a pending order. Other
     * starts, such as the one from requestAlert, do nothing here. START_NOT_STICKY means the
     * system does not recreate the service after killing it.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.d(TAG, "onStartCommand")
        val isStartedAfterBootUp =
            intent?.getBooleanExtra(EXTRA_STARTED_AFTER_BOOTUP, false)
        if (isStartedAfterBootUp == true) {
            tryToRequestAlert()
        }
        return Service.START_NOT_STICKY
    }

    override fun onCreate() {
        super.onCreate()

        // Low importance keeps the channel silent and free of badges. The audible alert comes from
        // the MediaPlayer loop.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = this.getString(R.string.alert_new_order)
            val mChannel = NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_LOW)
            mChannel.setShowBadge(false)
            (this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(
                mChannel
            )
        }
    }

    /**
     * The alert starts only if the stored flag says an order is waiting. The service then goes
     * foreground with its notification.
     */
    private fun tryToRequestAlert() {
        val preferenceUtil = PreferenceUtil(this)
        val hasNewOrder = preferenceUtil.getBooleanValue(CONTAIN_NEW_ORDER, false)
        Log.d(TAG, "tryToRequestAlert hasNew = $hasNewOrder")
        if (hasNewOrder == true) {
            requestAlert()
            startForeground(ALERT_NOTIFICATION_ID, getNotification())
        }

    }

    /**
     * Starting itself as a started service keeps it alive after clients unbind, until stopAlert
     * calls stopSelf.
     */
    fun requestAlert() {

        Log.d(TAG, "requestAlert")

        startService(Intent(applicationContext, AlertService::class.java))
        mMp3 = MediaPlayer.create(this, R.raw.notification_sound)

        // Replays the sound every second until stopAlert() removes the callback
        mRunnable = object : Runnable {
            override fun run() {
                mMp3?.start()
                mHandler.postDelayed(mRunnable, ALERT_INTERVAL)
            }
        }

        mHandler.post(mRunnable)

    }

    /**
     * The callback is removed first so that no more start calls reach the player before it is
     * stopped and released.
     */
    fun stopAlert() {
        try {
            Log.d(TAG, "stopAlert")
            mHandler.removeCallbacks(mRunnable)
            mMp3?.stop()
            mMp3?.release()
            stopSelf()
        } catch (e: Exception) {
        }
    }

    /**
     * Tapping the notification opens OrdersActivity, and auto-cancel removes the notification on
     * tap.
     */
    private fun getNotification(): Notification {
        val notificationIntent = Intent(this, OrdersActivity::class.java)
        val pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0)

        return NotificationCompat.Builder(this)
            .setAutoCancel(true)
            .setChannelId(CHANNEL_ID)
            .setContentTitle(this.getString(R.string.order_request))
            .setContentText(this.getString(R.string.new_order_waiting))
            .setSmallIcon(R.drawable.ic_logo)
            .setContentIntent(pendingIntent)
            .build()
    }

    /**
     * Gives in-process clients a direct reference to the running service.
     */
    inner class LocalBinder : Binder() {
        internal val service: AlertService
            get() = this@AlertService
    }

}
