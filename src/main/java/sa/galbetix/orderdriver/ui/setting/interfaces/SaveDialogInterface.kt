/*
 * Declares callbacks for reporting a saved message and a status change for an id.
 */
package sa.galbetix.orderdriver.ui.setting.interfaces

interface SaveDialogInterface {
    fun onSave(message: String)
    fun onUpdateStatus(id:Int, status: String)
}
