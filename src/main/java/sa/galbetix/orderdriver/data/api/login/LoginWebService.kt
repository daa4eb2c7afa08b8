/*
 * Wraps the login call by building a client for the given base URL and version, then posting the
 * body through a LoginApi proxy.
 */
package sa.galbetix.orderdriver.data.api.login

import retrofit2.Response

import sa.galbetix.orderdriver.data.api.impl.ApiClient
import sa.galbetix.orderdriver.data.models.login.LoginBody
import sa.galbetix.orderdriver.data.models.login.LoginResponse

class LoginWebService(private val apiClient: ApiClient) {

    suspend fun loginApi(url: String, loginBody: LoginBody, version: String): Response<LoginResponse> {
        // The raw Response is returned, so callers check the status code themselves.
        return apiClient.getClient(url, version = version).create(LoginApi::class.java).login(loginBody)
    }

}
