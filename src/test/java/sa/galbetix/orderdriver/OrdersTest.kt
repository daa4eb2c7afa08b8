/*
 * Exercises the orders list against the mock server. order() builds an order whose created_at is
 * 300 below Utils.currentDate, which rows show as "5 min ago". page() wraps ids with currentPage
 * and pageCount meta, and counts() builds the numbers reply. open() logs in, sets the language to
 * en and starts OrdersActivity. rows() reads the texts of attached rows only. The cases cover
 * rendering and headers, tab reloads, paging and retrying a failed page, row clicks, refresh, the
 * in-route badge and session counts, and empty or failed loads.
 */
package sa.galbetix.orderdriver

import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import online.zenvozo.branch.utils.Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import sa.galbetix.orderdriver.ui.orders.OrdersActivity
import sa.galbetix.orderdriver.ui.orders.orderDetails.OrderDetailsActivity

class OrdersTest : AppTest() {

    private val api = "/api/v2/driver-orders/"

    /**
     * Defaults to status 3 and delivery, so only the first-page case checks other statuses and the
     * pickup label.
     */
    private fun order(id: Int, status: Int = 3, option: String = "delivery") =
        """{"id":$id,"created_at":${Utils.currentDate - 300},"deliver_option":"$option","branch_name":"Branch $id",
           "status":$status,"statusName":"Status $status","statusColor":"#112233"}"""

    private fun page(current: Int, count: Int, vararg ids: Int) =
        """{"orders":[${ids.joinToString(",") { order(it) }}],"_meta":{"currentPage":$current,"pageCount":$count}}"""

    /**
     * Count values arrive as strings. inRouteReady drives tab 1's badge, while delivered and
     * undelivered are copied into the session.
     */
    private fun counts(inRoute: Int) = """{"all":"9","inRouteReady":"$inRoute","delivered":"4","undelivered":"1"}"""

    private fun open(): OrdersActivity {
        loggedIn()
        session.saveLanguage("en")
        return Robolectric.buildActivity(OrdersActivity::class.java).setup().get()
    }

    private fun rows(activity: OrdersActivity): List<String> {
        val list = activity.findViewById<RecyclerView>(R.id.rv_orders)
        // Reads only child views currently laid out, so it reflects what is on screen rather than
        // the whole adapter.
        return (0 until list.childCount).flatMap { texts(list.getChildAt(it)) }
    }

    @Test
    fun listShowsTheFirstPage() {
        // The bare api prefix answers index/?page=1. The longer numbers/ prefix takes the counts
        // request.
        route("$api", """{"orders":[${order(1, 2)},${order(2, 4, "pickup")}],"_meta":{"currentPage":1,"pageCount":1}}""")
        route("${api}numbers/", counts(0))
        val activity = open()
        waitFor { rows(activity).isNotEmpty() }
        // Each row gives five texts: id, delivery option, status name, branch name and age.
        assertEquals(
            listOf("Order #1", "Delivery", "Status 2", "Branch 1", "5 min ago",
                "Order #2", "Pickup", "Status 4", "Branch 2", "5 min ago"), rows(activity))
        val list = activity.findViewById<RecyclerView>(R.id.rv_orders)
        // The status 2 row has a running AnimationDrawable background, and the status 4 row has
        // none.
        assertTrue((list.getChildAt(0).background as AnimationDrawable).isRunning)
        assertEquals(null, list.getChildAt(1).background)
        val first = server.takeRequest()
        assertEquals("${api}index/?page=1", first.path)
        assertEquals("Bearer tok", first.getHeader("Authorization"))
        // The list request carries the session token as a Bearer header and the saved language as
        // Accept-Language.
        assertEquals("en", first.getHeader("Accept-Language"))
    }

    @Test
    fun tabsReloadTheirListFromPageOne() {
        route("$api", page(1, 1, 1, 2))
        route("${api}in-route-ready/", page(1, 1, 7))
        route("${api}is-delivered/", page(1, 1, 8, 9))
        route("${api}numbers/", counts(0))
        val activity = open()
        // Ten texts means both rows of the first page.
        waitFor { rows(activity).size == 10 }
        val tabs = activity.findViewById<TabLayout>(R.id.tabs)
        tabs.getTabAt(1)!!.select()
        waitFor { rows(activity).firstOrNull() == "Order #7" }
        // Five texts means a single row, so switching tabs replaces the list rather than appending
        // to it.
        assertEquals(5, rows(activity).size)
        tabs.getTabAt(2)!!.select()
        waitFor { rows(activity).firstOrNull() == "Order #8" }
        tabs.getTabAt(0)!!.select()
        waitFor { rows(activity).firstOrNull() == "Order #1" }
        // Every tab selection, including the return to tab 0, asks for page 1 of that tab's
        // endpoint.
        assertEquals(
            listOf("index/?page=1", "in-route-ready/?page=1", "is-delivered/?page=1", "index/?page=1"),
            requests().filter { !it.contains("numbers") }.map { it.substringAfter(api) })
    }

    @Test
    fun pagingAppendsUntilTheLastPage() {
        route("${api}index/?page=1", page(1, 2, 1, 2, 3, 4, 5))
        route("${api}index/?page=2", page(2, 2, 6, 7))
        route("${api}numbers/", counts(0))
        val activity = open()
        val list = activity.findViewById<RecyclerView>(R.id.rv_orders)
        waitFor { list.adapter?.itemCount == 5 }
        // Bringing the fifth and last loaded row into view makes the scroll listener ask for page
        // 2, which appends two rows for 7 in all.
        list.scrollToPosition(4)
        waitFor { list.adapter?.itemCount == 7 }
        assertEquals(0, list.adapter!!.getItemViewType(6))
        // At the last page, scrolling to the end must not ask again. The pause and second wait let
        // any stray request arrive before the check.
        list.scrollToPosition(6)
        waitFor { true }
        Thread.sleep(300)
        waitFor { true }
        assertEquals(listOf("index/?page=1", "index/?page=2"),
            requests().filter { !it.contains("numbers") }.map { it.substringAfter(api) })

        // a changed order reloads the list from its first page
        LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent("ORDER_CHANGED"))
        waitFor { server.requestCount > 4 }
        // requests() has drained the queue, so this is the first request after the broadcast, and
        // it must be page 1.
        assertEquals("${api}index/?page=1", server.takeRequest().path)
    }

    @Test
    fun aFailedPageIsAskedForAgain() {
        route("${api}index/?page=1", page(1, 3, 1, 2, 3, 4, 5))
        // Page 2 of 3 fails with a 500. Its message reaches the snackbar and the five rows stay.
        route("${api}index/?page=2", """[{"code":500,"message":"Server down"}]""", 500)
        route("${api}numbers/", counts(0))
        val activity = open()
        val list = activity.findViewById<RecyclerView>(R.id.rv_orders)
        waitFor { list.adapter?.itemCount == 5 }
        list.scrollToPosition(4)
        waitFor { snackText(activity) == "Server down" }
        assertEquals(5, list.adapter!!.itemCount)
        route("${api}index/?page=2", page(2, 3, 6, 7))
        // Scrolling up and back down triggers page 2 again, which now succeeds, giving three index
        // requests in all.
        list.scrollToPosition(0)
        waitFor { true }
        list.scrollToPosition(4)
        waitFor { list.adapter?.itemCount == 7 }
        assertEquals(listOf("index/?page=1", "index/?page=2", "index/?page=2"),
            requests().filter { !it.contains("numbers") }.map { it.substringAfter(api) })
    }

    @Test
    fun aRowClickOpensItsOrder() {
        route("$api", page(1, 1, 1, 2))
        route("${api}numbers/", counts(0))
        val activity = open()
        val list = activity.findViewById<RecyclerView>(R.id.rv_orders)
        waitFor { list.childCount == 2 }
        list.getChildAt(1).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(OrderDetailsActivity::class.java.name, started.component!!.className)
        // The second row opens OrderDetailsActivity with that order's id as the order_id extra.
        assertEquals(2, started.getIntExtra("order_id", 0))
        // a row that is being removed has no position: its tap is ignored
        list.adapter!!.onCreateViewHolder(list, 0).itemView.performClick()
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun refreshReloadsPageOne() {
        route("$api", page(1, 1, 1))
        route("${api}numbers/", counts(0))
        val activity = open()
        waitFor { rows(activity).isNotEmpty() }
        // Swapping the route before onRefresh shows that refresh refetches page 1 instead of
        // reusing earlier rows.
        route("$api", page(1, 1, 3))
        activity.onRefresh()
        waitFor { rows(activity).firstOrNull() == "Order #3" }
        assertEquals(2, requests().count { it.endsWith("index/?page=1") })
    }

    @Test
    fun countsSetTheSessionAndTheBadge() {
        route("$api", page(1, 1, 1))
        route("${api}numbers/", counts(3))
        val activity = open()
        val badge = { activity.findViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.badge }
        waitFor { badge()?.isVisible == true }
        // The in-route count of 3 becomes the number on tab 1's badge.
        assertEquals(3, badge()!!.number)
        assertEquals(4, session.getDelivered())
        assertEquals(1, session.getUnDelivered())
        route("${api}numbers/", counts(0))
        activity.onRefresh()
        // A later count of 0 hides the badge again.
        waitFor { badge()?.isVisible == false }
    }

    @Test
    fun emptyAndFailedLoads() {
        // An empty first page shows lay_empty, hides lay_refresh and skips the numbers request.
        route("$api", page(1, 1))
        val empty = open()
        waitFor { empty.findViewById<View>(R.id.lay_empty).visibility == View.VISIBLE }
        assertEquals(View.GONE, empty.findViewById<View>(R.id.lay_refresh).visibility)
        assertFalse(requests().any { it.contains("numbers") })

        route("$api", """[{"code":500,"message":"Server down"}]""", 500)
        // Built without open(), so it reuses the token and url this test saved earlier.
        val failed = Robolectric.buildActivity(OrdersActivity::class.java).setup().get()
        waitFor { snackText(failed) != null }
        assertEquals("Server down", snackText(failed))

        route("$api", """{"message":"not a list"}""", 500)
        val garbled = Robolectric.buildActivity(OrdersActivity::class.java).setup().get()
        waitFor { snackText(garbled) != null }
        // A 500 whose body is an object, not an error list, falls back to the generic message.
        assertEquals("Something went wrong!!", snackText(garbled))
    }
}
