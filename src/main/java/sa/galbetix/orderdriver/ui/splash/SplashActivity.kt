/*
 * Shows the splash layout and, after a three second wait, opens the orders list if UserSession
 * reports a logged-in user, or the login screen otherwise. The wait runs in a main-thread
 * coroutine started in onResume and cancelled in onPause. The login check therefore runs only
 * after the splash has stayed in front for the whole delay.
 */
package sa.galbetix.orderdriver.ui.splash

import android.content.Intent
import android.os.Bundle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import sa.galbetix.orderdriver.R
import sa.galbetix.orderdriver.data.preferences.UserSession
import sa.galbetix.orderdriver.ui.base.BaseActivity
import sa.galbetix.orderdriver.ui.login.LoginActivity
import sa.galbetix.orderdriver.ui.orders.OrdersActivity

class SplashActivity : BaseActivity() {

    /**
     * The scope is not tied to the lifecycle by itself. onPause cancels only its children, so the
     * scope is still usable on the next onResume.
     */
    private val activityScope = CoroutineScope(Dispatchers.Main)
    private val userSession: UserSession by inject()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
    }


    override fun onResume() {
        super.onResume()
        // Each return to the splash waits the full delay again before navigating.
        activityScope.launch {
            delay(3000)
            if (userSession.isUserLoggedIn()) {
                startActivity(Intent(this@SplashActivity, OrdersActivity::class.java))
                // finish in both branches removes the splash from the back stack.
                finish()
            } else {
                startActivity(Intent(this@SplashActivity, LoginActivity::class.java))
                finish()
            }
        }
    }


    override fun onPause() {
        super.onPause()
        // Leaving within the 3 seconds cancels the pending navigation; onResume starts it again.
        activityScope.coroutineContext.cancelChildren()
    }

}
