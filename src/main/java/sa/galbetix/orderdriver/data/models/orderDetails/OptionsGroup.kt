/*
 * Describes an option group, named in Arabic and English, listing its available options and the
 * selected ones.
 */
package sa.galbetix.orderdriver.data.models.orderDetails

data class OptionsGroup(
    val description: Any,
    val id: Int,
    val name: String,
    val options: List<Option>,
    val options_group_description_ar: Any,
    val options_group_description_en: Any,
    val options_group_is_required: Int,
    val options_group_multi_select: Int,
    val options_group_name_ar: String,
    val options_group_name_en: String,
    val selected_option: List<SelectedOption>
)
