/*
 * Exercises the app's push handling under Robolectric. Each push goes through the stubbed
 * NotificationExtenderService as a title, a body and a JSON data object carrying a "type". The
 * tests then check the posted notification, the notification volume, any activity started, and
 * list reloads, which show up as extra requests on the mock server. openOrders must run before any
 * push whose effect is a reload, because it waits for the screen's first request; a count of 2
 * then means exactly one reload. The last tests drive AlertService and the alarm broadcast
 * directly.
 */
package sa.galbetix.orderdriver

import android.app.ActivityManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import sa.galbetix.orderdriver.data.preferences.PreferenceUtil
import sa.galbetix.orderdriver.push.AlertService
import sa.galbetix.orderdriver.push.NotificationExtenderService
import sa.galbetix.orderdriver.ui.orders.OrdersActivity
import sa.galbetix.orderdriver.worker.TrackingService

class PushTest : AppTest() {

    private val app get() = RuntimeEnvironment.getApplication()
    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    /**
     * Delivers one start command synchronously, and the stub stops itself afterwards. The type
     * goes into the data JSON, so "new_order" becomes {"type":"new_order"}.
     */
    private fun push(type: String, title: String? = "New order", body: String = "Order #9 is waiting") {
        val intent = Intent(app, NotificationExtenderService::class.java)
            .putExtra("title", title).putExtra("body", body).putExtra("data", """{"type":"$type"}""")
        Robolectric.buildService(NotificationExtenderService::class.java, intent).create().startCommand(0, 1)
    }

    private fun openOrders(): OrdersActivity {
        loggedIn()
        route("/", """{"orders":[],"_meta":{}}""")
        val activity = Robolectric.buildActivity(OrdersActivity::class.java).setup().get()
        // The orders screen loads its list once on start. Waiting for that request makes later
        // requestCount checks count only reloads.
        waitFor { server.requestCount == 1 }
        return activity
    }


    @Test
    fun pushWithoutATokenIsConsumedSilently() {
        // No loggedIn() here, so the push arrives without a token and must post nothing and open
        // nothing.
        push("new_order")
        assertEquals(0, notifications.allNotifications.size)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun orderStatusChangedReloadsTheOpenList() {
        openOrders()
        push("order_status_changed")
        waitFor { server.requestCount == 2 }
        assertEquals(0, notifications.allNotifications.size)
    }

    @Test
    fun otherPushesNotifyAndReloadTheList() {
        val audio = app.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Starting the stream at 1 makes both the raise to maximum and the later restore to 1
        // visible.
        audio.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 1, 0)
        openOrders()
        push("new_order")
        // The null-title push at the end reuses id 12345670, so it replaces this notification
        // rather than adding one.
        val notification = notifications.getNotification(12345670)
        assertEquals("New order", shadowOf(notification).contentTitle)
        assertEquals("Order #9 is waiting", shadowOf(notification).contentText)
        assertEquals("channel_02", notification.channelId)
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION), audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION))
        waitFor { server.requestCount == 2 }
        // Five seconds of main-looper time pass, and the second push then arrives while the volume
        // is still at its maximum.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        // a second push while the first one's volume is still raised
        push("new_order")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        // After 15 s in all, the volume is back to 1, the level before the first push. So the
        // second push must not have taken the raised maximum as the level to restore.
        assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION))
        // The app is not marked as a background process here, so no activity is started.
        assertNull(shadowOf(app).nextStartedActivity)

        push("new_order", title = null)
        // A push without a title falls back to this title and keeps the same notification id.
        assertEquals("Order Driver", shadowOf(notifications.getNotification(12345670)).contentTitle)
    }

    @Test
    fun aPushInTheBackgroundBringsUpOrders() {
        loggedIn()
        val background = ActivityManager.RunningAppProcessInfo().apply {
            processName = app.packageName
            pkgList = arrayOf(app.packageName)
            // The app's only process is reported as cached, which is the background case that must
            // bring up the orders screen.
            importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED
        }
        shadowOf(app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).setProcesses(listOf(background))
        push("new_order")
        assertNotNull(notifications.getNotification(12345670))
        val started = shadowOf(app).nextStartedActivity
        assertEquals(OrdersActivity::class.java.name, started.component!!.className)
        // An activity started from outside an activity needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }

    @Test
    fun alertServiceLoopsTheSoundUntilStopAlert() {
        PreferenceUtil(app).setBooleanValue("contain_new_order", true)
        // Robolectric's MediaPlayer plays only media it is told about
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(300, 0) }
        // alertService comes from AppTest. It is started with the after-boot extra and with the
        // contain_new_order preference set true, and it must go to the foreground under id
        // 12345671.
        alertService.withIntent(Intent().putExtra("sa.galbetix.orderdriver.started_after_bootup", true)).startCommand(0, 1)
        val service = alertService.get()
        assertEquals(12345671, shadowOf(service).lastForegroundNotificationId)
        assertEquals("Order request", shadowOf(shadowOf(service).lastForegroundNotification).contentTitle)
        // mMp3 is private, so the player is read by reflection; renaming that field breaks this
        // test.
        val player = AlertService::class.java.getDeclaredField("mMp3").apply { isAccessible = true }.get(service) as MediaPlayer
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // Each media lasts 300 ms, yet the player is still playing after 2 s, which holds only if
        // it loops.
        assertTrue(player.isPlaying)

        openOrders()
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent("stop-alert"))
        shadowOf(Looper.getMainLooper()).idle()
        // The stop-alert local broadcast must make the service stop itself.
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun alarmStartsTrackingService() {
        app.sendBroadcast(Intent("sa.galbetix.orderdriver.alarm").setPackage(app.packageName))
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(app).nextStartedService
        assertEquals(TrackingService::class.java.name, started.component!!.className)
        // Robolectric only records a started service, so the test runs TrackingService by hand
        // with the recorded intent.
        Robolectric.buildService(TrackingService::class.java, started).create().startCommand(0, 1)
        // waitFor polls until the service shows its toast.
        waitFor { ShadowToast.getTextOfLatestToast() == "fff" }
    }
}
