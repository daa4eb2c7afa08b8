/*
 * OkHttp interceptor that sets "Authorization: Bearer <token>" on each request and replaces any
 * existing Authorization value. An empty token still sends "Bearer ".
 */
package sa.galbetix.orderdriver.data.api.impl

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class AuthenticationInterceptor(private val token: String) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain?): Response {

        val original = chain?.request()

        val builder = original?.newBuilder()
            ?.header("Authorization", "Bearer $token")

        val request = builder?.build()

        return chain!!.proceed(request)
    }

}
