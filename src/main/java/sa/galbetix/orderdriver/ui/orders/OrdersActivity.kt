/*
 * Shows a driver's orders in a paged, swipe-to-refresh list under three tabs and keeps a bound
 * AlertService sounding or silent depending on whether new orders are present. Each load runs
 * through setupOrders: the view model's orders LiveData reports LOADING, SUCCESS or ERROR, and a
 * non-empty success stores the page metadata, fills the adapter and then fetches the order counts
 * for the session and the tab badge. Tab changes, swipe refresh and local broadcasts all reset to
 * page 1 and drop the adapter, while scrolling to the end raises the page number and appends. The
 * service is bound in onStart and unbound in onStop, and the broadcast receiver lives from
 * onCreate to onDestroy. A nested worker schedules another run of itself each time it runs.
 */
package sa.galbetix.orderdriver.ui.orders

import android.app.AlarmManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.IBinder
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout

import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_main.*

import online.zenvozo.branch.utils.PaginationScrollListener
import online.zenvozo.branch.utils.Utils

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

import sa.galbetix.orderdriver.R
import sa.galbetix.orderdriver.data.api.impl.ApisConstants
import sa.galbetix.orderdriver.data.models.Status
import sa.galbetix.orderdriver.data.models.orders.Order
import sa.galbetix.orderdriver.data.preferences.PreferenceUtil
import sa.galbetix.orderdriver.data.preferences.UserSession
import sa.galbetix.orderdriver.push.AlertService
import sa.galbetix.orderdriver.ui.base.BaseActivity
import sa.galbetix.orderdriver.ui.orders.orderDetails.OrderDetailsActivity
import sa.galbetix.orderdriver.ui.setting.SettingDialog
import sa.galbetix.orderdriver.utils.CONTAIN_NEW_ORDER
import sa.galbetix.orderdriver.utils.STATUS_IN_KITCHEN
import sa.galbetix.orderdriver.utils.STATUS_PENDING

/**
 * As the SwipeRefreshLayout listener, the pull gesture on lay_refresh lands in onRefresh, the same
 * reload path the broadcasts use.
 */
class OrdersActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener {

    private var mAlarmManager: AlarmManager? = null
    private val ordersViewModel: OrdersViewModel by viewModel()
    private val userSession: UserSession by inject()
    private val prefsUtil: PreferenceUtil by inject()
    var ordersAdapter: OrdersAdapter? = null
    /**
     * Alert checks in checkAlertSound run only while this equals STATUS_IN_KITCHEN.
     */
    private var mStatus = STATUS_PENDING

    /** AlertService **/
    var mAlertService: AlertService? = null
    /**
     * Holds bindService's return value, not whether a connection arrived, so onStop knows whether
     * to unbind.
     */
    private var mBoundAlert: Boolean = false

    /**
     * mAlertService stays null until onServiceConnected fires, so every alert call goes through ?.
     * and is skipped before then.
     */
    private val mAlertServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName?, service: IBinder?) {
            Log.d("TAG", "onServiceConnected AlertService")
            val binder = service as AlertService.LocalBinder
            mAlertService = binder.service
            mBoundAlert = true
        }

        override fun onServiceDisconnected(arg0: ComponentName?) {
            Log.d("TAG", "onServiceDisconnected AlertService")
            // mBoundAlert is left true here, so onStop still unbinds after the service drops out.
            mAlertService = null
        }
    }

    override fun onStart() {
        super.onStart()
        val intent = Intent(this, AlertService::class.java)
        // BIND_AUTO_CREATE starts the service if it is not already running; binding lasts only
        // while the activity is started.
        mBoundAlert = bindService(intent, mAlertServiceConnection, Context.BIND_AUTO_CREATE)
    }

    private val listener = MyBroadcastReceiver()

    /**
     * Every action reloads the orders from page 1; "stop-alert" also silences the alert if the
     * service is bound.
     */
    inner class MyBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "custom-event-name" -> onRefresh()
                "ORDER_CHANGED" -> onRefresh()
                "stop-alert" -> {
                    onRefresh()
                    // Does nothing if the service is not connected; the reload itself still
                    // happens.
                    mAlertService?.stopAlert()
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        ic_setting.setOnClickListener(this)
        lay_refresh.setOnRefreshListener(this)
        // Requires et_search to be a SearchView containing the standard search_src_text field.
        centerHintText(et_search)

        setupTabs()
        setupOrders()
        setUpPagination()

        // Registered here and removed in onDestroy, so broadcasts still trigger reloads while the
        // activity is stopped but not destroyed.
        val filter = IntentFilter("custom-event-name")
        filter.addAction("stop-alert")
        filter.addAction("ORDER_CHANGED")

        LocalBroadcastManager.getInstance(this)
            .registerReceiver(listener, filter)

    }


    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(listener)
        super.onDestroy()
    }

    /**
     * Saves the undelivered and delivered counts to the session and shows the in-route-ready count
     * as a badge on the second tab. A count of 0 or less hides the badge instead of showing zero.
     * Non-success results are ignored.
     */
    private fun getOrdersCount() {
        ordersViewModel.ordersCount().observe(this, Observer {
            when (it.status) {
                Status.SUCCESS -> {
                    it.data?.let { data ->
                        userSession.saveUnDelivered(data.undelivered.toInt())
                        userSession.saveDelivered(data.delivered.toInt())
                        // Index 1 is the in-progress tab in setupTabs' title order; the !! fails
                        // if the tab strip has fewer than two tabs.
                        val inProgressTab = tabs.getTabAt(1)
                        val badge = inProgressTab!!.orCreateBadge
                        if (data.inRouteReady.toInt() > 0) {
                            badge.isVisible = true
                            badge.number = data.inRouteReady.toInt()
                        } else {
                            badge.isVisible = false
                        }
                    }
                }
                else -> {}
            }
        })
    }

    override fun onStop() {
        // Unbinds whenever onStart's bind went through, connected or not, and clears the flag so a
        // second onStop does not unbind again.
        if (mBoundAlert) {
            unbindService(mAlertServiceConnection)
            mBoundAlert = false
        }
        super.onStop()
    }

    fun setupOrders() {
        // Asks the view model for the current service and page. LOADING shows the spinner, and
        // SUCCESS and ERROR both stop it.
        ordersViewModel.orders().observe(this, Observer { event ->
            when (event.status) {
                Status.SUCCESS -> {
                    lay_refresh.isRefreshing = false
                    event.data?.let {
                        if (it.orders.isNotEmpty()) {
                            lay_refresh.visibility = View.VISIBLE
                            lay_empty.visibility = View.GONE
                            // Kept for loadMoreItems, which compares its currentPage against
                            // pageCount to decide whether another page exists.
                            ordersViewModel.meta = it._meta
                            addOrdersAdapter(it.orders)
                            getOrdersCount()
                        } else {
                            lay_refresh.visibility = View.GONE
                            lay_empty.visibility = View.VISIBLE
                        }
                    }
                }
                Status.ERROR -> {
                    snackBar(event.message!!)
                    lay_refresh.isRefreshing = false
                    // A failed next page drops its footer and is asked for again at the next scroll.
                    if (isLoading) {
                        ordersAdapter!!.removeLoadingFooter()
                        ordersViewModel.currentPage -= 1
                        isLoading = false
                    }
                }
                Status.LOADING -> {
                    lay_refresh.isRefreshing = true
                }
            }
        })
    }

    private fun onOrderClick(position: Int, order: Order) {
        // Details are opened by order id alone, passed under ORDER_ID.
        startActivity(Intent(this, OrderDetailsActivity::class.java).putExtra(ORDER_ID, order.id))
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        // Only the settings icon is handled here; other ids fall through after BaseActivity's
        // handling.
        when (view!!.id) {
            ic_setting.id -> SettingDialog(this, userSession).show()
        }
    }

    private fun setupTabs() {
        val titles = arrayOf(
            getString(R.string.all),
            getString(R.string.in_progress),
            getString(R.string.done)
        )
        viewPager.adapter = ViewPagerAdapter(this, supportFragmentManager, lifecycle)
        (tabs.getChildAt(0) as? LinearLayout)?.apply {
            showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
            val drawable = GradientDrawable().apply {
                setColor(ContextCompat.getColor(this@OrdersActivity, R.color.colorPrimaryDark))
                setSize(2, 1)
            }
            dividerPadding = 5
            dividerDrawable = drawable
        }
        // Titles are looked up by page position, so the pager's pages must not outnumber the three
        // titles.
        TabLayoutMediator(tabs, viewPager) { tab, position ->
            tab.text = titles[position]
        }.attach()
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Each tab points the view model at its own API and reloads from page 1 with a
                // fresh adapter; reselecting a tab does nothing.
                when (tab.position) {
                    0 -> {
                        ordersViewModel.currentPage = 1
                        ordersViewModel.service = ApisConstants.ALL_ORDERS_API
                        resetPagination()
                        setupOrders()
                    }
                    1 -> {
                        ordersViewModel.currentPage = 1
                        ordersViewModel.service = ApisConstants.IN_ROUTE_ORDERS_API
                        resetPagination()
                        setupOrders()
                    }
                    2 -> {
                        ordersViewModel.currentPage = 1
                        ordersViewModel.service = ApisConstants.DELIVERED_ORDERS_API
                        resetPagination()
                        setupOrders()
                    }
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
            override fun onTabUnselected(tab: TabLayout.Tab) {}
        })
    }

    private fun centerHintText(searchView: SearchView) {
        // Fails if this SearchView has no search_src_text child.
        val editText = searchView.findViewById<EditText>(R.id.search_src_text)
        editText.gravity = Gravity.CENTER_VERTICAL or Gravity.CENTER_HORIZONTAL
        editText.setTypeface(null, Typeface.BOLD)
    }

    private fun setUpPagination() {

        rv_orders.addOnScrollListener(object :
            PaginationScrollListener(rv_orders.layoutManager as LinearLayoutManager) {
            override fun isLastPage(): Boolean {
                return this@OrdersActivity.isLastPage
            }

            override fun isLoading(): Boolean {
                return this@OrdersActivity.isLoading
            }

            // The page number is raised before the check, so the request made by setupOrders asks
            // for the next page.
            override fun loadMoreItems() {

                ordersViewModel.currentPage += 1
                // With meta currentPage 2 and pageCount 3, page 3 is requested with a footer
                // shown; once meta reports 3 of 3, the next scroll sets isLastPage and stops
                // further loads.
                if (ordersViewModel.meta.currentPage != ordersViewModel.meta.pageCount) {
                    isLoading = true
                    ordersAdapter!!.addLoadingFooter()
                    setupOrders()
                } else {
                    isLastPage = true
                }
            }
        })

    }

    /**
     * Both flags are read by the scroll listener: isLoading blocks overlapping page loads and
     * isLastPage stops them.
     */
    private var isLoading = false
    private var isLastPage = false

    /**
     * A null adapter, after any reset, means page 1, so a new adapter is built and attached. While
     * a next page is loading, its footer is removed and the orders are appended. Otherwise the
     * list is replaced.
     */
    private fun addOrdersAdapter(orders: ArrayList<Order>) {
        if (ordersAdapter == null) {
            ordersAdapter = OrdersAdapter(orders, ::onOrderClick)
            rv_orders.adapter = ordersAdapter
        } else if (isLoading) {
            ordersAdapter!!.removeLoadingFooter()
            isLoading = false
            ordersAdapter!!.add(orders)
        } else {
            ordersAdapter!!.updateList(orders)
        }

        // The alert is judged only from orders shown on the first tab, and only from the page just
        // received.
        if (tabs.selectedTabPosition == 0)
            checkAlertSound(orders)

    }

    /**
     * Dropping the adapter makes the next success build a new list rather than append to the old
     * one.
     */
    override fun onRefresh() {
        ordersViewModel.currentPage = 1
        resetPagination()
        setupOrders()
    }

    fun resetPagination() {
        isLoading = false
        isLastPage = false
        // Nulling the adapter is what tells addOrdersAdapter that the next result starts a new
        // list.
        ordersAdapter = null
    }

    // Starts or stops the alert depending on whether any order is still new
    private fun checkAlertSound(orders: List<Order>) {
        if (mStatus == STATUS_IN_KITCHEN) {
            var containPending = false

            // Stops at the first order whose status equals STATUS_NEW; orders with a null status
            // never count.
            for (order in orders) {
                if (order.status != null && order.status == STATUS_NEW) {
                    containPending = true
                    break
                }
            }

            // The result is stored in preferences under CONTAIN_NEW_ORDER, so it can be read
            // outside this activity.
            prefsUtil.setBooleanValue(CONTAIN_NEW_ORDER, containPending)

            if (containPending) {
                mAlertService?.requestAlert()

            } else {
                mAlertService?.stopAlert()

            }
        }
    }

    /**
     * Worker whose run logs an entry and then queues its next run; any failure while logging is
     * reported with a short toast.
     */
    class StreamLogWorker(
        private val context: Context,
        workerParams: WorkerParameters
    ) : Worker(context, workerParams) {

        override fun doWork(): Result {
            try {
                Log.wtf("", "")
            } catch (t: Throwable) {
                Utils.showShortToast(context, "sdfh")
            }

            val workManager = WorkManager.getInstance(context)
            // Each successful run schedules the next, so once started the work repeats about once
            // per second.
            launchFrequentTask(workManager)
            return Result.success()
        }

        private fun launchFrequentTask(workManager: WorkManager) {
            val workRequest: OneTimeWorkRequest =
                OneTimeWorkRequest
                    .Builder(StreamLogWorker::class.java)
                    .setInitialDelay(1, TimeUnit.SECONDS)
                    .build()

            // APPEND chains the new request after any work already queued under this unique name,
            // so runs stay one after another and never overlap.
            workManager.enqueueUniqueWork(
                "UNIQUE_WORK_NAME",
                ExistingWorkPolicy.APPEND,
                workRequest
            )
        }
    }


    companion object {
        /**
         * ORDER_ID is the extra key read for the order id, and STATUS_NEW is the status value that
         * counts as a new order in checkAlertSound.
         */
        const val ORDER_ID = "order_id"
        const val STATUS_NEW = 2
    }
}
