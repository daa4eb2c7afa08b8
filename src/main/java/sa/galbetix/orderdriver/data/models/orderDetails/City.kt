/*
 * Holds a city's numeric id and its display name.
 */
package sa.galbetix.orderdriver.data.models.orderDetails

data class City(
    val id: Int,
    val name: String
)
