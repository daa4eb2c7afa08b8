/*
 * Describes one order status by id, name and optional slug, with a mutable selection flag.
 */
package sa.galbetix.orderdriver.data.models.ordrsStatus

data class OrderStatus(
    val id: Int,
    val name: String,
    val slug: String = "",
    var selected: Boolean = false
)
