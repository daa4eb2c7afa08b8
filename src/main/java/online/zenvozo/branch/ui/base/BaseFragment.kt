/*
 * Base for fragments hosted by a BaseActivity that need a loading dialog. onAttach keeps the host,
 * and onCreate builds the ProgressDialog. The helpers forward titles to the host and view lookups
 * to rootView, which subclasses assign themselves.
 */
package online.zenvozo.branch.ui.base

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import sa.galbetix.orderdriver.ui.base.BaseActivity
import sa.galbetix.orderdriver.utils.ProgressDialog

abstract class BaseFragment : Fragment(), View.OnClickListener {
    private var progressDialog: AlertDialog? = null
    protected lateinit var baseActivity: BaseActivity
    lateinit var loadingDialog: ProgressDialog
    var rootView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadingDialog = ProgressDialog(requireContext())
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(requireActivity())
        // Throws ClassCastException if the host activity is not a BaseActivity.
        this.baseActivity = activity as BaseActivity

    }

    /**
     * Usable only after onCreate, since loadingDialog is lateinit and unset before then.
     */
    fun showProgressDialog(isDefault: Boolean = true) {
        loadingDialog.isDefault = isDefault
        loadingDialog.show()
    }

    fun dismissProgressDialog() {
        loadingDialog.dismiss()

    }

    /**
     * Returns null until a subclass assigns rootView.
     */
    protected fun findViewById(id: Int): View? {
        return rootView?.findViewById(id)
    }

    protected fun getResColor(id: Int): Int {
        return resources.getColor(id)
    }

    protected fun setTitle(title: CharSequence) {
        // Needs onAttach to have run, or the lateinit baseActivity throws.
        baseActivity.setTitle(title)
    }

    protected fun setTitle(titleId: Int) {
        baseActivity.setTitle(titleId)
    }

    override fun onClick(v: View?) {

    }

}
