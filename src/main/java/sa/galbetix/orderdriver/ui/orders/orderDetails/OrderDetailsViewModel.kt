/*
 * Keeps the order details screen's state between calls. Each method passes the current field
 * values to OrdersRepo and returns its LiveData unchanged, so callers set orderId, status or
 * trackModel first.
 */
package sa.galbetix.orderdriver.ui.orders.orderDetails

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import okhttp3.ResponseBody

import sa.galbetix.orderdriver.data.models.Resource
import sa.galbetix.orderdriver.data.models.TrackModel
import sa.galbetix.orderdriver.data.models.orderDetails.OrderDetailsResponse
import sa.galbetix.orderdriver.data.models.ordrsStatus.CancelReason
import sa.galbetix.orderdriver.data.repos.OrdersRepo

class OrderDetailsViewModel(private val ordersRepo: OrdersRepo) : ViewModel() {

    /**
     * Defaults to 0 until the screen sets it; both orderDetails and updateStatus read it at call
     * time.
     */
    var orderId = 0

    var status = ""
    var orderDetailsResponse: OrderDetailsResponse? = null
    /**
     * Kept for the screen only; no method here reads force, cancelReason or orderDetailsResponse.
     */
    var force = true
    var cancelReason = CancelReason()
    var trackModel = TrackModel()


    fun orderDetails(): LiveData<Resource<OrderDetailsResponse>> {
        return ordersRepo.getOrderDetails(id = orderId)
    }

    fun trackOrder(): LiveData<Resource<ResponseBody?>> {
        return ordersRepo.trackOrder(trackModel)
    }

    fun updateStatus(): LiveData<Resource<OrderDetailsResponse>> {
        return ordersRepo.updateOrderStatus(status, orderId)
    }
}
