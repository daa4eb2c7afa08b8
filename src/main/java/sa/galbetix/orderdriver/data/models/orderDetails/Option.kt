/*
 * Describes one option, named in Arabic and English, with its price kept as text.
 */
package sa.galbetix.orderdriver.data.models.orderDetails

data class Option(
    val name: String,
    val options_id: Int,
    val options_name_ar: String,
    val options_name_en: String,
    val price: String
)
