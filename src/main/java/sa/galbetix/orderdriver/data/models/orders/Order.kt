/*
 * One order's details; each field except type is nullable and defaults to null.
 */
package sa.galbetix.orderdriver.data.models.orders

/**
 * type alone is mutable after construction and starts at 0.
 */
data class Order(
    val created_at: Long? = null,
    val created_at_formated: String? = null,
    val customer_mobile: String? = null,
    val customer_name: String? = null,
    val deliver_option: String? = null,
    val branch_name: String? = null,
    val id: Int? = null,
    val status: Int? = null,
    val statusColor: String? = null,
    val statusName: String? = null,
    val total_order: String? = null,
    var type: Int = 0,
)
