/*
 * A dialog that inflates dialog_un_delivered and sends its close, cancel and logout buttons to the
 * single onClick handler. Only logout reports back, calling saveInterface.onSave with an empty
 * string before the dialog closes; close and cancel only dismiss it.
 */
package sa.galbetix.orderdriver.ui.orders

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView

import sa.galbetix.orderdriver.R
import sa.galbetix.orderdriver.ui.base.BaseDialog

class UnDeliveredDialog(context: Context) : BaseDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_un_delivered, null)
        setContentView(view)
        // The back button and a touch outside the dialog also dismiss it, and no callback runs.
        setCancelable(true)
        findViewById<ImageView>(R.id.ivClose).setOnClickListener(this)
        findViewById<Button>(R.id.btnCancel).setOnClickListener(this)
        findViewById<Button>(R.id.btnLogout).setOnClickListener(this)

    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btnLogout -> {
                // When no saveInterface is set, the callback is skipped but the dialog still
                // closes.
                saveInterface?.onSave("")
                this.dismiss()
            }
            R.id.btnCancel,
            R.id.ivClose -> {
                this.dismiss()
            }
        }
    }
}
