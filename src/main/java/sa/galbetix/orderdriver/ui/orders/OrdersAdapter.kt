/*
 * Shows a paged list of orders in a RecyclerView, where real order rows and a loading footer row
 * are told apart by each Order's type field. getItemViewType maps that type to ITEM or LOADING,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder either fills the order row
 * or shows or hides the footer's progress bar. updateList swaps the backing list and redraws every
 * row, while add appends a page and notifies only the inserted range. Row clicks go to the
 * caller's callback with the position and order, and the position is then kept in
 * lastClickedPosition.
 */
package sa.galbetix.orderdriver.ui.orders

import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import online.zenvozo.branch.ui.base.PaginationRecyclerViewAdapter
import online.zenvozo.branch.utils.Utils

import sa.galbetix.orderdriver.R
import sa.galbetix.orderdriver.data.models.orders.Order
import sa.galbetix.orderdriver.utils.getElapsedTime

class OrdersAdapter(private var list: ArrayList<Order>, val onClickListener: (position: Int, order: Order) -> Unit) :
    PaginationRecyclerViewAdapter<Order>(R.layout.item_order, list) {

    companion object{
        private const val ITEM = 0
        private const val LOADING = 1
    }
    /**
     * Read once when the adapter is created and used as the receiver of getElapsedTime for every
     * row, so all rows share one reference instant.
     */
    val start: Long = Utils.currentDate
    /**
     * -1 means no row has been clicked yet; it is set only after the click callback has run.
     */
    var lastClickedPosition = -1
    /**
     * Counts every list entry, so a loading footer in the list is included.
     */
    override fun getItemCount(): Int {
        return list.size
    }
    inner class ListViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        init {
            view.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Passes the clicked row's current position and order, then remembers the
                    // position. A row being removed or laid out has no position and is ignored.
                    if (adapterPosition == RecyclerView.NO_POSITION) return
                    onClickListener.invoke(adapterPosition, list[adapterPosition])
                    lastClickedPosition = adapterPosition
                }
            })
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var viewHolder: RecyclerView.ViewHolder? = null
        val inflater = LayoutInflater.from(parent.context)
        when (viewType) {
            ITEM -> {
                val viewItem: View =
                    inflater.inflate(R.layout.item_order, parent, false)
                viewHolder = ListViewHolder(viewItem)
            }
            LOADING -> {
                val viewLoading: View = inflater.inflate(R.layout.item_progress, parent, false)
                viewHolder = LoadingViewHolder(viewLoading)
            }
        }
        // getItemViewType only returns ITEM or LOADING, so one of the branches above has always
        // assigned viewHolder.
        return viewHolder!!
    }

    override fun getItemViewType(position: Int): Int {
        // Any type other than ITEM, not only LOADING, is drawn as the loading footer.
        return if (list[position].type == ITEM) ITEM else LOADING
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        when (getItemViewType(position)) {
            LOADING -> {
                // retryPageLoad comes from the base class; while it is true the spinner is hidden.
                if (retryPageLoad) {
                    holder.itemView.findViewById<ProgressBar>(R.id.loadmore_progress).visibility =
                        View.GONE
                } else {
                    holder.itemView.findViewById<ProgressBar>(R.id.loadmore_progress).visibility =
                        View.VISIBLE
                }
            }
            ITEM -> {
                val order = list[position]

                // Non-new orders clear the background with resource 0, so a recycled view that
                // last showed a new order does not keep its animated background.
                when (order.status) {
                    OrdersActivity.STATUS_NEW -> {
                        holder.itemView.findViewById<ConstraintLayout>(R.id.lay_order)
                            .setBackgroundResource(R.drawable.bg_item_new)
                        (holder.itemView.findViewById<ConstraintLayout>(R.id.lay_order).background as AnimationDrawable).start()
                    }
                    else -> holder.itemView.findViewById<ConstraintLayout>(R.id.lay_order)
                        .setBackgroundResource(0)
                }

                holder.itemView.findViewById<TextView>(R.id.tv_order_number).text = holder.itemView.context.getString(R.string.order_number, order.id.toString())
                // Any option other than "delivery" shows the pickup label.
                if (order.deliver_option != null) {
                    if (order.deliver_option == "delivery") {
                        holder.itemView.findViewById<TextView>(R.id.tv_order_type).text = holder.itemView.context.getString(R.string.delivery)
                    } else {
                        holder.itemView.findViewById<TextView>(R.id.tv_order_type).text = holder.itemView.context.getString(R.string.pickup)
                    }
                }
                holder.itemView.findViewById<TextView>(R.id.tv_status).text = order.statusName
                holder.itemView.findViewById<TextView>(R.id.tv_brunch).text = order.branch_name
                // created_at must be non-null; the !! throws NullPointerException otherwise.
                holder.itemView.findViewById<TextView>(R.id.tv_time).text = start.getElapsedTime(holder.itemView.context, order.created_at!!)
                if (order.statusColor != null) {
                    // statusColor must be a form Color.parseColor accepts, such as "#RRGGBB"; any
                    // other form throws IllegalArgumentException.
                    holder.itemView.findViewById<View>(R.id.view_status).setBackgroundColor(Color.parseColor(order.statusColor))
                }
            }
            else -> {

            }

        }

    }
    fun updateList(orders: ArrayList<Order>) {
        // Keeps the passed list itself, so later calls to add append to the caller's list.
        list = orders
        notifyDataSetChanged()


    }
    fun add(orders: ArrayList<Order>) {
        // The count before appending is the index of the first new row; for example, 10 rows plus
        // 5 orders gives notifyItemRangeInserted(10, 5).
        val initPosition = itemCount

        list.addAll(orders)
        notifyItemRangeInserted(initPosition, orders.size)
    }

    fun addLoadingFooter() {
        // Sets the base class flag before the footer entry is appended.
        isLoadingAdded = true
        add(Order(type = LOADING))
    }
}
