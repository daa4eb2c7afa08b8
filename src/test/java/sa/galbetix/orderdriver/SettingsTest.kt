/*
 * Drives the settings dialog that the orders screen opens from its settings icon. It checks the
 * driver name and the delivered and undelivered counts taken from the session, the language switch
 * that restarts the app, and the two-step logout. openSettings seeds the session before the screen
 * is built. ShadowDialog.getLatestDialog returns whichever dialog was shown last, so the order of
 * clicks decides which dialog each lookup reaches.
 */
package sa.galbetix.orderdriver

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import sa.galbetix.orderdriver.data.models.login.Identity
import sa.galbetix.orderdriver.ui.login.LoginActivity
import sa.galbetix.orderdriver.ui.orders.OrdersActivity
import sa.galbetix.orderdriver.ui.splash.SplashActivity

class SettingsTest : AppTest() {

    private fun openSettings(): OrdersActivity {
        loggedIn()
        // The cached profile supplies the name shown in the dialog, and the saved counts fill the
        // delivered and undelivered rows.
        session.saveCachedProfile(Identity("d@x.com", 7, "en", "5", "Ali Driver"))
        session.saveDelivered(4)
        session.saveUnDelivered(2)
        route("/", """{"orders":[],"_meta":{}}""")
        val activity = Robolectric.buildActivity(OrdersActivity::class.java).setup().get()
        // The click opens the settings dialog that each test then reads through getLatestDialog.
        activity.findViewById<View>(R.id.ic_setting).performClick()
        return activity
    }

    private fun dialogText(id: Int) = ShadowDialog.getLatestDialog().findViewById<TextView>(id).text.toString()

    @Test
    fun settingsShowTheDriverAndCounts() {
        openSettings()
        assertEquals("Ali Driver", dialogText(R.id.tv_user_name))
        assertEquals("4", dialogText(R.id.tv_delivered_num))
        assertEquals("2", dialogText(R.id.tv_un_delivered_num))
        // The language row names the language to switch to, so with the app in English it reads
        // Arabic.
        assertEquals("العربية", dialogText(R.id.tv_lang))
    }

    @Test
    fun languageSwitchRestartsInArabicAndBack() {
        val activity = openSettings()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_lang).performClick()
        assertEquals("ar", session.getLanguage())
        val restart = shadowOf(activity).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, restart.component!!.className)
        // The flags must match exactly. The restart replaces the whole task, so no screen built in
        // the old language stays behind.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.flags)
        // A screen built after the switch shows Arabic text and a right-to-left layout, so the new
        // language applies to activities created from then on.
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        assertEquals("تسجيل الدخول", login.findViewById<Button>(R.id.btn_login).text.toString())
        assertEquals(View.LAYOUT_DIRECTION_RTL, login.resources.configuration.layoutDirection)

        val orders = Robolectric.buildActivity(OrdersActivity::class.java).setup().get()
        orders.findViewById<View>(R.id.ic_setting).performClick()
        // With the app now in Arabic, the same row offers English, and clicking it switches the
        // session back.
        assertEquals("English", dialogText(R.id.tv_lang))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_lang).performClick()
        assertEquals("en", session.getLanguage())
    }

    @Test
    fun logoutClearsTheSessionAndOpensLogin() {
        val activity = openSettings()
        val settings = ShadowDialog.getLatestDialog()
        settings.findViewById<View>(R.id.tv_log_out).performClick()
        val logout = ShadowDialog.getLatestDialog()
        // Cancel only closes the confirmation. The session stays logged in, and the settings
        // dialog is still there to click again.
        logout.findViewById<View>(R.id.btnCancel).performClick()
        assertFalse(logout.isShowing)
        assertTrue(session.isUserLoggedIn())

        settings.findViewById<View>(R.id.tv_log_out).performClick()
        val confirm = ShadowDialog.getLatestDialog()
        // Confirming logs out: the session forgets both the login and the user, and the login
        // screen is started.
        confirm.findViewById<View>(R.id.btnLogout).performClick()
        assertFalse(confirm.isShowing)
        assertFalse(session.isUserLoggedIn())
        assertNull(session.getUser())
        val login = shadowOf(activity).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        // Back must not return to the orders of the logged-out driver
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, login.flags)
    }
}
