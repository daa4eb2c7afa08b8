/*
 * Declares a worker class that takes an application context and WorkManager parameters.
 */
package sa.galbetix.orderdriver.worker

import android.content.Context
import androidx.work.WorkerParameters

class LocationWorker(appContext: Context, workerParams: WorkerParameters)
