/*
 * OkHttp interceptor that rebuilds each outgoing request with fixed JSON Accept and Content-Type
 * headers, the language, the version and an android source tag. A Bearer Authorization header is
 * added only when the token is non-empty.
 */
package sa.galbetix.orderdriver.data.api.impl

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class AcceptResponseInterceptor(
    val token: String = "",
    val lang: String = "en",
    val version: String
) : Interceptor {

    /**
     * For example, token "abc" adds "Authorization: Bearer abc", and the default empty token adds
     * no Authorization. addHeader appends rather than replaces, so a request that already has
     * Accept ends up with two values.
     */
    override fun intercept(chain: Interceptor.Chain?): Response {
        val original = chain?.request()
        val request: Request?
        if (token.isNotEmpty()) {
            val builder = original?.newBuilder()
                ?.header("Authorization", "Bearer $token")
                ?.addHeader("Accept", "application/json")
                ?.addHeader("Accept-Language", lang)
                ?.addHeader("Content-Type", "application/json")
                ?.addHeader("version", version)
                ?.addHeader("source", "android")
            request = builder?.build()
        } else {
            val builder = original?.newBuilder()
                ?.addHeader("Accept", "application/json")
                ?.addHeader("Accept-Language", lang)
                ?.addHeader("Content-Type", "application/json")
                ?.addHeader("version", version)
                ?.addHeader("source", "android")
            request = builder?.build()
        }
        return chain!!.proceed(request)
    }

}
