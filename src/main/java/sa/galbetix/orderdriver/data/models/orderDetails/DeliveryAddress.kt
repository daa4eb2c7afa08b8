/*
 * Holds a delivery address with area and city names in three variants each, plus coordinates kept
 * as strings.
 */
package sa.galbetix.orderdriver.data.models.orderDetails

data class DeliveryAddress(
    val address_id: Int,
    val areaName: String,
    val areaNameAr: String,
    val areaNameEn: String,
    val cityName: String,
    val cityNameAr: String,
    val cityNameEn: String,
    val description: String,
    val latitude: String,
    val longitude: String
)
