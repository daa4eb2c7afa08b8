/*
 * Lists the option groups of a single order item. OrderItemsAdapter builds a new instance for each
 * item that has groups.
 */
package sa.galbetix.orderdriver.ui.orders.orderDetails.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import sa.galbetix.orderdriver.R
import sa.galbetix.orderdriver.data.models.orderDetails.OptionsGroup
import sa.galbetix.orderdriver.utils.inflateView

class SelectedItemsAdapter(val list: List<OptionsGroup>) : RecyclerView.Adapter<SelectedItemsAdapter.ListViewHolder>() {

    inner class ListViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListViewHolder {
        return ListViewHolder(parent.inflateView(R.layout.item_selected_items))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ListViewHolder, position: Int) {
        val item = list[position]

        holder.itemView.apply {
            findViewById<TextView>(R.id.tv_selected_name).text = item.name

            // Each group must have at least one selected option, since index 0 is read directly.
            // Only the first selected option's name is shown; any further selections in the group
            // are not displayed.
            findViewById<TextView>(R.id.tv_selected_item).text = item.selected_option[0].name
        }
    }

}
