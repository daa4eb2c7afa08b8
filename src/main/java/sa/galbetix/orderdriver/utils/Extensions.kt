/*
 * Formatting helpers for timestamps stored in seconds and a check for email addresses.
 */
package sa.galbetix.orderdriver.utils

import android.content.Context
import android.text.TextUtils
import android.util.Patterns
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import sa.galbetix.orderdriver.R

fun  Long.getTimeStamp(format: String): String{
    val sdf = SimpleDateFormat(format, Locale.US)
    // The receiver is in seconds, so it is multiplied by 1000 for Date. For example, 90 becomes
    // 90000 ms.
    val stamp = Date(this * 1000)
    return sdf.format(stamp)
}

fun Long.getElapsedTime(context: Context, startTime:Long):String{

    // Both values are in seconds. A difference of 5400 gives 1 hour and 30 minutes, which selects
    // the hours-and-minutes string.
    val timeDifference = this -startTime
    val diffHours: Long = timeDifference / (60 * 60)
    val diffMinutes= timeDifference % (60 * 60) / 60
    val outputFormat: String

    // checks if time is greater then 24 hours
    if(diffHours>24 ){
        // check if time days is 1
        if((diffHours/24).toInt()==1){
            outputFormat=String.format(Locale.ENGLISH,context.getString(R.string.day_time_ago), (diffHours/24).toInt())
        }else{
            outputFormat=String.format(Locale.ENGLISH,context.getString(R.string.days_time_ago), (diffHours/24).toInt())
        }

    }else{

        if(diffHours<1){
            //when hours less than 1 just display minutes
            outputFormat=String.format(Locale.ENGLISH,context.getString(R.string.min_time_ago), diffMinutes)
        }else{
            outputFormat=String.format(Locale.ENGLISH,context.getString(R.string.min_houres_time_ago), diffHours, diffMinutes)
        }

    }

    return  outputFormat
}

fun String.isEmailValid(): Boolean {
    // An empty string returns false before the pattern is tried.
    return !TextUtils.isEmpty(this) && Patterns.EMAIL_ADDRESS.matcher(this).matches()
}
