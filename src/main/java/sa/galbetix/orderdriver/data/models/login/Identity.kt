/*
 * Holds a user's id, name, email, mobile number and locale as plain values.
 */
package sa.galbetix.orderdriver.data.models.login

data class Identity(
    val email: String,
    val id: Int,
    val locale: String,
    val mobile: String,
    val name: String
)
