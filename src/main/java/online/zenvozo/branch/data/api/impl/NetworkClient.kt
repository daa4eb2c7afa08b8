package online.zenvozo.branch.data.api.impl

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import sa.galbetix.orderdriver.data.api.impl.ApisConstants

/**
 * A Retrofit on the API base url whose client logs error statuses through ErrorLoggingInterceptor.
 */
fun createNetworkClient(): Retrofit {
    val client = OkHttpClient.Builder()
        .addInterceptor(ErrorLoggingInterceptor())
        .build()
    return Retrofit.Builder()
        .baseUrl(ApisConstants.BASE_URL)
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
}
