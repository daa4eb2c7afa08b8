/*
 * Shows one order to a driver and lets the driver act on it. The order id comes from the host
 * activity's intent, the view model fetches the order, and setupDetails fills the layout and shows
 * only the buttons that the order's can-flags allow. Each action button stores a status path in
 * the view model and calls updateOrderStatus, whose result reloads the order, shows a warning, or
 * renders the returned order and stops the alert. Pickup also starts a coroutine loop on scope
 * that puts the last known location into the view model's trackModel and posts it with trackOrder.
 * The phone, customer and branch fields that setupDetails fills feed the call, WhatsApp and map
 * buttons.
 */
package sa.galbetix.orderdriver.ui.orders.orderDetails

import android.Manifest
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.include_order_details.*
import kotlinx.android.synthetic.main.include_order_details.view.*
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

import online.zenvozo.branch.ui.base.BaseFragment
import online.zenvozo.branch.utils.Utils

import sa.galbetix.orderdriver.R
import sa.galbetix.orderdriver.data.models.Resource
import sa.galbetix.orderdriver.data.models.Status
import sa.galbetix.orderdriver.data.models.orderDetails.OrderDetailsResponse
import sa.galbetix.orderdriver.data.preferences.UserSession
import sa.galbetix.orderdriver.push.AlertService
import sa.galbetix.orderdriver.ui.orders.OrdersActivity
import sa.galbetix.orderdriver.ui.orders.UnDeliveredDialog
import sa.galbetix.orderdriver.ui.orders.orderDetails.adapters.OrderItemsAdapter
import sa.galbetix.orderdriver.ui.orders.orderDetails.adapters.OrderLogsAdapter
import sa.galbetix.orderdriver.ui.setting.interfaces.SaveDialogInterface
import sa.galbetix.orderdriver.utils.DialogCreator

/**
 * Handles its own clicks, so onViewCreated must run before any click: it creates the location
 * client and attaches this listener to every action view.
 */
class OrderDetailsFragment : BaseFragment(), View.OnClickListener {

    /**
     * Holds the tracking loop started by pickup. Delivered, undelivered, a tracking error and
     * the fragment's destruction cancel it.
     */
    var job: Job? = null
    /**
     * Created in onViewCreated; while it is null, the tracking loop skips the location read and
     * only posts the model.
     */
    var fusedLocationClient: FusedLocationProviderClient? = null
    private val orderDetailsViewModel: OrderDetailsViewModel by viewModel()
    private val userSession: UserSession by inject()
    /**
     * Replaced on each setupDetails pass that has an order, together with the logs adapter below.
     */
    private lateinit var orderItemsAdapter: OrderItemsAdapter
    private lateinit var orderLogsAdapter: OrderLogsAdapter
    /**
     * Receives ORDER_CHANGED only between onViewCreated, which registers it, and onDestroyView,
     * which unregisters it.
     */
    private val listener = MyBroadcastReceiver()
    /**
     * Main-thread scope that runs the tracking loop, so the location callback and the view model
     * calls all happen on the UI thread.
     */
    val scope = MainScope()
    /**
     * Stays empty until a loaded order has a mobile number; the tv_phone/iv_phone chooser checks
     * for that, but iCall and icMessage use the value as it is.
     */
    private var customerPhone = ""
    /**
     * Customer coordinates from the delivery address; only the latitude is tested for emptiness
     * before a map opens.
     */
    private var customerLat = ""
    private var customerLong = ""
    /**
     * Branch coordinates, opened by iv_location.
     */
    private var locationLat = ""
    private var locationLong = ""
    var isForce = false
    var mAlertService: AlertService? = null

    companion object {
        /**
         * Action of the local broadcast that sendStopAlert sends after a status update returns the
         * updated order.
         */
        const val STOP_ALERT = "stop-alert"
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.include_order_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts the order request first; getDetails needs only the view model and
        // viewLifecycleOwner, and both exist once the view is created.
        getDataFromIntent()
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireContext())
        mAlertService = AlertService()

        // Every view below routes to onClick, which chooses the action by view id.
        view.findViewById<ImageView>(R.id.iv_phone).setOnClickListener(this)
        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tv_phone).setOnClickListener(this)
        view.findViewById<ImageView>(R.id.iv_address).setOnClickListener(this)
        view.findViewById<ImageView>(R.id.iv_location).setOnClickListener(this)
        view.findViewById<Button>(R.id.btnPickupOrder).setOnClickListener(this)
        view.findViewById<Button>(R.id.btnAcceptOrder).setOnClickListener(this)
        view.findViewById<ImageButton>(R.id.btnUnDeliveredOrder).setOnClickListener(this)
        view.findViewById<Button>(R.id.btnDeliveredOrder).setOnClickListener(this)
        view.findViewById<ImageView>(R.id.icMessage).setOnClickListener(this)
        view.findViewById<ImageView>(R.id.icMap).setOnClickListener(this)
        view.findViewById<ImageView>(R.id.iCall).setOnClickListener(this)

        // Asks for location access up front so the loop started on pickup can read locations; the
        // loop checks the permissions again on each pass.
        setupTracker()
        // Any local ORDER_CHANGED broadcast re-reads the order id from the intent and reloads the
        // order.
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(listener, IntentFilter("ORDER_CHANGED"))
    }

    override fun onDestroyView() {
        // onViewCreated registers the receiver again for the next view.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(listener)
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Ends the tracking loop with the screen.
        scope.cancel()
        super.onDestroy()
    }

    private fun setupTracker() {
        // Requests coarse and fine location together; the report is ignored, and the user sees a
        // toast only when Dexter asks for a rationale.
        Dexter.withContext(requireContext())
            .withPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            ).withListener(object : MultiplePermissionsListener {
                override fun onPermissionsChecked(report: MultiplePermissionsReport) {

                }

                override fun onPermissionRationaleShouldBeShown(
                    permissions: MutableList<PermissionRequest>?,
                    token: PermissionToken?
                ) {
                    Utils.showShortToast(requireContext(), getString(R.string.location_message))
                }
            }).withErrorListener {
            }.check()
    }

    /**
     * Fills the view model's trackModel from the loaded order, the given location and the session
     * token and name. Nullable values become text: with no location, both driver coordinates
     * become the string "null" because toString on a null gives that, while missing branch or
     * address coordinates become empty. For example, a location at 24.7, 46.6 sets the driver
     * fields to "24.7" and "46.6".
     */
    fun setupTrackModel(location: Location?) {
        val response = orderDetailsViewModel.orderDetailsResponse
        val model = orderDetailsViewModel.trackModel
        model.external_order_id = (response?.id).toString()
        model.branch_latitude = response?.branch?.lat ?: ""
        model.branch_longitude = response?.branch?.lng ?: ""
        model.address_latitude = response?.delivery_address?.latitude ?: ""
        model.address_longitude = response?.delivery_address?.longitude ?: ""
        model.driver_latitude = (location?.latitude).toString()
        model.driver_longitude = (location?.longitude).toString()
        model.access_token = userSession.getToken()
        model.sub_domain = userSession.getName()
        orderDetailsViewModel.trackModel = model
    }

    /**
     * Cancels any running loop before launching a new one, so a second pickup does not leave the
     * first loop running. Each pass asks for the last location, waits 5 s, calls trackOrder, then
     * waits 15 s. A pass therefore takes about 20 s, which gives roughly three position posts a
     * minute.
     */
    private fun startUpdates() {
        job?.cancel()
        job = null
        job = scope.launch {
            while (true) {
                // Either permission is enough; the loop returns only when both are missing, and it
                // is not restarted until the next pickup.
                if (ActivityCompat.checkSelfPermission(
                        requireContext(),
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ) != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(
                        requireContext(),
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    ) != PackageManager.PERMISSION_GRANTED
                ) return@launch
                // The callback is asynchronous; the 5 s delay that follows gives it time to update
                // trackModel before trackOrder reads the model.
                fusedLocationClient?.lastLocation?.addOnSuccessListener { location ->
                    setupTrackModel(location)
                }
                delay(5000)
                // A new observer is added on each pass. Only ERROR acts on the result, and it
                // cancels the loop through job.
                orderDetailsViewModel.trackOrder().observeForever { resource ->
                    when (resource.status) {
                        Status.LOADING -> {

                        }
                        Status.SUCCESS -> {
                        }
                        Status.ERROR -> {
                            job?.cancel()
                        }
                    }
                }
                delay(15000)
            }
        }
    }


    /**
     * ACTION_DIAL only fills in the number in the dialer; the user still has to start the call, so
     * no call permission is involved.
     */
    private fun phoneCall(phone: String?) {
        val intent = Intent(Intent.ACTION_DIAL)
        intent.data = Uri.parse("tel:$phone")
        startActivity(intent)
    }

    /**
     * Looks up the WhatsApp package first; if it is missing, getPackageInfo throws
     * NameNotFoundException and a toast replaces the send link.
     */
    private fun whatsAppCall(phone: String?) {
        val url = "https://api.whatsapp.com/send?phone=$phone"
        val pm = requireContext().packageManager
        try {
            pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES)
            val i = Intent("android.intent.action.VIEW")
            i.data = Uri.parse(url)
            startActivity(i)
        } catch (e: PackageManager.NameNotFoundException) {
            Toast.makeText(activity, getString(R.string.no_whats), Toast.LENGTH_SHORT).show()
            e.printStackTrace()
        }
    }

    /**
     * Status buttons each set the view model's status before calling updateOrderStatus, which
     * reads it. Pickup also starts tracking, and delivered and undelivered stop it.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        when (v!!.id) {
            tv_phone.id, iv_phone.id -> {
                if (customerPhone.isNotEmpty()) {
                    val builder = AlertDialog.Builder(requireActivity())
                    builder.setTitle(getString(R.string.choose))
                    val choices = arrayOf(getString(R.string.phone_call), getString(R.string.whats_call))
                    // Item 0 dials the customer, item 1 opens WhatsApp
                    val dialogClickListener = DialogInterface.OnClickListener { _, which ->
                        when (which) {
                            0 -> {
                                phoneCall(customerPhone)
                            }
                            1 -> {
                                whatsAppCall(customerPhone)
                            }
                        }
                    }
                    builder.setItems(choices, dialogClickListener)
                    builder.show()
                } else {
                    Utils.showShortToast(requireContext(), getString(R.string.no_phone))
                }
            }
            iCall.id ->
                phoneCall(customerPhone)
            icMessage.id ->
                whatsAppCall(customerPhone)
            iv_close.id -> {
                // Finishes the whole host activity, not just this fragment.
                activity!!.finish()
            }
            iv_address.id, icMap.id -> {
                if (customerLat.isNotEmpty())
                    openMaps(customerLat, customerLong)
                else
                    Utils.showShortToast(requireContext(), getString(R.string.no_address))
            }
            iv_location.id -> {
                if (locationLat.isNotEmpty())
                    openMaps(locationLat, locationLong)
                else
                    Utils.showShortToast(requireContext(), getString(R.string.no_address))
            }
            btnAcceptOrder.id -> {
                // Holds a path-like status value that updateStatus reads when it is called on the
                // next line.
                orderDetailsViewModel.status = "driver-orders/accept/"
                updateOrderStatus()
            }
            btnDeliveredOrder.id -> {
                orderDetailsViewModel.status = "driver-orders/delivered/"
                updateOrderStatus()
                // Tracking stops as soon as the request is sent, without waiting for its result.
                job?.cancel()
            }
            btnUnDeliveredOrder.id -> {
                // Only onSave sends the undelivered status and stops tracking; onUpdateStatus does
                // nothing.
                val dialog = UnDeliveredDialog(requireContext())
                dialog.show()
                dialog.setListener(object : SaveDialogInterface {
                    override fun onUpdateStatus(id: Int, status: String) {
                    }

                    override fun onSave(message: String) {
                        orderDetailsViewModel.status = "driver-orders/undelivered/"
                        updateOrderStatus()
                        job?.cancel()
                    }
                })
            }
            btnPickupOrder.id -> {
                orderDetailsViewModel.status = "driver-orders/in-route/"
                updateOrderStatus()
                // Tracking starts at once, alongside the status request, not after it succeeds.
                startUpdates()
            }
            else -> return
        }
    }

    /**
     * Without the ORDER_ID extra nothing loads; an extra that is present but not an int gives -1.
     */
    private fun getDataFromIntent() {
        if (activity!!.intent.hasExtra(OrdersActivity.ORDER_ID)) {
            val id = activity!!.intent.getIntExtra(OrdersActivity.ORDER_ID, -1)
            getDetails(id)
        }
    }

    /**
     * Builds a geo URI that centres on the point and searches for it, labelled by the text in
     * brackets, for example geo:24.7,46.6?q=24.7,46.6(Customer address). setPackage limits the
     * intent to Google Maps; if that app is absent, startActivity throws
     * ActivityNotFoundException.
     */
    private fun openMaps(lat: String, long: String) {
        val intentUri: Uri = Uri.parse("geo:$lat,$long?q=$lat,$long(Customer address)")
        val mapIntent = Intent(Intent.ACTION_VIEW).apply {
            data = intentUri
            setPackage("com.google.android.apps.maps")
        }
        startActivity(mapIntent)
    }

    private fun getDetails(id: Int) {
        // The id is kept in the view model so that updateOrderStatus can reload the same order
        // through getDetails.
        orderDetailsViewModel.orderId = id
        orderDetailsViewModel.orderDetails().observe(viewLifecycleOwner, object : Observer<Resource<OrderDetailsResponse>> {
            override fun onChanged(resource: Resource<OrderDetailsResponse>) {
                when (resource.status) {
                    Status.LOADING -> {
                        // While loading, both the placeholder and the details are hidden and only
                        // the progress bar shows.
                        view!!.tv_no_selected.visibility = View.GONE
                        view!!.lay_details.visibility = View.GONE
                        view!!.pb_details.visibility = View.VISIBLE
                    }
                    Status.SUCCESS -> {
                        // Kept in the view model because setupTrackModel reads it on every
                        // tracking pass.
                        orderDetailsViewModel.orderDetailsResponse = resource.data
                        view!!.tv_no_selected.visibility = View.GONE
                        view!!.pb_details.visibility = View.GONE
                        setupDetails(resource.data)
                    }
                    Status.ERROR -> {
                        view!!.pb_details.visibility = View.GONE
                        // On error, the details layout shows again with whatever it held before.
                        view!!.lay_details.visibility = View.VISIBLE
                        DialogCreator.show(requireContext(), getString(R.string.error), resource.message!!)
                    }
                }
            }

        })
    }

    /**
     * Shows the details and driver sections before the null check, so a null order leaves them
     * visible with their old content. Each can-flag is compared with true, so a null flag counts
     * as false. Status 5 hides the driver section.
     */
    private fun setupDetails(order: OrderDetailsResponse?) {
        view!!.lay_details.visibility = View.VISIBLE
        view!!.layDeriverDetails.visibility = View.VISIBLE
        if (order == null) return
        if (order.status == 5) {
            view!!.layDeriverDetails.visibility = View.GONE
        }
        orderLogsAdapter = OrderLogsAdapter(order.driverLog)
        view!!.rv_logs.adapter = orderLogsAdapter
        if (order.canSetInRoute == true) {
            view!!.btnPickupOrder.visibility = View.VISIBLE
        } else {
            view!!.btnPickupOrder.visibility = View.GONE
        }
        if (order.canDriverAccept == true) {
            view!!.btnAcceptOrder.visibility = View.VISIBLE
        } else {
            view!!.btnAcceptOrder.visibility = View.GONE
        }
        if (order.canSetUndelivered == true) {
            view!!.btnUnDeliveredOrder.visibility = View.VISIBLE
            view!!.include_dialog_customer_details.visibility = View.VISIBLE
        } else {
            view!!.btnUnDeliveredOrder.visibility = View.GONE
        }
        if (order.canSetDelivered == true) {
            view!!.btnDeliveredOrder.visibility = View.VISIBLE
            view!!.include_dialog_customer_details.visibility = View.VISIBLE
        } else {
            view!!.btnDeliveredOrder.visibility = View.GONE
        }
        // Runs last, so it overrides what the undelivered and delivered checks set on the customer
        // block. For example, canSetDelivered true with canDriverAccept false leaves the block
        // visible, while canDriverAccept true hides it whatever the other flags say.
        if (order.canDriverAccept == true) {

            view!!.include_dialog_customer_details.visibility = View.GONE
        } else {
            view!!.include_dialog_customer_details.visibility = View.VISIBLE
        }


        view!!.tv_order_id.text = getString(R.string.order_number, order.id.toString())
        view!!.tv_payment_method.text = order.payment_method.name
        view!!.tv_status.text = order.statusName
        orderItemsAdapter = OrderItemsAdapter(order.items, order.currency)
        view!!.rv_order_quantity.adapter = orderItemsAdapter
        // With no currency, every price is shown with an empty suffix.
        val currency = order.currency?.currency_name ?: ""
        view!!.tv_sub_total.text =
            getString(R.string.price_with_currency, order.sub_total.toString(), currency)
        view!!.tv_delivery_fee.text =
            getString(R.string.price_with_currency, order.delivery_fee.toString(), currency)
        view!!.tv_vat.text =
            getString(R.string.price_with_currency, order.vat.toString(), currency)
        // Exact comparison with 0.0: any other value, including a negative one, shows the discount
        // row.
        if (order.voucher_discount != 0.0) {
            view!!.group_discount.visibility = View.VISIBLE
            view!!.tv_discount.text =
                getString(R.string.price_with_currency, order.voucher_discount.toString(), currency)
        } else {
            view!!.group_discount.visibility = View.GONE
        }
        view!!.tv_total.text =
            getString(R.string.price_with_currency, order.total_order.toString(), currency)
        view!!.tv_brunch.text = order.branch.name
        view!!.tv_customer_name.text = order.customer_name
        // These fields drive the map buttons and keep their values until the next load overwrites
        // them.
        customerLat = order.delivery_address.latitude
        customerLong = order.delivery_address.longitude
        locationLat = order.branch.lat
        locationLong = order.branch.lng
        view!!.tv_address.text = getString(
            R.string.customer_address_hint,
            order.delivery_address.cityNameEn,
            order.delivery_address.areaNameEn,
            order.delivery_address.description
        )

        // A null mobile leaves customerPhone and tv_phone as they were from any earlier load.
        order.customer_mobile?.let { phone ->
            view!!.tv_phone.text = phone
            customerPhone = phone
        }

        view!!.tvPickUpBranch.text = order.branch.name
        view!!.tvCustomerName.text = order.customer_name
        view!!.tvCustomerAddress.text =
            order.delivery_address.cityNameEn + " / " + order.delivery_address.areaNameEn
    }

    /**
     * Sends the stored status and reads the response's success field on SUCCESS. False shows the
     * error text, if there is any, and restores the layout. True reloads the order by the saved
     * id. Null means the body is the updated order: it is shown directly, the alert is stopped
     * both by broadcast and by stopping AlertService, and an OrdersActivity host reloads its list.
     */
    private fun updateOrderStatus() {
        orderDetailsViewModel.updateStatus().observe(viewLifecycleOwner,
            object : Observer<Resource<OrderDetailsResponse>> {
                override fun onChanged(resource: Resource<OrderDetailsResponse>) {
                    when (resource.status) {
                        Status.LOADING -> {
                            view!!.tv_no_selected.visibility = View.GONE
                            view!!.lay_details.visibility = View.GONE
                            view!!.pb_details.visibility = View.VISIBLE
                        }
                        Status.SUCCESS -> {
                            view!!.tv_no_selected.visibility = View.GONE
                            view!!.pb_details.visibility = View.GONE
                            resource.data!!.let {
                                if (it.success != null) {
                                    if (!it.success!!) {
                                        if (it.error != null) {
                                            DialogCreator.show(
                                                requireContext(),
                                                getString(R.string.warning),
                                                it.error
                                            )

                                        }
                                        view!!.lay_details.visibility = View.VISIBLE
                                    } else {
                                        getDetails(orderDetailsViewModel.orderId)
                                    }
                                } else {
                                    setupDetails(it)
                                    sendStopAlert()
                                    activity?.stopService(Intent(activity, AlertService::class.java))
                                    // Only an OrdersActivity host has a list to refresh here;
                                    // under OrderDetailsActivity the stop-alert broadcast does it.
                                    var parent = activity as? OrdersActivity
                                    parent?.setupOrders()
                                }
                            }
                            // Runs after every SUCCESS, whichever branch was taken.
                            orderDetailsViewModel.cancelReason.resetReason()
                        }
                        Status.ERROR -> {
                            // Restores the details layout, which LOADING hid, before showing the
                            // error message.
                            view!!.pb_details.visibility = View.GONE
                            view!!.lay_details.visibility = View.VISIBLE
                            DialogCreator.show(
                                requireContext(),
                                getString(R.string.error),
                                resource.message!!
                            )

                        }
                    }
                }

            })
    }

    /**
     * Skips broadcasts that arrive while there is no view, because getDetails needs
     * viewLifecycleOwner, which throws when there is no view.
     */
    inner class MyBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "ORDER_CHANGED" -> {
                    if (this@OrderDetailsFragment.view != null)
                        getDataFromIntent()
                }
            }
        }
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers registered there for STOP_ALERT see
     * it; it needs the fragment to be attached, because activity is used with !!.
     */
    private fun sendStopAlert() {
        val intent = Intent(STOP_ALERT)
        LocalBroadcastManager.getInstance(activity!!).sendBroadcast(intent)
    }

    /**
     * Each run enqueues another run 5 s later under the fixed unique name with APPEND, then
     * reports success. Once started, it keeps rescheduling itself and does no other work.
     */
    class StreamLogWorker(private val context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {
        override fun doWork(): Result {
            val workerRestarter = OneTimeWorkRequest.Builder(StreamLogWorker::class.java)
                .setInitialDelay(5, TimeUnit.SECONDS)
                .build()
            WorkManager.getInstance(context).enqueueUniqueWork("UNIQUE_WORK_NAME", ExistingWorkPolicy.APPEND, workerRestarter)
            return Result.success()
        }
    }
}
