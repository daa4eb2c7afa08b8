/*
 * Paging counters for an order list; every field defaults to null.
 */
package sa.galbetix.orderdriver.data.models.orders

data class Meta(
    val currentPage: Int? = null,
    val pageCount: Int? = null,
    val perPage: Int? = null,
    val totalCount: Int? = null
)
