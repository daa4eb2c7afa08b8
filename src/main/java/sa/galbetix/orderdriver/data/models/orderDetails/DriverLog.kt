/*
 * Pairs a status string with an integer created_at value.
 */
package sa.galbetix.orderdriver.data.models.orderDetails

data class DriverLog(
    val created_at: Int,
    val theStatus: String
)
