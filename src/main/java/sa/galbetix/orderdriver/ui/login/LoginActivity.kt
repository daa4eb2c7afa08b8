/*
 * Runs the login screen. A click on btn_login copies the three fields into the view model's
 * loginBody and asks validationUseCase for a validation LiveData, which the shared
 * validationObserver watches. A valid result calls login(). login() stores the name, sets the view
 * model's url and observes the login call. LOADING shows a progress dialog, SUCCESS opens
 * OrdersActivity, and ERROR shows the message in a snackbar. The field views are looked up in
 * onCreate and must be set before any click reaches onClick.
 */
package sa.galbetix.orderdriver.ui.login

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.lifecycle.Observer
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import sa.galbetix.orderdriver.R
import sa.galbetix.orderdriver.data.api.impl.ApisConstants
import sa.galbetix.orderdriver.data.models.Status
import sa.galbetix.orderdriver.data.models.validation.LoginValidation
import sa.galbetix.orderdriver.data.preferences.UserSession
import sa.galbetix.orderdriver.ui.base.BaseActivity
import sa.galbetix.orderdriver.ui.orders.OrdersActivity
import sa.galbetix.orderdriver.ui.views.MyEditText

class LoginActivity : BaseActivity() {

    /**
     * loginBody lives on the Koin-scoped view model, so the values written on each click stay with
     * it between validation and login.
     */
    private val loginViewModel: LoginViewModel by viewModel()
    private val userSession: UserSession by inject()
    private lateinit var etName: MyEditText
    private lateinit var etEmail: MyEditText
    private lateinit var etPassword: MyEditText

    /**
     * One observer instance, so repeated clicks do not stack observers on the validation event.
     */
    private val validationObserver = Observer<LoginValidation> { validation ->
        if (validation.isValid()) {
            login()
        } else {
            val messages = ArrayList<String>()
            // Only invalid fields are read, since a valid field may keep an older message.
            listOf(etName to validation.name, etEmail to validation.email, etPassword to validation.password)
                .filter { !it.second.isValid }
                .forEach { (field, result) ->
                    field.setError()
                    result.message?.let { messages.add(it) }
                }
            // Messages follow the listed field order. An empty name and an empty password give one
            // snackbar with the name message, a line break, then the password message. A failing
            // field without a message is still marked.
            snackBar(messages.joinToString("\n"))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        etName = findViewById(R.id.et_name)
        etEmail = findViewById(R.id.et_email)
        etPassword = findViewById(R.id.et_password)
        findViewById<Button>(R.id.btn_login).setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        if (view?.id == R.id.btn_login) {
            // Email and name are trimmed, but the password is sent exactly as typed, spaces
            // included.
            loginViewModel.loginBody.identity = etEmail.getText().trim()
            loginViewModel.loginBody.password = etPassword.getText()
            loginViewModel.loginBody.name = etName.getText().trim()
            // Every click validates the current field values again and feeds the result to the
            // same observer.
            loginViewModel.validationUseCase.validateLoginData(loginViewModel.loginBody)
                .observe(this, validationObserver)
        }
    }

    private fun login() {
        // The name is not sent; it is kept for the tracker's sub_domain.
        userSession.saveUserName(loginViewModel.loginBody.name)
        loginViewModel.url = ApisConstants.BASE_URL
        // The installed versionName goes to the login call. In LoginTest it arrives as the
        // request's "version" header with the value "1.0".
        val version = packageManager.getPackageInfo(packageName, 0).versionName
        loginViewModel.login(version).observe(this, Observer {
            when (it.status) {
                Status.LOADING -> showProgressDialog()
                Status.SUCCESS -> {
                    dismissProgressDialog()
                    startActivity(Intent(this, OrdersActivity::class.java))
                    // finish() takes the login screen off the back stack, so Back from the orders
                    // list does not return to it.
                    finish()
                }
                Status.ERROR -> {
                    dismissProgressDialog()
                    // An ERROR resource must carry a message, because the !! throws when it is
                    // null.
                    snackBar(it.message!!)
                }
            }
        })
    }
}
