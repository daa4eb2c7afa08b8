/*
 * Pairs paging data with a page of orders; neither field may be null.
 */
package sa.galbetix.orderdriver.data.models.orders

import java.util.ArrayList

data class OrdersResponse(
    val _meta: Meta,
    val orders: ArrayList<Order>
)
