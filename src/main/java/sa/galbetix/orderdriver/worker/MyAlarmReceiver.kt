/*
 * Starts TrackingService with a fixed extra whenever a broadcast arrives, whatever its action. The
 * companion exposes an action string and a request code as constants.
 */
package sa.galbetix.orderdriver.worker

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class MyAlarmReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        val serviceIntent = Intent(context, TrackingService::class.java)
        serviceIntent.putExtra("foo", "bar")
        context.startService(serviceIntent)
    }

    companion object {
        const val ACTION = "sa.galbetix.orderdriver.alarm"
        const val REQUEST_CODE = 12345
    }
}
