/*
 * Holds the paging state for the orders screen and passes requests to OrdersRepo. orders() reads
 * service and currentPage at the moment it is called, so callers set both first, and each call
 * returns a new LiveData from the repository.
 */
package sa.galbetix.orderdriver.ui.orders

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import sa.galbetix.orderdriver.data.api.impl.ApisConstants
import sa.galbetix.orderdriver.data.models.Resource
import sa.galbetix.orderdriver.data.models.count.OrderCountsResponse
import sa.galbetix.orderdriver.data.models.orders.Meta
import sa.galbetix.orderdriver.data.models.orders.OrdersResponse
import sa.galbetix.orderdriver.data.repos.OrdersRepo
import sa.galbetix.orderdriver.utils.singleLiveData.SingleLiveEvent

class OrdersViewModel(private val ordersRepo: OrdersRepo) : ViewModel() {
    /**
     * Starts at page 1 and is changed only by callers.
     */
    var currentPage = 1
    var service = ApisConstants.ALL_ORDERS_API

    var meta = Meta()
    val idLiveData = SingleLiveEvent<Int>()
    fun orders() : LiveData<Resource<OrdersResponse>> =   ordersRepo.getOrders(service, currentPage)

    fun ordersCount(): LiveData<Resource<OrderCountsResponse>> =   ordersRepo.getOrderCount()
}
