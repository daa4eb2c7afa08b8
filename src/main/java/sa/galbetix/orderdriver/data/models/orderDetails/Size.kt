/*
 * Holds one size of a menu item; its price stays a String.
 */
package sa.galbetix.orderdriver.data.models.orderDetails

data class Size(
    val food_menu_item_id: Int,
    val id: Int,
    val name: String,
    val name_ar: String,
    val name_en: String,
    val price: String
)
