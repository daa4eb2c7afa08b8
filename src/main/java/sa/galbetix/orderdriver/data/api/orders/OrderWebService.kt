/*
 * Turns order operations into Retrofit calls. Each method asks ApiClient for a client built from a
 * base URL and token, sometimes with a language, creates an OrdersApi proxy and returns the raw
 * Response. No state is kept between calls.
 */
package sa.galbetix.orderdriver.data.api.orders

import retrofit2.Response
import okhttp3.ResponseBody

import sa.galbetix.orderdriver.data.api.impl.ApiClient
import sa.galbetix.orderdriver.data.models.TrackModel
import sa.galbetix.orderdriver.data.models.count.OrderCountsResponse
import sa.galbetix.orderdriver.data.models.orderDetails.OrderDetailsResponse
import sa.galbetix.orderdriver.data.models.orders.OrdersResponse

class OrderWebService(private val apiClient: ApiClient) {

    suspend fun getOrders(
        url: String,
        token: String?,
        page: Int,
        lang: String
    ): Response<OrdersResponse> {
        // The same url is both the base and the @Url target, so the request goes there with a page
        // query appended: page 2 gives ?page=2.
        return apiClient.getClient(url, token, lang).create(OrdersApi::class.java).getOrders(
            url,
            page
        )
    }

    suspend fun getOrdersCount(url: String, token: String?): Response<OrderCountsResponse> {
        return apiClient.getClient(url, token).create(OrdersApi::class.java)
            .getOrdersCount(url)
    }

    suspend fun trackDriver(trackModel: TrackModel, token: String?): Response<ResponseBody> {
        // Base url and request url are the same tracker endpoint; the JVM system property
        // orderdriver.tracker.url overrides it.
        val trackerUrl = System.getProperty("orderdriver.tracker.url")
            ?: "https://tracker.sample-host.example/api/order/create/"
        // Passing the tracker URL instead of a caller's url means tracking never uses the order
        // base URL.
        return apiClient.getClient(trackerUrl, token)
            .create(OrdersApi::class.java)
            .trackDriver(trackerUrl, trackModel)
    }

    suspend fun getOrderDetails(
        url: String,
        token: String?,
        id: Int,
        lang: String
    ): Response<OrderDetailsResponse> {
        // Only this call takes its path from ApisConstants, resolved against url, and adds id as a
        // query.
        return apiClient.getClient(url, token, lang).create(OrdersApi::class.java)
            .getOrderDetails(id)
    }

    suspend fun updateOrderStatus(
        url: String,
        token: String?,
        id: Int
    ): Response<OrderDetailsResponse> {
        // Unlike the list and details calls, no language is passed here, and the update is sent as
        // a POST carrying only an id query.
        return apiClient.getClient(url, token).create(OrdersApi::class.java)
            .updateOrderStatus(url, id)
    }


}
