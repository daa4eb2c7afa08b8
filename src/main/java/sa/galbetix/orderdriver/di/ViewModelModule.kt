/*
 * Declares Koin view models for the login, order list and order details screens, each resolving
 * its dependencies from other modules.
 */
package sa.galbetix.orderdriver.di

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import sa.galbetix.orderdriver.data.repos.LoginRepo
import sa.galbetix.orderdriver.data.repos.OrdersRepo
import sa.galbetix.orderdriver.ui.login.LoginViewModel
import sa.galbetix.orderdriver.ui.login.ValidationUseCase
import sa.galbetix.orderdriver.ui.orders.OrdersViewModel
import sa.galbetix.orderdriver.ui.orders.orderDetails.OrderDetailsViewModel

val viewModelModule = module {
    viewModel { LoginViewModel(get<LoginRepo>(), get<ValidationUseCase>()) }
    // Both order view models receive the same OrdersRepo, since reposModule declares it with
    // single.
    viewModel { OrdersViewModel(get<OrdersRepo>()) }
    viewModel { OrderDetailsViewModel(get<OrdersRepo>()) }
}
