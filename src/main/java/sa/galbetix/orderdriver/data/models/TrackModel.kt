/*
 * Holds the driver-tracking payload: the order id, the branch, address and driver coordinates as
 * strings, a token and a subdomain, with every field defaulting to an empty string.
 */
package sa.galbetix.orderdriver.data.models

data class TrackModel(
    var external_order_id: String = "",
    var branch_longitude: String = "",
    var branch_latitude: String = "",
    var address_longitude: String = "",
    var address_latitude: String = "",
    var driver_longitude: String = "",
    var driver_latitude: String = "",
    var access_token: String = "",
    var sub_domain: String = "",
)
