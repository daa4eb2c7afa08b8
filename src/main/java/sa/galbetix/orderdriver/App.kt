/*
 * Application entry point that, when the process starts, stores the application context in a
 * static holder, starts Koin with five modules, and initializes OneSignal push handling. It also
 * reapplies the locale through LocaleManager on each configuration change.
 */
package sa.galbetix.orderdriver

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import com.onesignal.OneSignal
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import sa.galbetix.orderdriver.di.networkModule
import sa.galbetix.orderdriver.di.prefModule
import sa.galbetix.orderdriver.di.reposModule
import sa.galbetix.orderdriver.di.validationModule
import sa.galbetix.orderdriver.di.viewModelModule
import sa.galbetix.orderdriver.push.NotificationOpenedHandler
import sa.galbetix.orderdriver.push.NotificationReceivedHandler
import sa.galbetix.orderdriver.utils.LocaleManager

class App : Application() {
    companion object {
        /**
         * This is set in onCreate. Reading context or appContext before then throws
         * UninitializedPropertyAccessException, because the field is lateinit.
         */
        lateinit var context: Context

        val appContext: Context
            get() = context
    }

    override fun onCreate() {
        super.onCreate()
        context = applicationContext
        startKoin {
            androidContext(this@App)
            androidLogger()
            modules(listOf(networkModule, reposModule, prefModule, viewModelModule, validationModule))
        }

        // Pushes that arrive while the app is in the foreground are shown as system notifications.
        // The device is unsubscribed when the user turns notifications off.
        OneSignal.startInit(this)
            .setNotificationReceivedHandler(NotificationReceivedHandler())
            .setNotificationOpenedHandler(NotificationOpenedHandler())
            .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
            .unsubscribeWhenNotificationsAreDisabled(true)
            .init()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // This runs after super, so the framework has already applied newConfig before
        // LocaleManager gets the application.
        LocaleManager.setLocale(this)
    }

}
