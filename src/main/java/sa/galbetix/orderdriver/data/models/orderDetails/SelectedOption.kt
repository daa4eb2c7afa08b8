/*
 * Holds one chosen option, with its price kept as an unparsed String.
 */
package sa.galbetix.orderdriver.data.models.orderDetails

data class SelectedOption(
    val name: String,
    val options_id: String,
    val options_name_ar: String,
    val options_name_en: String,
    val price: String
)
