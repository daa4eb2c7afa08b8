/*
 * Gives the rest of the app typed reads and writes on one private SharedPreferences file. Each
 * setter opens its own editor and calls apply(), so the change shows in memory at once and is
 * written to disk later. Typed getters take the caller's default for a missing key. save and get
 * pair up through JSON text stored under a key.
 */
package sa.galbetix.orderdriver.data.preferences

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import sa.galbetix.orderdriver.utils.SHARED_PREFERENCE_DEFAULT_NAME

/**
 * Reads and writes the app's SharedPreferences file. Strings default to "", and objects are kept
 * as Gson JSON.
 */
class PreferenceUtil(context: Context) {

    /**
     * MODE_PRIVATE keeps the file readable only by this app's user id.
     */
    private val preferences: SharedPreferences =
        context.getSharedPreferences(SHARED_PREFERENCE_DEFAULT_NAME, Context.MODE_PRIVATE)
    private val gson = Gson()

    fun setStringValue(key: String, value: String?) {
        preferences.edit().putString(key, value).apply()
    }

    fun getStringValue(key: String, defaultValue: String = ""): String {
        // The elvis turns the platform's nullable return into a non-null String, so callers never
        // check for null.
        return preferences.getString(key, defaultValue) ?: defaultValue
    }

    fun setIntValue(key: String, value: Int) {
        preferences.edit().putInt(key, value).apply()
    }

    fun getIntValue(key: String, defaultValue: Int): Int {
        // Android's getInt throws ClassCastException if the key holds another type, for example a
        // String written by setStringValue.
        return preferences.getInt(key, defaultValue)
    }

    fun setBooleanValue(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }

    fun getBooleanValue(key: String, defaultValue: Boolean): Boolean {
        return preferences.getBoolean(key, defaultValue)
    }

    /**
     * A null value removes the key.
     */
    fun save(key: String, value: Any?) {
        preferences.edit().putString(key, value?.let { gson.toJson(it) }).apply()
    }

    fun <T> get(key: String, type: Class<T>): T? {
        // A missing key returns null before Gson runs. Otherwise the stored JSON is parsed as
        // type, so a key must be read with a class compatible with what save wrote.
        return preferences.getString(key, null)?.let { gson.fromJson(it, type) }
    }
}
