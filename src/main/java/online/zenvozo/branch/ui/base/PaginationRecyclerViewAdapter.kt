/*
 * Keeps a mutable item list for a RecyclerView and follows each change made through its methods
 * with the matching notify call. A loading footer is the last list element while isLoadingAdded is
 * set. Subclasses must supply view holder creation and binding.
 */
package online.zenvozo.branch.ui.base

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

open class PaginationRecyclerViewAdapter<Item>(val layoutId: Int, val data: MutableList<Item>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var isLoadingAdded = false
    var retryPageLoad = false
    var errorMsg: String? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        TODO("not implemented")
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        TODO("not implemented")
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun getItemViewType(position: Int): Int {
        // With 5 items and isLoadingAdded true, position 4 is LOADING and positions 0 to 3 are
        // ITEM.
        return if (position == data.size - 1 && isLoadingAdded) LOADING else ITEM
    }

    fun add(item: Item) {
        data.add(item)
        notifyItemInserted(data.size - 1)
    }

    fun addAll(items: List<Item>) {
        // The size is taken before adding, so with 3 items and 2 new ones it notifies start 3,
        // count 2.
        val initialSize = itemCount

        for (result in items) {
            data.add(result)
        }
        notifyItemRangeInserted(initialSize, itemCount - initialSize)
    }

    fun remove(item: Item) {
        val position = data.indexOf(item)
        // indexOf gives -1 when absent, so nothing changes, and only the first equal item is
        // removed.
        if (position > -1) {
            data.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    fun removeLoadingFooter() {
        isLoadingAdded = false

        // Requires a non-empty list, since removeAt(-1) throws; the last element is removed
        // whatever it holds.
        val position = data.size - 1
        data.removeAt(position)
        notifyItemRemoved(position)
    }

    fun clear() {
        val size = data.size
        data.clear()
        notifyItemRangeRemoved(0, size)
    }

    open class DataViewHolder(view: View) : RecyclerView.ViewHolder(view)

    inner class LoadingViewHolder(view: View) : RecyclerView.ViewHolder(view)

    companion object {

        val ITEM = 0
        val LOADING = 1
    }
}
