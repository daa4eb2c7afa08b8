/*
 * Declares a Koin module with one PreferenceUtil built on the Android context and one UserSession
 * whose argument Koin resolves through get().
 */
package sa.galbetix.orderdriver.di

import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import sa.galbetix.orderdriver.data.preferences.PreferenceUtil
import sa.galbetix.orderdriver.data.preferences.UserSession

val prefModule = module {
    single { PreferenceUtil(androidContext()) }
    single { UserSession(get()) }

}
