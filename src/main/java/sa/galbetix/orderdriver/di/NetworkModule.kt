/*
 * Declares a Koin module with single shared instances of ApiClient and the login and order web
 * services. Koin fills each constructor argument through get().
 */
package sa.galbetix.orderdriver.di

import online.zenvozo.branch.data.api.impl.createNetworkClient
import org.koin.dsl.module
import retrofit2.Retrofit
import sa.galbetix.orderdriver.data.api.impl.ApiClient
import sa.galbetix.orderdriver.data.api.login.LoginWebService
import sa.galbetix.orderdriver.data.api.orders.OrderWebService

/**
 * This is built once, when the file's top-level values are first loaded.
 */
val retrofit: Retrofit = createNetworkClient()

val networkModule = module {
    single { ApiClient() }
    single{ LoginWebService(get()) }
    single{ OrderWebService(get()) }

}
