/*
 * Mutable login payload whose identity, password and device token all default to empty strings.
 */
package sa.galbetix.orderdriver.data.models.login

data class LoginBody(
    var identity:String = "",
    var password: String = "",
    var device_token: String= "",
    @Transient
    var name: String = ""
    )
