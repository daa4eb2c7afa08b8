/*
 * Carries four order counts, each kept as a string, not a number.
 */
package sa.galbetix.orderdriver.data.models.count

data class OrderCountsResponse(
    val all: String,
    val inRouteReady: String,
    val delivered: String,
    val undelivered: String)
