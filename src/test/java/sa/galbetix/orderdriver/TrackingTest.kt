/*
 * Checks the location reports that the order details screen sends to a tracker after pickup, using
 * the mock server. pickUp logs in, loads order 5, places the device at a known location and taps
 * pickup. runFor then advances main-looper time one second at a time, with short real sleeps in
 * between so background work can run. collect drains the server and keeps only tracker requests,
 * as parsed JSON, in reports. The tests count reports over time: one soon after pickup, a second
 * about 20 s later, and none after delivery, leaving the screen, a failed send, or a missing
 * permission.
 */
package sa.galbetix.orderdriver

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import java.time.Duration
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.SocketPolicy
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import sa.galbetix.orderdriver.ui.orders.orderDetails.OrderDetailsActivity

class TrackingTest : AppTest() {

    private val tracker = "/api/order/create/"
    /**
     * Filled by collect across a test. JUnit makes a new instance for each test, so the list
     * starts empty.
     */
    private val reports = ArrayList<JSONObject>()

    private fun pickUp(granted: Boolean): ActivityController<OrderDetailsActivity> {
        val app = RuntimeEnvironment.getApplication()
        if (granted) shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // This system property carries the tracker URL, which points at the mock server's tracker
        // path so that collect can pick those requests out by path.
        System.setProperty("orderdriver.tracker.url", server.url(tracker).toString())
        // The token and user name saved here come back in each report as access_token and
        // sub_domain.
        loggedIn("tok")
        session.saveUserName("Ali")
        // The branch and delivery coordinates come back in the report as the strings "24.6",
        // "46.6", "24.7" and "46.7".
        route("/api/v2/driver-orders/view/", """{"id":5,"status":4,"canSetInRoute":true,"canSetDelivered":true,
            "payment_method":{"name":"Cash"},"branch":{"name":"Olaya","lat":"24.6","lng":"46.6"},
            "delivery_address":{"latitude":"24.7","longitude":"46.7"},"items":[],"driverLog":[]}""")
        route("/api/v2/driver-orders/", """{"success":true}""")
        route(tracker, "{}")
        val intent = Intent(app, OrderDetailsActivity::class.java).putExtra("order_id", 5)
        val screen = Robolectric.buildActivity(OrderDetailsActivity::class.java, intent).setup()
        val activity = screen.get()
        // The details layout turns visible once the order has loaded, and pickup is clicked only
        // after that.
        waitFor { activity.findViewById<View>(R.id.lay_details).visibility == View.VISIBLE }
        // the device's last location, as the activity's own context sees it
        val locationManager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // The FusedLocationProviderClient stub reads this as the GPS provider's last known
        // location.
        shadowOf(locationManager).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 24.71; longitude = 46.68 })
        activity.findViewById<View>(R.id.btnPickupOrder).performClick()
        return screen
    }

    /** Lets the tracking loop run for the given time, collecting what reaches the tracker. */
    private fun runFor(seconds: Long) {
        // Each second of looper time is followed by 30 ms of real time, so network calls on other
        // threads can finish between ticks.
        repeat(seconds.toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            Thread.sleep(30)
        }
        Thread.sleep(200)
        collect()
    }

    /**
     * takeRequest returns null once no request arrives within 50 ms, which ends the sequence.
     * Requests to other paths are drained and dropped.
     */
    private fun collect() = generateSequence { server.takeRequest(50, java.util.concurrent.TimeUnit.MILLISECONDS) }
        .filter { it.path == tracker }
        .forEach { reports.add(JSONObject(it.body.readUtf8())) }

    @Test
    fun pickupReportsTheDriverAbout20sApart() {
        pickUp(granted = true)
        runFor(6)
        waitFor { collect(); reports.isNotEmpty() }
        // By 6 s, exactly one report has arrived: the one sent soon after pickup.
        assertEquals(1, reports.size)
        val report = reports[0]
        assertEquals("5", report.getString("external_order_id"))
        assertEquals("24.6", report.getString("branch_latitude"))
        assertEquals("46.6", report.getString("branch_longitude"))
        assertEquals("24.7", report.getString("address_latitude"))
        assertEquals("46.7", report.getString("address_longitude"))
        assertEquals("24.71", report.getString("driver_latitude"))
        assertEquals("46.68", report.getString("driver_longitude"))
        assertEquals("tok", report.getString("access_token"))
        assertEquals("Ali", report.getString("sub_domain"))
        // Twenty more seconds, 26 in all, must bring a second report, so reports come about 20 s
        // apart.
        runFor(20)
        waitFor { collect(); reports.size == 2 }
    }

    @Test
    fun deliveredEndsTheLoop() {
        val activity = pickUp(granted = true).get()
        runFor(6)
        waitFor { collect(); reports.isNotEmpty() }
        activity.findViewById<View>(R.id.btnDeliveredOrder).performClick()
        // Forty seconds, two intervals, pass after delivery without a new report.
        runFor(40)
        assertEquals(1, reports.size)
    }

    @Test
    fun leavingTheScreenEndsTheLoop() {
        val screen = pickUp(granted = true)
        runFor(6)
        waitFor { collect(); reports.isNotEmpty() }
        screen.pause().stop().destroy()
        // a loop that outlives its screen crashes the app on the main thread
        val crashes = ArrayList<Throwable>()
        val main = Thread.currentThread()
        val handler = main.uncaughtExceptionHandler
        // Main-thread crashes go into a list, so they fail the assert below instead of ending the
        // run. The finally block restores the old handler.
        main.setUncaughtExceptionHandler { _, e -> crashes.add(e) }
        try {
            runFor(40)
        } finally {
            main.uncaughtExceptionHandler = handler
        }
        assertEquals(listOf<Throwable>(), crashes)
        assertEquals(1, reports.size)
    }

    @Test
    fun anErrorEndsTheLoop() {
        pickUp(granted = true)
        // From here on the tracker drops the connection after each request, so every send fails.
        route(tracker, MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST))
        runFor(6)
        waitFor { collect(); reports.isNotEmpty() }
        // Half a second more lets a send already in flight arrive, so attempts counts every try
        // made before the loop stops.
        Thread.sleep(500)
        collect()
        val attempts = reports.size
        runFor(40)
        assertEquals(attempts, reports.size)
    }

    @Test
    fun withoutPermissionNothingIsReported() {
        pickUp(granted = false)
        runFor(30)
        // Without location permission, no report reaches the tracker in 30 s.
        assertEquals(0, reports.size)
    }
}
