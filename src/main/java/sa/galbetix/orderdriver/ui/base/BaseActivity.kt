/*
 * Base for the app's activities, giving each one a locale-wrapped context, a fixed orientation, a
 * shared loading dialog, toolbar setup and snackbar messages. onCreate prepares the dialog and the
 * content root. Subclasses inflate their layout in their own onCreate, and onPostCreate then looks
 * for a toolbar inside it. menuId, iconResId and enableBack decide the options menu, the
 * navigation icon and how the home button behaves. Titles go to the toolbar's titleTV once it
 * exists, and to the framework title before that.
 */
package sa.galbetix.orderdriver.ui.base

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import online.zenvozo.branch.utils.Utils
import sa.galbetix.orderdriver.R
import sa.galbetix.orderdriver.utils.LocaleManager
import sa.galbetix.orderdriver.utils.ProgressDialog

@SuppressLint("Registered")
abstract class BaseActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Assigned in onCreate, so calling showProgressDialog or dismissProgressDialog before then
     * throws UninitializedPropertyAccessException.
     */
    lateinit var loadingDialog: ProgressDialog
    private var enableBack: Boolean = false
    private var toolbar: Toolbar? = null

    /**
     * 0 means no menu is inflated and the superclass decides.
     */
    private var menuId = 0
    /**
     * 0 means no custom icon, so ic_back is used if back is enabled.
     */
    private var iconResId = 0

    /**
     * Set in onCreate to the android.R.id.content frame, which snackBar anchors to, so snackBar
     * must not run before onCreate.
     */
    private lateinit var rootView : FrameLayout
    var primaryBaseContext: Context? = null

    private var tvToolbarTitle: TextView? = null
    private var toolbarTitle: String? = title?.toString()

    /**
     * primaryBaseContext keeps the context as passed in, while the superclass receives the
     * LocaleManager-wrapped one, so this activity's resources resolve in the chosen locale.
     */
    override fun attachBaseContext(base: Context) {
        primaryBaseContext = base
        super.attachBaseContext(LocaleManager.setLocale(base))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        rootView = findViewById(android.R.id.content)
        loadingDialog = ProgressDialog(this)
        // Phones are locked to portrait and tablets to landscape, as decided by
        // Utils.checkIsTablet.
        requestedOrientation = if (Utils.checkIsTablet(this).not()) {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
    }

    /**
     * Runs after the subclass onCreate, so the layout is already inflated. If no view_toolbar is
     * found, toolbar stays null and none of the setup below runs.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        val toolbar: ViewGroup? = findViewById(R.id.view_toolbar)
        if (toolbar != null) {
            this.toolbar = toolbar.findViewById(R.id.view_toolbar)
        }

        if (this.toolbar != null) {
            setSupportActionBar(this.toolbar!!)
            // Blanks the built-in title so only the custom titleTV shows text.
            this.toolbar!!.title = ""
            tvToolbarTitle = this.toolbar!!.findViewById(R.id.titleTV)
            tvToolbarTitle?.text = title
            if (enableBack) {
                // With back enabled, iconResId 0 gives ic_back and any other value gives that
                // icon. Without back, an icon is shown only when iconResId is nonzero.
                this.toolbar!!.setNavigationIcon(if (iconResId == 0) R.drawable.ic_back else iconResId)
            } else if (iconResId != 0) {
                this.toolbar!!.setNavigationIcon(iconResId)
            }
        }
    }


    fun showProgressDialog() {
        loadingDialog.show()
    }

    fun dismissProgressDialog() {
        loadingDialog.dismiss()
    }

    override fun setTitle(title: CharSequence) {
        toolbarTitle = title.toString()
        tvToolbarTitle?.run {
            this.text = title
        } ?: run {
            super.setTitle(title)
        }
    }

    override fun setTitle(titleId: Int) {
        toolbarTitle = getString(titleId)
        tvToolbarTitle?.run {
            this.setText(titleId)
        } ?: run {
            super.setTitle(titleId)
        }
    }

    /**
     * Shows a long snackbar on the content root with white text. The error flag is meant to select
     * the background colour.
     */
    fun snackBar(message:String, error:Boolean = true){
        val snackbar = Snackbar.make(rootView, message, Snackbar.LENGTH_LONG)
        val snackbarView: View = snackbar.view
        if (error)
            snackbarView.setBackgroundColor(
                ContextCompat.getColor(
                    this, R.color.colorAccent
                )
            )
        else
            snackbarView.setBackgroundColor(
                ContextCompat.getColor(
                    this, R.color.colorAccent
                )
            )
        val snackBarTextView: TextView = snackbarView.findViewById(com.google.android.material.R.id.snackbar_text)
        snackBarTextView.setTextColor(resources.getColor(R.color.colorWhite))
        snackbar.show()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // A nonzero menuId inflates that menu and returns true so the menu is shown.
        return if (menuId != 0) {
            menuInflater.inflate(menuId, menu)
            true
        } else
            super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The home button triggers back only when enableBack is set. Otherwise it falls
            // through to the superclass.
            android.R.id.home -> if (enableBack) {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Does nothing here, so subclasses override it to handle clicks.
     */
    override fun onClick(view: View?) {}

}
