/*
 * Exercises the details screen of order 5 against routes under /api/v2/driver-orders/. details()
 * builds a view reply whose flags choose which status buttons show. open() logs in and starts
 * OrderDetailsActivity with an order_id extra of 5. openLoaded() also waits until the details are
 * on screen. The cases cover the shown texts, item row rebinding, reloading on ORDER_CHANGED, each
 * status post followed by one reload, error dialogs, the stop-alert broadcast, dial, WhatsApp and
 * map intents, and CancelDialog's note.
 */
package sa.galbetix.orderdriver

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import sa.galbetix.orderdriver.push.AlertService
import sa.galbetix.orderdriver.ui.orders.orderDetails.CancelDialog
import sa.galbetix.orderdriver.ui.orders.orderDetails.OrderDetailsActivity
import sa.galbetix.orderdriver.ui.orders.orderDetails.adapters.OrderItemsAdapter
import sa.galbetix.orderdriver.ui.setting.interfaces.SaveDialogInterface

class OrderDetailsTest : AppTest() {

    /**
     * The path prefix shared by every order endpoint the screen calls, under the /api/v2/ base
     * that loggedIn stores.
     */
    private val api = "/api/v2/driver-orders/"

    /**
     * accept sets canDriverAccept and inRoute sets canSetInRoute. done sets both canSetDelivered
     * and canSetUndelivered. The second item has number_of_sizes "1" and no option groups, so its
     * row must hide size and options.
     */
    private fun details(
        status: Int = 2, discount: Double = 0.0, phone: String = "0500", lat: String = "24.7",
        accept: Boolean = false, inRoute: Boolean = false, done: Boolean = false
    ) = """{"id":5,"status":$status,"statusName":"Status $status","statusColor":"#112233",
        "canDriverAccept":$accept,"canSetInRoute":$inRoute,"canSetDelivered":$done,"canSetUndelivered":$done,
        "payment_method":{"name":"Cash"},"currency":{"currency_name":"SAR"},
        "sub_total":40.0,"delivery_fee":10,"vat":6.0,"voucher_discount":$discount,"total_order":56.0,
        "branch":{"name":"Olaya","lat":"24.6","lng":"46.6"},"customer_name":"Sara","customer_mobile":"$phone",
        "delivery_address":{"cityNameEn":"Riyadh","areaNameEn":"Malaz","description":"Villa 7","latitude":"$lat","longitude":"46.7"},
        "items":[{"qty":2,"name":"Burger","piece_price":20.0,"number_of_sizes":"2","size":{"name_en":"Large"},
                  "options_groups":[{"name":"Sauce","selected_option":[{"name":"Garlic"},{"name":"Spicy"}]}]},
                 {"qty":1,"name":"Wrap","piece_price":12.0,"number_of_sizes":"1","size":{"name_en":"Small"},"options_groups":[]}],
        "driverLog":[{"created_at":1700000000,"theStatus":"New"}]}"""

    private fun open(): OrderDetailsActivity {
        loggedIn()
        // The order_id extra is what the details fragment reads to choose which order to load.
        val intent = Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity::class.java).putExtra("order_id", 5)
        return Robolectric.buildActivity(OrderDetailsActivity::class.java, intent).setup().get()
    }

    /** Opens order 5 with the given details reply and waits until they are shown. */
    private fun openLoaded(details: String): OrderDetailsActivity {
        // RecordedRequest paths include the query, so this route answers only the view of id 5. It
        // is longer than the bare api prefix, so it wins over that prefix.
        route("${api}view/?id=5", details)
        return open().also { activity -> waitFor { activity.loaded() } }
    }

    /**
     * Both checks are needed: the layout may be visible before the order id text is filled.
     */
    private fun OrderDetailsActivity.loaded() = findViewById<View>(R.id.lay_details).visibility == View.VISIBLE &&
            findViewById<TextView>(R.id.tv_order_id).text.isNotEmpty()

    private fun OrderDetailsActivity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    private fun OrderDetailsActivity.click(id: Int) = findViewById<View>(id).performClick()

    /**
     * Drains the application's queue of started-activity intents. Calling it and dropping the
     * result clears earlier intents, so the next call sees only new ones.
     */
    private fun startedIntents(): List<Intent> =
        generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.toList()

    @Test
    fun detailsShowTheOrder() {
        val activity = openLoaded(details(accept = true))
        val texts = texts(activity.findViewById(R.id.lay_details))
        // "20.0 SAR" is piece_price with the currency name appended. "10 SAR" keeps the integer
        // delivery fee as sent. The address joins city, area and description with ", ".
        listOf("Order #5", "Cash", "Status 2", "2", "Burger", "20.0 SAR", "Large", "Sauce", "Garlic", "Wrap",
            "New", "40.0 SAR", "10 SAR", "6.0 SAR", "56.0 SAR", "Olaya", "Sara", "Riyadh, Malaz, Villa 7", "0500")
            .forEach { assertTrue(it, texts.contains(it)) }
        // "Small" belongs to the one-size Wrap, and a single size is not displayed.
        assertFalse(texts.contains("Small"))
        // A voucher_discount of 0.0 keeps the discount row hidden.
        assertFalse(activity.shown(R.id.group_discount))
        assertTrue(activity.shown(R.id.btnAcceptOrder))
        // With only canDriverAccept true, every other action button and the customer contact block
        // stay hidden.
        listOf(R.id.btnPickupOrder, R.id.btnDeliveredOrder, R.id.btnUnDeliveredOrder, R.id.include_dialog_customer_details)
            .forEach { assertFalse(activity.shown(it)) }
    }

    @Test
    fun aReusedItemRowShowsOnlyItsOwnSizeAndOptions() {
        val list = openLoaded(details()).findViewById<RecyclerView>(R.id.rv_order_quantity)
        val adapter = list.adapter as OrderItemsAdapter
        // One holder bound to position 0 and then to 1 copies RecyclerView reuse. The Burger row
        // shows a size and options. The Wrap row must then hide both, not keep Burger's.
        val row = adapter.onCreateViewHolder(list, 0)
        adapter.onBindViewHolder(row, 0)
        assertEquals(View.VISIBLE, row.itemView.findViewById<View>(R.id.group_size).visibility)
        assertEquals(View.VISIBLE, row.itemView.findViewById<View>(R.id.rv_selected_items).visibility)
        adapter.onBindViewHolder(row, 1)
        assertEquals(View.GONE, row.itemView.findViewById<View>(R.id.group_size).visibility)
        assertEquals(View.GONE, row.itemView.findViewById<View>(R.id.rv_selected_items).visibility)
    }

    @Test
    fun orderChangedReloadsTheOrderOnceAfterItsViewIsMadeAgain() {
        val activity = openLoaded(details())
        val fragments = activity.supportFragmentManager
        val fragment = fragments.findFragmentById(R.id.fragment_details)!!
        // Detaching and reattaching destroys and recreates the fragment's view, which would
        // register a second receiver if the first were not released.
        fragments.beginTransaction().detach(fragment).commitNow()
        fragments.beginTransaction().attach(fragment).commitNow()
        waitFor { activity.loaded() }
        val before = server.requestCount
        LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent("ORDER_CHANGED"))
        waitFor { server.requestCount > before && activity.loaded() }
        // The pause lets a possible duplicate reload reach the server before the count is checked.
        Thread.sleep(300)
        waitFor { activity.loaded() }
        // Exactly one reload per ORDER_CHANGED broadcast, even after the view was made again.
        assertEquals(before + 1, server.requestCount)
    }

    @Test
    fun discountRowAndButtonsFollowTheOrder() {
        // With status 4, a discount of 5.0 and done set, the delivered, undelivered and customer
        // blocks show, while accept and pickup hide.
        val activity = openLoaded(details(status = 4, discount = 5.0, done = true))
        assertTrue(activity.shown(R.id.group_discount))
        assertEquals("5.0 SAR", activity.findViewById<TextView>(R.id.tv_discount).text.toString())
        assertTrue(activity.shown(R.id.btnDeliveredOrder))
        assertTrue(activity.shown(R.id.btnUnDeliveredOrder))
        assertTrue(activity.shown(R.id.include_dialog_customer_details))
        assertFalse(activity.shown(R.id.btnAcceptOrder))
        assertFalse(activity.shown(R.id.btnPickupOrder))
    }

    @Test
    fun loadErrorOpensTheErrorDialog() {
        // The "view/" prefix answers any order id with a 404 whose body is a JSON array of code
        // and message. The message goes into an alert dialog.
        route("${api}view/", """[{"code":404,"message":"Order not found."}]""", 404)
        open()
        waitFor { ShadowAlertDialog.getLatestAlertDialog() != null }
        assertEquals("Order not found.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
    }

    @Test
    fun statusActionsPostTheirPathAndReload() {
        route("${api}view/?id=5", details(accept = true, inRoute = true, done = true))
        // POSTs to accept/, in-route/, delivered/ and undelivered/ fall back to this shorter api
        // prefix, because the view route only matches view paths.
        route(api, """{"success":true}""")
        val activity = open()
        // Waits for a settled screen, drains the queued requests and notes the count. It then runs
        // the action and waits for exactly two more requests plus a loaded screen. It returns
        // those two requests as "METHOD path".
        val reloadsAfter = { action: () -> Unit ->
            waitFor { activity.loaded() }
            requests()
            val before = server.requestCount
            action()
            waitFor { server.requestCount == before + 2 && activity.loaded() }
            requests()
        }
        listOf(R.id.btnAcceptOrder to "accept", R.id.btnPickupOrder to "in-route", R.id.btnDeliveredOrder to "delivered")
            .forEach { (button, path) ->
                assertEquals(listOf("POST ${api}$path/?id=5", "GET ${api}view/?id=5"), reloadsAfter { activity.click(button) })
            }

        activity.click(R.id.btnUnDeliveredOrder)
        // The undelivered button opens a dialog, and its btnCancel closes it.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnCancel).performClick()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(listOf("POST ${api}undelivered/?id=5", "GET ${api}view/?id=5"), reloadsAfter {
            activity.click(R.id.btnUnDeliveredOrder)
            // The same dialog's btnLogout view confirms, which posts undelivered and reloads.
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnLogout).performClick()
        })

        // A 200 reply with success false carries the error text. It is shown in an alert dialog
        // while the details stay visible.
        route(api, """{"success":false,"error":"Order #5 can not be set Delivered."}""")
        activity.click(R.id.btnDeliveredOrder)
        waitFor { ShadowAlertDialog.getLatestAlertDialog() != null }
        assertEquals("Order #5 can not be set Delivered.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
        assertTrue(activity.shown(R.id.lay_details))
    }

    @Test
    fun aFullOrderReplyIsShownAndStopsTheAlert() {
        // Here the action reply is itself a full order in status 3 with canSetInRoute set.
        route(api, details(status = 3, inRoute = true))
        val activity = openLoaded(details(accept = true))
        val broadcasts = ArrayList<String>()
        LocalBroadcastManager.getInstance(activity).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { broadcasts.add(intent.action!!) }
        }, IntentFilter("stop-alert"))
        activity.click(R.id.btnAcceptOrder)
        waitFor { broadcasts.isNotEmpty() }
        assertTrue(activity.shown(R.id.btnPickupOrder))
        // Besides the stop-alert broadcast, the screen stops AlertService.
        assertEquals(AlertService::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStoppedService.component!!.className)
        // The POST is the last request, so the screen shows the returned order without fetching it
        // again. The pickup button appears from the reply.
        assertEquals(listOf("POST ${api}accept/?id=5"), requests().takeLast(1))
    }

    @Test
    fun contactTheCustomer() {
        val activity = openLoaded(details())
        // Clears intents left over from opening the screen.
        startedIntents()
        activity.click(R.id.tv_phone)
        // The phone choice dialog's first item dials, and its second tries WhatsApp. Without the
        // package installed the second only shows a toast.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        assertEquals(Intent.ACTION_DIAL, startedIntents().single().action)
        activity.click(R.id.iv_phone)
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        assertEquals("WhatsApp is not installed", ShadowToast.getTextOfLatestToast())

        // Once com.whatsapp is installed, icMessage goes straight to the api.whatsapp.com send URL
        // with the raw phone. iCall builds a tel: URI.
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = "com.whatsapp" })
        activity.click(R.id.icMessage)
        assertEquals("https://api.whatsapp.com/send?phone=0500", startedIntents().single().data.toString())
        activity.click(R.id.iCall)
        assertEquals("tel:0500", startedIntents().single().data.toString())
    }

    @Test
    fun noPhoneShowsAToast() {
        // An empty customer_mobile yields a toast instead of the contact dialog.
        val activity = openLoaded(details(phone = ""))
        activity.click(R.id.tv_phone)
        assertEquals("No phone number", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun mapsOpenTheCustomerAndTheBranch() {
        val activity = openLoaded(details())
        startedIntents()
        activity.click(R.id.iv_address)
        // The customer map uses the delivery latitude and longitude, both as the geo point and in
        // the labelled q query.
        assertEquals("geo:24.7,46.7?q=24.7,46.7(Customer address)", startedIntents().single().data.toString())
        activity.click(R.id.iv_location)
        // The branch map uses the branch coordinates under the same "Customer address" label.
        assertEquals("geo:24.6,46.6?q=24.6,46.6(Customer address)", startedIntents().single().data.toString())

        val none = openLoaded(details(lat = ""))
        // A blank delivery latitude makes icMap show a "No address" toast instead of opening a
        // map.
        none.click(R.id.icMap)
        assertEquals("No address", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun cancelDialogHandsOnItsNote() {
        // Built without an order_id extra, because the dialog only needs an activity context.
        val activity = Robolectric.buildActivity(OrderDetailsActivity::class.java).setup().get()
        val notes = ArrayList<String>()
        val dialog = CancelDialog(activity)
        dialog.setListener(object : SaveDialogInterface {
            override fun onSave(message: String) { notes.add(message) }
            override fun onUpdateStatus(id: Int, status: String) {}
        })
        dialog.show()
        assertEquals("Cancel order", dialog.findViewById<TextView>(R.id.tv_dialog_title).text.toString())
        // btn_cancel closes the dialog without calling onSave.
        dialog.findViewById<View>(R.id.btn_cancel).performClick()
        assertFalse(dialog.isShowing)
        dialog.show()
        dialog.findViewById<EditText>(R.id.et_cancel).setText("Customer not home")
        // btn_save hands the note's text to onSave once and then closes the dialog.
        dialog.findViewById<View>(R.id.btn_save).performClick()
        assertEquals(listOf("Customer not home"), notes)
        assertFalse(dialog.isShowing)
    }
}
