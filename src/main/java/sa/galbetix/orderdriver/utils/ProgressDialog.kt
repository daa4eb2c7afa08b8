/*
 * Shows a modal, untitled dialog that covers the whole screen with the custom_progress layout over
 * a background color resource, transparent by default. onCreate builds the content and blocks
 * cancelling, and show then stretches the window.
 */
package sa.galbetix.orderdriver.utils

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import sa.galbetix.orderdriver.R

class ProgressDialog(
    context: Context,
    var backgroundColor: Int = android.R.color.transparent
) :
    Dialog(context) {
    var isDefault = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window!!.setBackgroundDrawableResource(backgroundColor)
        setCancelable(false)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setOnCancelListener(null)
        val view: View = LayoutInflater.from(context).inflate(R.layout.custom_progress, null)
        setContentView(view)
    }

    override fun show() {
        super.show()
        // The attributes are copied and widened only after super.show(), so that the full-screen
        // size is applied to the window as it is shown.
        val params = WindowManager.LayoutParams()
        params.copyFrom(window!!.attributes)
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.MATCH_PARENT
        window!!.attributes = params
        window!!.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )
    }
}
