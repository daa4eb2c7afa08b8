/*
 * Checks the identity, password and name of a LoginBody, writes each result and its message into
 * one shared LoginValidation, then posts that object through a SingleLiveEvent. Each call returns
 * the same event, so an observer only needs to be attached once.
 */
package sa.galbetix.orderdriver.ui.login

import android.content.Context
import online.zenvozo.branch.utils.Utils
import sa.galbetix.orderdriver.R
import sa.galbetix.orderdriver.data.models.login.LoginBody
import sa.galbetix.orderdriver.data.models.validation.LoginValidation
import sa.galbetix.orderdriver.utils.singleLiveData.SingleLiveEvent

class ValidationUseCase (
    val context: Context,
    private val loginValidation: LoginValidation
) {


    private val loginValidationLiveData: SingleLiveEvent<LoginValidation> = SingleLiveEvent()

    /**
     * Identity is checked in two steps. "abc" is not empty but fails Utils.isValidEmail, so it
     * gets plz_enter_valid_email, while "" gets plz_enter_mail. Password and name only need to be
     * non-empty.
     */
    fun validateLoginData(loginBody: LoginBody): SingleLiveEvent<LoginValidation> {

        if (loginBody.identity.isEmpty()) {
            loginValidation.email.isValid = false
            loginValidation.email.message = context.getString(R.string.plz_enter_mail)
        } else if (!Utils.isValidEmail(loginBody.identity)) {
            loginValidation.email.isValid = false
            loginValidation.email.message = context.getString(R.string.plz_enter_valid_email)
        } else {
            // When a field becomes valid, only isValid changes, and the message set earlier is
            // kept.
            loginValidation.email.isValid = true
        }
        if (loginBody.password.isEmpty()) {
            loginValidation.password.isValid = false
            loginValidation.password.message = context.getString(R.string.plz_enter_password)
        } else {
            loginValidation.password.isValid = true
        }
        if (loginBody.name.isEmpty()) {
            loginValidation.name.isValid = false
            loginValidation.name.message = context.getString(R.string.plz_enter_name)
        } else {
            loginValidation.name.isValid = true
        }
        // Posts the same LoginValidation instance that every call modifies, rather than a copy.
        loginValidationLiveData.postValue(loginValidation)
        return loginValidationLiveData

    }



}
