package sa.galbetix.orderdriver.utils

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import java.util.Locale
import sa.galbetix.orderdriver.data.preferences.PreferenceUtil
import sa.galbetix.orderdriver.data.preferences.UserSession

/**
 * Applies a language to a Context. The language is either read from the stored user session or
 * passed in. In both cases it sets the JVM default locale and returns a new context built from a
 * copied configuration. The passed context itself is left unchanged.
 */
object LocaleManager {
    fun setLocale(c: Context): Context {
        return updateResources(c, getLanguage(c))
    }
    /**
     * May return null, which updateResources rejects with a NullPointerException.
     */
    private fun getLanguage(c:Context): String? {
        val session = UserSession(PreferenceUtil(c))
        return session.getLanguage()
    }

    fun setNewLocale(c: Context, language: String): Context {
        return updateResources(c, language)
    }

    private fun updateResources(context: Context, language: String?): Context {
        val locale = Locale(language!!)
        // This changes the process-wide default locale, not just the returned context.
        Locale.setDefault(locale)

        val res = context.resources
        val config = Configuration(res.configuration)


        config.setLocale(locale)
        return context.createConfigurationContext(config)
    }

    /**
     * From API 24 onward the first locale in the list is used. Older versions read the single
     * locale field.
     */
    fun getLocale(res: Resources): Locale {
        val config = res.configuration
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) config.locales.get(
            0
        ) else config.locale
    }
}
