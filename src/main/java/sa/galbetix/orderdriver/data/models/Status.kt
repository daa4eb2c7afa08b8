/*
 * Lists the three load states that Resource carries: success, error and loading.
 */
package sa.galbetix.orderdriver.data.models

enum class Status {
    SUCCESS,
    ERROR,
    LOADING
}
