/*
 * Shows a cancel-order dialog with a text field and three controls, all wired in onCreate to this
 * dialog's onClick. Save passes the typed text to saveInterface.onSave from BaseDialog and then
 * closes; the close icon and cancel button only close.
 */
package sa.galbetix.orderdriver.ui.orders.orderDetails

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView

import sa.galbetix.orderdriver.R
import sa.galbetix.orderdriver.ui.base.BaseDialog

class CancelDialog(context: Context) : BaseDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val root = LayoutInflater.from(context).inflate(R.layout.dialog_cancel_order, null)
        setContentView(root)

        setTitle(context.getString(R.string.cancel_order))
        findViewById<Button>(R.id.btn_save).setOnClickListener(this)
        findViewById<Button>(R.id.btn_cancel).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_close).setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        // Each branch matches the clicked id against a view found in the inflated layout, so
        // onCreate must have run before any click arrives.
        when (view!!.id) {
            findViewById<Button>(R.id.btn_save).id -> {
                // saveInterface must be set before save is tapped, and the text is passed as
                // typed, even if empty.
                saveInterface!!.onSave(findViewById<EditText>(R.id.et_cancel).text.toString())
                dismiss()
            }
            findViewById<ImageView>(R.id.iv_close).id -> {
                dismiss()
            }
            findViewById<Button>(R.id.btn_cancel).id -> {
                dismiss()
            }
        }
    }

}
