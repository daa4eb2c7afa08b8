package sa.galbetix.orderdriver

import android.app.Activity
import android.content.ComponentName
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.time.Duration
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import sa.galbetix.orderdriver.data.preferences.UserSession
import sa.galbetix.orderdriver.push.AlertService

/**
 * Each test gets a fresh App (so Koin is stopped after it) and a mock backend.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val server = MockWebServer()
    val alertService: ServiceController<AlertService> by lazy { Robolectric.buildService(AlertService::class.java).create() }

    val session: UserSession
        get() = GlobalContext.get().get()

    @Before
    fun startServer() {
        server.start()
        // Robolectric hands a bound service's binder over only when told which one it is.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
            ComponentName(RuntimeEnvironment.getApplication(), AlertService::class.java), alertService.get().onBind(null))
    }

    @After
    fun stopAll() {
        // Material's SnackbarManager and a push's pending volume restore outlive the test: let a
        // shown snackbar time out and the restore run, or the next test's wait behind them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        server.shutdown()
        stopKoin()
    }

    fun loggedIn(token: String = "tok") {
        session.saveToken(token)
        session.saveUrl(server.url("/api/v2/").toString())
    }

    private val routes = HashMap<String, MockResponse>()

    init {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse =
                routes.entries.filter { request.path.startsWith(it.key) }.maxByOrNull { it.key.length }?.value
                    ?: MockResponse().setResponseCode(404).setBody("""[{"code":404,"message":"no route"}]""")
        }
    }

    /** Answers requests whose path starts with prefix; the longest matching prefix wins. */
    fun route(prefix: String, body: String, code: Int = 200) = route(prefix, MockResponse().setResponseCode(code).setBody(body))

    fun route(prefix: String, response: MockResponse) {
        routes[prefix] = response
    }

    fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Runs the main looper, while the app's requests answer on their threads, until done() holds. */
    fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    /** The requests the server has answered, as "METHOD path". */
    fun requests(): List<String> =
        generateSequence { server.takeRequest(50, TimeUnit.MILLISECONDS) }.map { "${it.method} ${it.path}" }.toList()

    fun snackText(activity: Activity): String? =
        activity.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()
}
