/*
 * Holds one working period; its from and to times stay unparsed Strings.
 */
package sa.galbetix.orderdriver.data.models.orderDetails

data class Period(
    val id: Int,
    val working_from: String,
    val working_time_id: Int,
    val working_to: String
)
