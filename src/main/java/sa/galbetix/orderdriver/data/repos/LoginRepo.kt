/*
 * Runs a login request and exposes its progress as LiveData of Resource: loading first, then
 * success with the response or error with a message. On success, the token, cached profile and url
 * are saved to UserSession before success is emitted.
 */
package sa.galbetix.orderdriver.data.repos

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import kotlinx.coroutines.Dispatchers
import sa.galbetix.orderdriver.data.api.impl.NetworkErrorHandling
import sa.galbetix.orderdriver.data.api.impl.toErrorBody
import sa.galbetix.orderdriver.data.api.login.LoginWebService
import sa.galbetix.orderdriver.data.models.Resource
import sa.galbetix.orderdriver.data.models.login.LoginBody
import sa.galbetix.orderdriver.data.models.login.LoginResponse
import sa.galbetix.orderdriver.data.preferences.UserSession

class LoginRepo(
    private val loginApi: LoginWebService,
    private val userSession: UserSession
) {

    fun login(
        url: String,
        loginBody: LoginBody,
        version: String
    ): LiveData<Resource<LoginResponse>> =
        liveData(Dispatchers.IO) {
            // The block runs on Dispatchers.IO once the LiveData has an active observer, so
            // loading is the first value observers see.
            emit(Resource.loading(null))
            try {
                val body = loginApi.loginApi(url,loginBody,version)
                val response = body.body()
                // Success needs both a successful status and a non-null body; otherwise the error
                // branch runs.
                if (body.isSuccessful && response!=null){
                    userSession.saveToken(response.access_token)
                    userSession.saveCachedProfile(response.identity)
                    userSession.saveUrl(url)
                    emit(Resource.success(response))
                }else{
                    val er = body.errorBody()!!.string()
                    emit(Resource.error(NetworkErrorHandling.getErrorMessageFromErrorBody(er), null))
                }
            } catch (exception: Throwable) {
                // Thrown errors, including network failures, also end as an error with null data.
                emit(Resource.error(data = null, message = exception.toErrorBody()))
                exception.printStackTrace()
            }
        }


}
