/*
 * Holds the login form data and the target url. login passes both, together with the version, to
 * LoginRepo and returns the repo's LiveData unchanged.
 */
package sa.galbetix.orderdriver.ui.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import sa.galbetix.orderdriver.data.models.Resource
import sa.galbetix.orderdriver.data.models.login.LoginBody
import sa.galbetix.orderdriver.data.models.login.LoginResponse
import sa.galbetix.orderdriver.data.repos.LoginRepo

class LoginViewModel(
    private val loginRepo: LoginRepo,
    val validationUseCase: ValidationUseCase)
    : ViewModel() {

    /**
     * A single mutable body that the screen fills before login is called.
     */
    val loginBody = LoginBody()

    fun login(version: String): LiveData<Resource<LoginResponse>> {
        return loginRepo.login(url, loginBody, version)
    }
    /**
     * Read when login is called, so it must be set beforehand. It defaults to empty.
     */
    var url: String = ""


}
