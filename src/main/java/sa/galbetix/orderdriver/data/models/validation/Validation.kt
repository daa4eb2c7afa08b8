/*
 * Holds one field's validation result: a pass flag, an optional message and a type label, not
 * valid by default.
 */
package sa.galbetix.orderdriver.data.models.validation

data class Validation(
    var isValid: Boolean = false,
    var message: String? = null,
    var type: String = ""
)
