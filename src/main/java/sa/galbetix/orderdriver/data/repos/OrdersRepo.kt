/*
 * Wraps each order-related web-service call in a LiveData stream that the UI can observe for
 * loading, then success or error. Every method reads the base URL, the token and, for some calls,
 * the language from UserSession when the call is made, so a changed session affects the next call.
 * Each call runs in a liveData builder on the IO dispatcher and emits a loading Resource first. It
 * then emits a success holding the response body, or an error built from the error body or from a
 * thrown exception. The repo keeps no state of its own between calls.
 */
package sa.galbetix.orderdriver.data.repos

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import kotlinx.coroutines.Dispatchers
import okhttp3.ResponseBody
import sa.galbetix.orderdriver.data.api.impl.ApisConstants
import sa.galbetix.orderdriver.data.api.impl.NetworkErrorHandling
import sa.galbetix.orderdriver.data.api.impl.toErrorBody
import sa.galbetix.orderdriver.data.api.orders.OrderWebService
import sa.galbetix.orderdriver.data.models.Resource
import sa.galbetix.orderdriver.data.models.TrackModel
import sa.galbetix.orderdriver.data.models.count.OrderCountsResponse
import sa.galbetix.orderdriver.data.models.orderDetails.OrderDetailsResponse
import sa.galbetix.orderdriver.data.models.orders.OrdersResponse
import sa.galbetix.orderdriver.data.preferences.UserSession

/**
 * Both dependencies are passed in, and the repo only combines session values with web-service
 * calls without caching any result.
 */
class OrdersRepo(
    private val orderWebService: OrderWebService,
    private val userSession: UserSession
) {

    /**
     * The service argument is appended directly to the session's base URL, so the endpoint is that
     * base followed by the service text, and page is passed through unchanged.
     */
    fun getOrders(service: String, page: Int): LiveData<Resource<OrdersResponse>> =
        liveData(Dispatchers.IO) {
            // Loading is emitted before the request so observers can show progress while the
            // suspend call runs on the IO dispatcher.
            emit(Resource.loading(null))
            try {
                orderWebService.getOrders(
                    url = userSession.getUrl() + service, token = userSession.getToken(),
                    page = page, lang = userSession.getLanguage()
                ).let {
                    // A successful status with no body is treated like a failure and falls into
                    // the error branch.
                    if (it.isSuccessful && it.body() != null) {
                        emit(Resource.success(data = it.body()!!))
                    } else {
                        // If the error body is absent, the non-null assertion throws and the catch
                        // block below turns that into an error emission; string() reads the body
                        // once, on the IO thread.
                        val errorResponse = it.errorBody()!!.string()
                        emit(
                            Resource.error(
                                NetworkErrorHandling.getErrorMessageFromErrorBody(
                                    errorResponse
                                ), null
                            )
                        )
                    }
                }

            } catch (exception: Throwable) {
                // Catching Throwable covers network exceptions as well as the assertion above, so
                // these failures end the stream with an error emission after loading.
                emit(Resource.error(exception.toErrorBody(), null))
                exception.printStackTrace()
            }
        }

    /**
     * Unlike the other calls, this request goes to the bare base URL, and the id and language
     * select the order.
     */
    fun getOrderDetails(id: Int): LiveData<Resource<OrderDetailsResponse>> = liveData(Dispatchers.IO) {
        emit(Resource.loading(null))
        try {
            orderWebService.getOrderDetails(
                url = userSession.getUrl(), token = userSession.getToken(),
                id = id, lang = userSession.getLanguage()
            ).let {
                if (it.isSuccessful && it.body() != null) {
                    emit(Resource.success(data = it.body()!!))
                } else {
                    val errorResponse = it.errorBody()!!.string()
                    emit(
                        Resource.error(
                            NetworkErrorHandling.getErrorMessageFromErrorBody(
                                errorResponse
                            ), null
                        )
                    )
                }
            }
        } catch (exception: Throwable) {
            emit(Resource.error(exception.toErrorBody(), null))
            exception.printStackTrace()
        }
    }

    /**
     * Sends only the tracking model and the token, with no URL or language from the session; the
     * success data is nullable, so a successful call with no body emits success holding null.
     */
    fun trackOrder(trackModel: TrackModel): LiveData<Resource<ResponseBody?>> = liveData(Dispatchers.IO) {
        emit(Resource.loading(null))
        try {
            val res = orderWebService.trackDriver(trackModel, userSession.getToken())
            // An unsuccessful tracking call emits nothing beyond the loading state
            if (res.isSuccessful) {
                emit(Resource.success(data = res.body()))
            }

        } catch (exception: Throwable) {
            emit(Resource.error(exception.toErrorBody(), null))
            exception.printStackTrace()
        }
    }

    /**
     * The status string is appended to the base URL as the endpoint path, so each status maps to
     * its own route, and no language is sent.
     */
    fun updateOrderStatus(status: String, id: Int): LiveData<Resource<OrderDetailsResponse>> =
        liveData(Dispatchers.IO) {
            emit(Resource.loading(null))
            try {
                orderWebService.updateOrderStatus(
                    url = userSession.getUrl() + status, token = userSession.getToken(),
                    id = id
                ).let {
                    if (it.isSuccessful && it.body() != null) {
                        emit(Resource.success(data = it.body()!!))
                    } else {
                        val errorResponse = it.errorBody()!!.string()
                        emit(
                            Resource.error(
                                NetworkErrorHandling.getErrorMessageFromErrorBody(
                                    errorResponse
                                ), null
                            )
                        )
                    }
                }
            } catch (exception: Throwable) {
                emit(Resource.error(exception.toErrorBody(), null))
                exception.printStackTrace()
            }
        }

    /**
     * Uses a fixed path constant and sends only the token, with no language or paging.
     */
    fun getOrderCount(): LiveData<Resource<OrderCountsResponse>> =
        liveData(Dispatchers.IO) {
            emit(Resource.loading(null))
            try {
                orderWebService.getOrdersCount(
                    url = userSession.getUrl() + ApisConstants.ORDERS_COUNT, token = userSession.getToken()
                ).let {
                    if (it.isSuccessful && it.body() != null) {
                        emit(Resource.success(data = it.body()!!))
                    } else {
                        val errorResponse = it.errorBody()!!.string()
                        emit(
                            Resource.error(
                                NetworkErrorHandling.getErrorMessageFromErrorBody(
                                    errorResponse
                                ), null
                            )
                        )
                    }
                }
            } catch (exception: Throwable) {
                // Handled like the other calls: the exception is converted to an error body for
                // observers, then its stack trace is printed.
                emit(Resource.error(exception.toErrorBody(), null))
                exception.printStackTrace()
            }
        }

}
