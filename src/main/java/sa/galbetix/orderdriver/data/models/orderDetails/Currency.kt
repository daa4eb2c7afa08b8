/*
 * Holds two currency names, each left empty unless a caller passes one.
 */
package sa.galbetix.orderdriver.data.models.orderDetails

data class Currency(
    val name: String="",
    val currency_name: String=""
)
