/*
 * Provides login validation through Koin factories, so every injection builds new instances.
 */
package sa.galbetix.orderdriver.di

import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import sa.galbetix.orderdriver.data.models.validation.LoginValidation
import sa.galbetix.orderdriver.ui.login.ValidationUseCase

var validationModule = module {
    factory { LoginValidation() }
    // androidContext() fails unless startKoin declared an Android context.
    factory { ValidationUseCase(androidContext(), get<LoginValidation>()) }
}
