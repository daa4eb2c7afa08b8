/*
 * Holds the backend base URL and the endpoint paths that are resolved against it.
 */
package sa.galbetix.orderdriver.data.api.impl

object ApisConstants {

    /**
     * The JVM system property orderdriver.api.url, read on each use, points the app at another
     * backend.
     */
    val BASE_URL: String
        get() = System.getProperty("orderdriver.api.url") ?: "https://staging.backend.example/api/v2/"

    /**
     * These paths have no leading slash, so Retrofit resolves them beneath the base URL's path. A
     * leading slash would resolve them from the host root instead.
     */
    const val LOGIN_API = "user/login-driver"
    const val ALL_ORDERS_API = "driver-orders/index/"
    const val ACCEPT_ORDER_API = "branch-orders/accept/"
    const val IN_ROUTE_ORDERS_API = "driver-orders/in-route-ready/"
    const val DELIVERED_ORDERS_API = "driver-orders/is-delivered/"
    const val ORDER_DETAILS_API = "driver-orders/view/"
    const val DRIVERS_API = "branch-orders/drivers-list/"
    const val ASSIGN_DRIVER_API = "branch-orders/assign/"
    const val ORDERS_COUNT = "driver-orders/numbers/"
}
