/*
 * Declares the Retrofit order endpoints. Most of them take a full @Url that replaces the client's
 * base URL, while the order details call uses a fixed constant path.
 */
package sa.galbetix.orderdriver.data.api.orders

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

import sa.galbetix.orderdriver.data.api.impl.ApisConstants
import sa.galbetix.orderdriver.data.models.TrackModel
import sa.galbetix.orderdriver.data.models.count.OrderCountsResponse
import sa.galbetix.orderdriver.data.models.orderDetails.OrderDetailsResponse
import sa.galbetix.orderdriver.data.models.orders.OrdersResponse

interface OrdersApi {

    /**
     * page is appended to the given URL as a query parameter.
     */
    @GET
    suspend fun getOrders(
        @Url url: String,
        @Query("page") page: Int
    ): Response<OrdersResponse>

    @GET
    suspend fun getOrdersCount(
        @Url url: String
    ): Response<OrderCountsResponse>

    @POST
    suspend fun trackDriver(
        @Url url: String,
        @Body trackModel: TrackModel
    ): Response<ResponseBody>

    /**
     * The constant path is resolved against the base URL, and id goes in the query string.
     */
    @GET(ApisConstants.ORDER_DETAILS_API)
    suspend fun getOrderDetails(
        @Query("id") id: Int
    ): Response<OrderDetailsResponse>

    /**
     * Although this is a POST, no body is sent, and id travels as a query parameter.
     */
    @POST
    suspend fun updateOrderStatus(
        @Url url: String,
        @Query("id") id: Int
    ): Response<OrderDetailsResponse>

}
