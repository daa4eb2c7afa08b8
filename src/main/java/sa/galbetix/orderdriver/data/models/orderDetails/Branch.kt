/*
 * Holds a branch's contact details, string coordinates, open flag, and both all-week and today's
 * period lists.
 */
package sa.galbetix.orderdriver.data.models.orderDetails

data class Branch(
    val address: String,
    val allPeriods: List<AllPeriod>,
    val distance: Any,
    val id: Int,
    val isOpen: Boolean,
    val lat: String,
    val lng: String,
    val name: String,
    val phone: String,
    val todayPeriods: List<TodayPeriod>
)
