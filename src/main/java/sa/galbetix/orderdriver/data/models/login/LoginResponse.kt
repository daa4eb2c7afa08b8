/*
 * Pairs an access token string with one Identity record.
 */
package sa.galbetix.orderdriver.data.models.login

data class LoginResponse(val access_token: String, val identity: Identity)
