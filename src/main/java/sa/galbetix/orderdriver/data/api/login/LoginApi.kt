/*
 * Declares the Retrofit login call, which is a POST of the login body to the constant login path.
 */
package sa.galbetix.orderdriver.data.api.login

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

import sa.galbetix.orderdriver.data.api.impl.ApisConstants
import sa.galbetix.orderdriver.data.models.login.LoginBody
import sa.galbetix.orderdriver.data.models.login.LoginResponse

interface LoginApi {

    /**
     * This path is resolved against the base URL of whichever client creates this interface.
     */
    @POST(ApisConstants.LOGIN_API)
    suspend fun login(@Body loginBody: LoginBody): Response<LoginResponse>

}
