/*
 * Holds an optional cancellation reason text that can be cleared back to null.
 */
package sa.galbetix.orderdriver.data.models.ordrsStatus

data class CancelReason(
    var reason: String? = null
) {
    fun resetReason(){
        reason = null
    }
}
