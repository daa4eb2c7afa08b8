/*
 * An IntentService that, for each intent it handles, passes fixed text to Utils.showLongToast on
 * its worker thread.
 */
package sa.galbetix.orderdriver.worker

import android.app.IntentService
import android.content.Intent
import online.zenvozo.branch.utils.Utils

class TrackingService: IntentService("") {
    override fun onHandleIntent(intent: Intent?) {
        Utils.showLongToast(this, "fff")
    }
}
