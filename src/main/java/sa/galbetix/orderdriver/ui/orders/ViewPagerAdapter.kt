/*
 * Supplies the pages and custom tab views for a ViewPager2 with three tabs: all, in progress and
 * done. The page count is taken from the titles array, and getTabView inflates item_tab and writes
 * the title for the given position into it.
 */
package sa.galbetix.orderdriver.ui.orders

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

import sa.galbetix.orderdriver.R

class ViewPagerAdapter(
    private val context: Context,
    fm: FragmentManager?,
    lifecycle: Lifecycle
) : FragmentStateAdapter(fm!!, lifecycle) {
    /**
     * Titles are resolved from resources once, when the adapter is built.
     */
    private val tabTitles = arrayOf(
        context.getString(R.string.all),
        context.getString(R.string.in_progress),
        context.getString(R.string.done)
    )

    override fun getItemCount(): Int {
        return tabTitles.size
    }

    override fun createFragment(position: Int): Fragment {
        return Fragment()
    }

    @SuppressLint("InflateParams")
    fun getTabView(position: Int): View? {
        val tab = LayoutInflater.from(context).inflate(R.layout.item_tab, null)
        // position must be between 0 and 2, or the array access throws.
        tab.findViewById<TextView>(R.id.tv_tab_text).text = tabTitles[position]
        return tab
    }

}
