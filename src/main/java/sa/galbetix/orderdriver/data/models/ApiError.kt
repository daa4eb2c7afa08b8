/*
 * Pairs a numeric error code with its message text.
 */
package sa.galbetix.orderdriver.data.models

data class ApiError(
    val code: Int,
    val message: String
)
