/*
 * Static helpers kept in a companion object. They cover email format checks, tablet detection from
 * the screen size class, short and long toasts, and formatting of second-based Unix timestamps.
 * They also check whether this app's package is running in the foreground.
 */
package online.zenvozo.branch.utils

import android.app.ActivityManager
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.util.Patterns
import android.widget.Toast
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class Utils {
    companion object {

        fun isValidEmail(text: String): Boolean {
            return Patterns.EMAIL_ADDRESS.matcher(text).matches()
        }

        fun checkIsTablet(ctx: Context): Boolean {
            // Masks out the size bits, so LARGE and XLARGE count as tablet while SMALL and NORMAL
            // do not.
            return (ctx.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        }

        fun showShortToast(context: Context, text: String) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
        }

        fun showShortToast(context: Context, textID: Int) {
            Toast.makeText(context, textID, Toast.LENGTH_SHORT).show()
        }

        fun showLongToast(context: Context, text: String) {
            Toast.makeText(context, text, Toast.LENGTH_LONG).show()
        }

        fun showLongToast(context: Context, textID: Int) {
            Toast.makeText(context, textID, Toast.LENGTH_LONG).show()
        }

        fun getDateTimeFromTimeStamp(time: Int, format: String): String {
            // The English locale fixes digits and month names, while the time zone stays the
            // device default.
            val sdf = SimpleDateFormat(format, Locale.ENGLISH)
            // Input is seconds. Widening to Long before multiplying avoids Int overflow, for
            // example 3,000,000 s becomes 3,000,000,000 ms, above Int's 2,147,483,647.
            val netDate = Date(time.toLong() * 1000)
            return sdf.format(netDate)
        }

        /**
         * Whole seconds since the epoch, the unit getDateTimeFromTimeStamp expects.
         */
        val currentDate: Long
            get() {
                val time = Date()
                return time.time / 1000
            }

        fun isAppIsInBackground(context: Context): Boolean {
            // Starts true and is cleared only when a match is found.
            var isInBackground = true

            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // On newer releases it scans running processes for one with foreground importance
            // whose package list holds this app's package name.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                val runningProcesses = am.runningAppProcesses
                for (processInfo in runningProcesses) {
                    if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        for (activeProcess in processInfo.pkgList) {
                            if (activeProcess == context.packageName) {
                                isInBackground = false
                            }
                        }
                    }
                }
            } else {
                // On older releases only the top task's top activity is compared, and taskInfo[0]
                // requires at least one task to be returned.
                val taskInfo = am.getRunningTasks(1)
                val componentInfo = taskInfo[0].topActivity
                if (componentInfo!!.packageName == context.packageName) {
                    isInBackground = false
                }
            }

            return isInBackground
        }

    }
}
