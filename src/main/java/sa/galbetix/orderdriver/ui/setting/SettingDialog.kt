/*
 * Shows a cancelable settings dialog filled from the UserSession passed in: the user's name, the
 * delivered and undelivered counts, and a label naming the language not in use. Tapping log out
 * opens a LogoutDialog on top. Tapping the language label saves and applies the other language,
 * then restarts the app at the splash screen in a cleared task.
 */
package sa.galbetix.orderdriver.ui.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import sa.galbetix.orderdriver.R
import sa.galbetix.orderdriver.data.preferences.UserSession
import sa.galbetix.orderdriver.ui.base.BaseDialog
import sa.galbetix.orderdriver.ui.splash.SplashActivity
import sa.galbetix.orderdriver.utils.LANGUAGE_ARABIC
import sa.galbetix.orderdriver.utils.LANGUAGE_ENGLISH
import sa.galbetix.orderdriver.utils.LocaleManager

class SettingDialog(context: Context, private val userSession: UserSession) : BaseDialog(context),
    View.OnClickListener {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val view =
            LayoutInflater.from(context).inflate(R.layout.dialog_setting, null)

        setContentView(view)
        setCancelable(true)

        findViewById<TextView>(R.id.tv_log_out).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_lang).setOnClickListener(this)

        // With no stored user, the name view keeps the text the layout gives it.
        val user = userSession.getUser()
        if (user != null) {
            findViewById<TextView>(R.id.tv_user_name).text = user.name
        }

        // set from user session language
        when (userSession.getLanguage()) {
            LANGUAGE_ENGLISH -> {
                findViewById<TextView>(R.id.tv_lang).text = context.getString(R.string.arabic)
            }
            LANGUAGE_ARABIC -> {
                findViewById<TextView>(R.id.tv_lang).text = context.getString(R.string.english)
            }

        }
        findViewById<TextView>(R.id.tv_delivered_num).text = userSession.getDelivered().toString()
        findViewById<TextView>(R.id.tv_un_delivered_num).text =
            userSession.getUnDelivered().toString()

    }

    override fun onClick(view: View?) {
        when (view!!.id) {
            // Each branch compares against the id of a view looked up at click time, which are the
            // same two views registered in onCreate.
            findViewById<TextView>(R.id.tv_log_out).id -> {
                // open logout dialog
                LogoutDialog(context, userSession).show()
            }
            findViewById<TextView>(R.id.tv_lang).id -> {
                val language = userSession.getLanguage()
                // The label works as a toggle between the two constants, and a stored language
                // that is neither does nothing.
                when (language) {
                    LANGUAGE_ENGLISH -> {
                        if (language != LANGUAGE_ARABIC) {
                            userSession.saveLanguage(LANGUAGE_ARABIC)
                            // The language is saved and the locale is set before the splash screen
                            // is started.
                            LocaleManager.setNewLocale(context, LANGUAGE_ARABIC)
                            val intent = Intent(context, SplashActivity::class.java)
                            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
                        }
                    }
                    LANGUAGE_ARABIC -> {
                        if (language != LANGUAGE_ENGLISH) {
                            userSession.saveLanguage(LANGUAGE_ENGLISH)
                            LocaleManager.setNewLocale(context, LANGUAGE_ENGLISH)
                            val intent = Intent(context, SplashActivity::class.java)
                            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
                        }
                    }

                }
            }
        }
    }

}
