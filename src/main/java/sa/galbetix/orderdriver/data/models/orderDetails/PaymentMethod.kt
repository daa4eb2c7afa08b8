/*
 * Holds one payment method's fields; fee stays a String and created_at an Int.
 */
package sa.galbetix.orderdriver.data.models.orderDetails

data class PaymentMethod(
    val created_at: Int,
    val desc_ar: String,
    val desc_en: String,
    val description: String,
    val fee: String,
    val id: String,
    val name: String,
    val name_ar: String,
    val name_en: String
)
