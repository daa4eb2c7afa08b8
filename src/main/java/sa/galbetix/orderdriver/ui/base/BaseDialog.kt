/*
 * Base dialog that removes the title bar and makes the window background transparent, so the
 * layout's own background shows. After each show it widens the window to full width while keeping
 * the height at wrap content. It holds an optional SaveDialogInterface that subclasses can call
 * back. setTitle and showArrow expect the layout to contain tv_dialog_title and iv_down, and they
 * throw if either view is missing.
 */
package sa.galbetix.orderdriver.ui.base

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import sa.galbetix.orderdriver.R
import sa.galbetix.orderdriver.ui.setting.interfaces.SaveDialogInterface

@Suppress("DEPRECATION")
open class BaseDialog(context: Context)
    : Dialog(context), View.OnClickListener {

    var saveInterface: SaveDialogInterface? = null

    fun setListener(listener:SaveDialogInterface){
        this.saveInterface = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must take effect before content is added, so subclasses call super.onCreate before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
    }

    override fun show() {
        // The size is applied after super.show so it replaces the default dialog width set during
        // showing.
        super.show()
        val params = WindowManager.LayoutParams()
        params.copyFrom(window!!.attributes)
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        window!!.attributes = params
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onClick(view: View?) {}

    fun setTitle(title: String) {
        val titleTv = findViewById<TextView>(R.id.tv_dialog_title)
        titleTv.text = title
    }

    fun showArrow() {
        val arrow = findViewById<ImageView>(R.id.iv_down)
        arrow.visibility = View.VISIBLE
    }
}
