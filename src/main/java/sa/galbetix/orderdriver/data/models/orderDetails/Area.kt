/*
 * Holds an area's id, its name and the id of its city.
 */
package sa.galbetix.orderdriver.data.models.orderDetails

data class Area(
    val city_id: Int,
    val id: Int,
    val name: String
)
