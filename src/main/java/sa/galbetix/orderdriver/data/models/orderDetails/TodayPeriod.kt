/*
 * Mirrors Period's fields, but as a separate type it never equals a Period.
 */
package sa.galbetix.orderdriver.data.models.orderDetails

data class TodayPeriod(
    val id: Int,
    val working_from: String,
    val working_time_id: Int,
    val working_to: String
)
