/*
 * Lists a driver's status log, one row per DriverLog. Each row formats the same created_at three
 * ways: as a time with TIME_FORMAT, as a yyyy-MM-dd date, and as elapsed time counted from start.
 */
package sa.galbetix.orderdriver.ui.orders.orderDetails.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import online.zenvozo.branch.utils.Utils

import sa.galbetix.orderdriver.R
import sa.galbetix.orderdriver.data.models.orderDetails.DriverLog
import sa.galbetix.orderdriver.utils.TIME_FORMAT
import sa.galbetix.orderdriver.utils.getElapsedTime
import sa.galbetix.orderdriver.utils.inflateView

class OrderLogsAdapter(val list: List<DriverLog>) : RecyclerView.Adapter<OrderLogsAdapter.ListViewHolder>() {

    /**
     * Read once when the adapter is built and reused on every bind. Elapsed labels therefore
     * measure from adapter creation and do not advance while the list stays on screen, until a new
     * adapter is made.
     */
    private val start = Utils.currentDate

    inner class ListViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListViewHolder {
        return ListViewHolder(parent.inflateView(R.layout.item_logs))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ListViewHolder, position: Int) {
        val item = list[position]

        holder.itemView.apply {
            findViewById<TextView>(R.id.tv_status).text = item.theStatus
            findViewById<TextView>(R.id.tv_status_time).text = Utils.getDateTimeFromTimeStamp(item.created_at, TIME_FORMAT)
            findViewById<TextView>(R.id.tv_status_date).text = Utils.getDateTimeFromTimeStamp(item.created_at, "yyyy-MM-dd")
            // created_at is converted to Long for the elapsed-time helper, while the two lines
            // above pass it unconverted.
            findViewById<TextView>(R.id.tv_submitted_time_from).text = start.getElapsedTime(context, item.created_at.toLong())
        }
    }
}
