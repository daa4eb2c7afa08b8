/*
 * Logs client-error responses from OkHttp. Each request goes down the chain unchanged. When the
 * reply's status is 400, 401, 403 or 404, an info line tagged with this class's simple name is
 * written. Every response is returned as is.
 */
package online.zenvozo.branch.data.api.impl

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response
import java.net.HttpURLConnection

class ErrorLoggingInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)

        // Other status codes fall through with no log, and the response body is never read here.
        when (response.code()) {
            HttpURLConnection.HTTP_BAD_REQUEST -> {
                Log.i(javaClass.simpleName, "bad Request");
            }
            HttpURLConnection.HTTP_UNAUTHORIZED -> {
                Log.i(javaClass.simpleName, "bad Request");
            }
            HttpURLConnection.HTTP_FORBIDDEN -> {
                Log.i(javaClass.simpleName, "bad Request");
            }
            HttpURLConnection.HTTP_NOT_FOUND -> {
                Log.i(javaClass.simpleName, "bad Request");
            }
        }
        return response
    }
}
