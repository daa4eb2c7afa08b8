/*
 * Holds one ordered item with its size, chosen option groups, unit price, quantity and total
 * price.
 */
package sa.galbetix.orderdriver.data.models.orderDetails

data class Item(
    val id: Int,
    val name: String,
    val number_of_sizes: String,
    val options_groups: List<OptionsGroup>,
    val piece_price: Double,
    val qty: Int,
    val size: Size,
    val total_price: Double
)
