/*
 * Holds one day's name, an integer working flag and that day's Period list.
 */
package sa.galbetix.orderdriver.data.models.orderDetails

data class AllPeriod(
    val day: String,
    val is_working: Int,
    val periods: List<Period>
)
