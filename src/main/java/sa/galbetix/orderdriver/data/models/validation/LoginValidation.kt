/*
 * Groups the email, password and name validation results, and the form passes only when all three
 * pass.
 */
package sa.galbetix.orderdriver.data.models.validation

class LoginValidation(
) {
    var email: Validation = Validation()
    var password: Validation = Validation()
    var name: Validation = Validation()

    fun isValid(): Boolean {
        return email.isValid && password.isValid && name.isValid
    }
}
