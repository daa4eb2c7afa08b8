package sa.galbetix.orderdriver

import android.os.Looper
import java.time.Duration
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sa.galbetix.orderdriver.data.preferences.UserSession

/**
 * Each test gets a fresh App (so Koin is stopped after it) and a mock backend.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val server = MockWebServer()

    val session: UserSession
        get() = GlobalContext.get().get()

    @Before
    fun startServer() {
        server.start()
    }

    @After
    fun stopAll() {
        server.shutdown()
        stopKoin()
    }

    fun loggedIn(token: String = "tok") {
        session.saveToken(token)
        session.saveUrl(server.url("/api/v2/").toString())
    }

    fun reply(body: String, code: Int = 200) = server.enqueue(MockResponse().setResponseCode(code).setBody(body))

    /** Runs the main looper until the app's background requests have answered. */
    fun settle(seconds: Long = 0) {
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
            Thread.sleep(25)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }
}
