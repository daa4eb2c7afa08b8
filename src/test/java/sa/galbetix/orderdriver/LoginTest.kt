/*
 * Drives LoginActivity end to end against the MockWebServer. The login helper starts a fresh
 * activity, fills the name, email and password fields, and clicks the button. The success case
 * checks what the session stores and what the request carries. The remaining cases check that each
 * invalid field gives one snackbar message with no request, and that an error reply or a non-JSON
 * reply reaches the snackbar.
 */
package sa.galbetix.orderdriver

import android.widget.Button
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import sa.galbetix.orderdriver.ui.login.LoginActivity
import sa.galbetix.orderdriver.ui.orders.OrdersActivity
import sa.galbetix.orderdriver.ui.views.MyEditText

class LoginTest : AppTest() {

    private fun login(name: String, email: String, password: String): LoginActivity {
        // The mock server's /api/v2/ address is set as a system property before the activity is
        // built. The success case expects exactly this address back from session.getUrl().
        System.setProperty("orderdriver.api.url", server.url("/api/v2/").toString())
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.findViewById<MyEditText>(R.id.et_name).setText(name)
        activity.findViewById<MyEditText>(R.id.et_email).setText(email)
        activity.findViewById<MyEditText>(R.id.et_password).setText(password)
        activity.findViewById<Button>(R.id.btn_login).performClick()
        return activity
    }

    @Test
    fun validLoginStoresTheSessionAndOpensOrders() {
        // A "/" route matches every path, so any request the login makes gets this token and
        // identity reply.
        route("/", """{"access_token":"abc","identity":{"email":"d@x.com","id":7,"locale":"en","mobile":"5","name":"Ali"}}""")
        val activity = login("Ali", "d@x.com", "pw")
        waitFor { shadowOf(activity).nextStartedActivity?.component?.className == OrdersActivity::class.java.name }
        assertTrue(activity.isFinishing)
        assertEquals("abc", session.getToken())
        assertEquals(7, session.getUser()!!.id)
        assertEquals(server.url("/api/v2/").toString(), session.getUrl())
        assertEquals("Ali", session.getName())
        val request = server.takeRequest()
        // The login request lands on user/login-driver under the /api/v2/ base.
        assertEquals("/api/v2/user/login-driver", request.path)
        assertEquals("1.0", request.getHeader("version"))
        assertEquals("android", request.getHeader("source"))
        val body = JSONObject(request.body.readUtf8())
        assertEquals("d@x.com", body.getString("identity"))
        assertEquals("pw", body.getString("password"))
        assertEquals("", body.getString("device_token"))
        // device_token goes out empty, and the name is left out of the body; it only reaches the
        // session.
        assertFalse(body.has("name"))
    }

    @Test
    fun invalidFieldsAreRefusedWithoutARequest() {
        // Each case leaves exactly one field invalid, so the snackbar holds a single message. Each
        // case also uses a new activity, so no earlier snackbar is read.
        listOf(
            Triple("Ali", "", "pw") to "Please enter your email",
            Triple("Ali", "not-an-email", "pw") to "Please enter a valid email",
            Triple("Ali", "d@x.com", "") to "Please enter your password",
            Triple("", "d@x.com", "pw") to "Please enter your name"
        ).forEach { (input, message) ->
            val activity = login(input.first, input.second, input.third)
            waitFor { snackText(activity) != null }
            assertEquals(message, snackText(activity))
        }
        // Across all four refused cases the server saw no request at all.
        assertEquals(0, server.requestCount)
    }

    @Test
    fun serverErrorsReachTheSnackbar() {
        route("/", """[{"code":422,"message":"Incorrect email or password."}]""", 422)
        val refused = login("Ali", "d@x.com", "bad")
        waitFor { snackText(refused) != null }
        assertEquals("Incorrect email or password.", snackText(refused))

        // The routes map is keyed by prefix, so this replaces the 422 reply. The second login gets
        // a 200 status with an HTML body.
        route("/", "<html>not json</html>")
        val garbled = login("Ali", "d@x.com", "pw")
        waitFor { snackText(garbled) != null }
        assertEquals("Please check your user name", snackText(garbled))
        // The unparseable reply leaves the session token at its empty default.
        assertEquals("", session.getToken())
    }
}
