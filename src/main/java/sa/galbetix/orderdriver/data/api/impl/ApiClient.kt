/*
 * Builds a Retrofit client with Gson conversion on top of OkHttp. Each call adds headers through
 * AcceptResponseInterceptor, applies 30-second timeouts and logs traffic.
 */
package sa.galbetix.orderdriver.data.api.impl

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ApiClient {

    private var retrofit: Retrofit? = null

    private val baseURL = ApisConstants.BASE_URL
    /**
     * This value is in seconds and is used for the connect, read and write timeouts alike.
     */
    private val REQUEST_TIMEOUT = 30

    /**
     * Its level is never set here, so it keeps the HttpLoggingInterceptor default, NONE.
     */
    private var logging: HttpLoggingInterceptor = HttpLoggingInterceptor()


    private fun getHttpLogClient(token: String, lang: String, version: String): OkHttpClient {
        val client = OkHttpClient().newBuilder()
            .addInterceptor(AcceptResponseInterceptor(token, lang, version))
            .connectTimeout(REQUEST_TIMEOUT.toLong(), TimeUnit.SECONDS)
            .readTimeout(REQUEST_TIMEOUT.toLong(), TimeUnit.SECONDS)
            .writeTimeout(REQUEST_TIMEOUT.toLong(), TimeUnit.SECONDS)

        // This is added after the header interceptor, so it sees the headers that interceptor
        // added.
        client.addInterceptor(logging)

        return client.build()
    }

    /**
     * Each call builds a new Retrofit and overwrites the field. baseUrl must be an absolute URL
     * ending in "/", as Retrofit requires. A null token becomes "", so no Authorization header is
     * sent.
     */
    fun getClient(
        baseUrl: String = "",
        token: String? = "",
        lang: String = "",
        version: String = "5"
    ): Retrofit {
        retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .client(getHttpLogClient(token.orEmpty(), lang, version))
            .build()
        return retrofit as Retrofit
    }
}
