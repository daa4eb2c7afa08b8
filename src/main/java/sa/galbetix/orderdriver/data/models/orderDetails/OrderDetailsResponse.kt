/*
 * Holds one order's details as a single record: its area, branch and city, customer and delivery
 * address, money amounts, items, payment method, driver log, status, and the flags that say which
 * status changes are allowed.
 */
package sa.galbetix.orderdriver.data.models.orderDetails

/**
 * Only success, error, created_at_formated, the two customer fields, deliver_option and currency
 * have defaults, so every other field must be given when an instance is built. The four can flags
 * are nullable, so null stays distinct from false. Success is the only var.
 */
data class OrderDetailsResponse(
    var success: Boolean? = null,
    val error: String? = null,
    val area: Area,
    val branch: Branch,
    val branch_name: String,
    val canSetDelivered: Boolean?,
    val canSetInRoute:Boolean?,
    val canDriverAccept: Boolean?,
    val canSetUndelivered: Boolean?,
    val cancel_reason: Any,
    val city: City,
    val client_notes: String,
    val created_at: Int,
    val created_at_formated: String? = null,
    val customer_mobile: String? = null,
    val customer_name: String? = null,
    val deliver_option: String? = null,
    val delivery_address: DeliveryAddress,
    val delivery_fee: Int,
    val delivery_minimum: Int,
    val driverLog: List<DriverLog>,
    val id: Int,
    val items: List<Item>,
    val payment_method: PaymentMethod,
    val status: Int,
    val statusColor: String,
    val statusName: String,
    val sub_total: Double,
    val total_order: Double,
    val vat: Double,
    val voucher_code: String,
    val voucher_discount: Double,
    val currency: Currency?=null,
)
