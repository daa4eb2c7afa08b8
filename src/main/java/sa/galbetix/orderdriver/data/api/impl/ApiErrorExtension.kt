/*
 * Maps a throwable, possibly null, to a message string for display.
 */
package sa.galbetix.orderdriver.data.api.impl

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

inline fun Throwable?.toErrorBody(): String {
    // A timeout, refused connection or unresolved host becomes a fixed connectivity hint.
    val message =
        if (this is SocketTimeoutException || this is ConnectException || this is UnknownHostException) {
            " Check Your Network Connection , Try Again later "
        } else {
            this?.message
        }

    val containsJson =
        (message.isNullOrBlank().not() && message!!.contains("JsonReader"))


    // If the receiver or its message is null, the template yields the text "null".
    return "${if (containsJson) "Please check your user name" else message}"


}
