/*
 * Builds and shows an AlertDialog in one call. The positive button always exists. The negative
 * button and the dismiss callback are wired only when the dialog is cancelable. After the dialog
 * is shown, its button colors are set.
 */
package sa.galbetix.orderdriver.utils

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import sa.galbetix.orderdriver.R

object DialogCreator {
    fun show(context: Context, title: String, message: String,
             @StringRes positiveText: Int=R.string.mdtp_ok,
             positiveCLickListener: () -> Unit = {},
             negativeClickListener: () -> Unit = {},
             @StringRes negativeText: Int=R.string.cancel,
             dismissListener: () -> Unit = {},
             isCancelable: Boolean = false,
             dismissAutomatically: Boolean = true) {

        val builder = AlertDialog.Builder(context)
        builder.setMessage(message)

        builder.setTitle(title)

        // can cancel from out side the dialog
        builder.setCancelable(isCancelable)

        // handle positive click
        builder.setPositiveButton(positiveText) { dialog, _ ->
            positiveCLickListener()
            dialog.dismiss()
        }

        // set some extra click listener if cancelable is true
        if (isCancelable) {
            // With isCancelable false, there is no negative button and negativeClickListener and
            // dismissListener are never called.
            builder.setNegativeButton(
                negativeText
            ) { dialog, _ ->
                negativeClickListener()
                dialog.dismiss()
            }

            builder.setOnDismissListener { dialog ->
                dismissListener()
                dialog.dismiss()
            }
        }

        val alertDialog = builder.create()

        // take over the positive button so the dialog only closes when dismissAutomatically is set
        alertDialog.setOnShowListener {
            val button = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
            button.setOnClickListener {
                positiveCLickListener()
                if (dismissAutomatically) {
                    alertDialog.dismiss()
                }
            }
        }

        // Buttons are only available after show(), so the color changes must come after this call.
        alertDialog.show()

        // set color
        val btnPositive = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
        val btnNegative = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)

        btnPositive.setTextColor(ContextCompat.getColor(context,R.color.colorGreen))
        btnNegative.setTextColor(ContextCompat.getColor(context,R.color.colorBlack))

    }
}
