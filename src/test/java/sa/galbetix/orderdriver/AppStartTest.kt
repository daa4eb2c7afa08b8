/*
 * Checks SplashActivity's delayed routing on Robolectric's main looper. The clock is moved forward
 * by hand, so the tests pin when the next activity starts and which one it is. A session with no
 * token leads to LoginActivity, and one with a token leads to OrdersActivity. Leaving the screen
 * early restarts the wait.
 */
package sa.galbetix.orderdriver

import android.os.Looper
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import sa.galbetix.orderdriver.ui.login.LoginActivity
import sa.galbetix.orderdriver.ui.orders.OrdersActivity
import sa.galbetix.orderdriver.ui.splash.SplashActivity

class AppStartTest : AppTest() {

    private fun splashTarget(): String? {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Nothing may start at 2900 ms, and something must start by 3100 ms. This bounds the
        // splash delay between those two times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900))
        assertNull(shadowOf(splash).nextStartedActivity)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        return shadowOf(splash).nextStartedActivity?.component?.className
    }

    @Test
    fun splashOpensLoginWithoutTokenAndOrdersWithOne() {
        assertEquals(LoginActivity::class.java.name, splashTarget())
        // loggedIn saves a token into the same session, so a second splash in the same test routes
        // to OrdersActivity.
        loggedIn()
        assertEquals(OrdersActivity::class.java.name, splashTarget())
    }

    @Test
    fun leavingTheSplashEarlyWaitsAgainOnReturn() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        splash.pause()
        // The splash was paused after 1 s, and 4 s then pass with nothing started. After resume a
        // full 3 s wait runs again, rather than the remainder.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertNull(shadowOf(splash.get()).nextStartedActivity)
        splash.resume()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(LoginActivity::class.java.name, shadowOf(splash.get()).nextStartedActivity?.component?.className)
    }
}
