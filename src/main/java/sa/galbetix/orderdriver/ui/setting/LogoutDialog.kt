/*
 * Shows a cancelable confirmation dialog for signing out, built from the dialog_logout layout in
 * onCreate. The dialog listens to its close icon and two buttons itself, and onClick picks the
 * action by view id. Close and cancel only dismiss it, while logout clears the injected
 * UserSession and opens the login screen in a new, cleared task.
 */
package sa.galbetix.orderdriver.ui.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import sa.galbetix.orderdriver.R
import sa.galbetix.orderdriver.data.preferences.UserSession
import sa.galbetix.orderdriver.ui.base.BaseDialog
import sa.galbetix.orderdriver.ui.login.LoginActivity

class LogoutDialog(context: Context, private val userSession: UserSession) : BaseDialog(context),
    View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val view =
            LayoutInflater.from(context).inflate(R.layout.dialog_logout, null)

        setContentView(view)
        setCancelable(true)

        findViewById<ImageView>(R.id.ivClose).setOnClickListener(this)
        findViewById<Button>(R.id.btnCancel).setOnClickListener(this)
        findViewById<Button>(R.id.btnLogout).setOnClickListener(this)
    }

    override fun onClick(view: View?) {

        // A null view, or any id other than the three registered in onCreate, falls through with
        // no action.
        when (view?.id) {
            R.id.btnLogout -> {
                // The session is cleared first, then the login screen is started in place of the
                // whole task, so Back cannot return to the orders.
                userSession.logout()
                // The dialog is dismissed before the login activity is started from its context.
                dismiss()
                context.startActivity(Intent(context, LoginActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
            }
            R.id.btnCancel -> {
                dismiss()
            }
            R.id.ivClose -> {
                dismiss()
            }
        }
    }


}
