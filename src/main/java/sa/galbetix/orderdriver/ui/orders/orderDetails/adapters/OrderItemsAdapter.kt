package sa.galbetix.orderdriver.ui.orders.orderDetails.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView

import sa.galbetix.orderdriver.R
import sa.galbetix.orderdriver.data.models.orderDetails.Currency
import sa.galbetix.orderdriver.data.models.orderDetails.Item
import sa.galbetix.orderdriver.utils.inflateView

/**
 * Shows one row per ordered item. A null currency gives the price an empty currency name.
 */
class OrderItemsAdapter(val list: List<Item>, val currency: Currency?) : RecyclerView.Adapter<OrderItemsAdapter.ListViewHolder>() {

    inner class ListViewHolder(view: View) : RecyclerView.ViewHolder(view)

    private lateinit var selectedItemsAdapter: SelectedItemsAdapter


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListViewHolder {
        return ListViewHolder(parent.inflateView(R.layout.item_order_quantity))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ListViewHolder, position: Int) {
        val item = list[position]

        holder.itemView.apply {
            findViewById<TextView>(R.id.tv_qty).text = item.qty.toString()
            findViewById<TextView>(R.id.tv_item_name).text = item.name
            // Formats the price with the item's piece_price and the currency name.
            findViewById<TextView>(R.id.tv_price).text = context.getString(R.string.price_with_currency, item.piece_price.toString(), currency?.currency_name ?: "")
            // The size row is shown only when number_of_sizes is present and greater than 1. An
            // item with one size, or none, shows no size, also in a row reused from another item.
            findViewById<Group>(R.id.group_size).visibility = View.GONE
            item.number_of_sizes?.apply {
                if (toInt() > 1) {
                    findViewById<Group>(R.id.group_size).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_size).text = item.size.name_en
                }
            }
            // Each item gets its own SelectedItemsAdapter for its option groups, built anew on
            // every bind. The field keeps only the latest one. An item without groups hides the
            // list that a reused row may still show.
            if (item.options_groups.isNotEmpty()) {
                findViewById<RecyclerView>(R.id.rv_selected_items).visibility = View.VISIBLE
                selectedItemsAdapter = SelectedItemsAdapter(item.options_groups)
                findViewById<RecyclerView>(R.id.rv_selected_items).adapter = selectedItemsAdapter
            } else {
                findViewById<RecyclerView>(R.id.rv_selected_items).visibility = View.GONE
            }
        }
    }

}
