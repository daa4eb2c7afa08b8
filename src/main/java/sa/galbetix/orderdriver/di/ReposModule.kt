/*
 * Registers two Koin singletons, each repository built from its web service plus a UserSession
 * resolved from another module.
 */
package sa.galbetix.orderdriver.di

import org.koin.dsl.module
import sa.galbetix.orderdriver.data.api.login.LoginWebService
import sa.galbetix.orderdriver.data.api.orders.OrderWebService
import sa.galbetix.orderdriver.data.preferences.UserSession
import sa.galbetix.orderdriver.data.repos.LoginRepo
import sa.galbetix.orderdriver.data.repos.OrdersRepo

var reposModule = module {
    // single keeps one LoginRepo per Koin container, created lazily on first request.
    single { LoginRepo(get<LoginWebService>(), get<UserSession>()) }
    single { OrdersRepo(get<OrderWebService>(), get<UserSession>()) }
}
