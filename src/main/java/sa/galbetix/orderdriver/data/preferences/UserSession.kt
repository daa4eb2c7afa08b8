/*
 * Keeps the signed-in driver's token, API URL, cached profile, username, language and delivered
 * and undelivered counts, backed by a PreferenceUtil. Save methods write the preference first and
 * then the in-memory field. Most getters read preferences only while their field is still null,
 * then serve the cached value. login and logout change token, username and profile together, and
 * isUserLoggedIn depends only on the token.
 */
package sa.galbetix.orderdriver.data.preferences

import android.text.TextUtils
import sa.galbetix.orderdriver.data.models.login.Identity
import sa.galbetix.orderdriver.utils.KEY_LANGUAGE
import sa.galbetix.orderdriver.utils.LANGUAGE_ENGLISH

class UserSession(private val mPreferenceUtil: PreferenceUtil) {

    /**
     * Each field is null until it is loaded or saved, and a null field makes its getter fall back
     * to preferences.
     */
    private var mToken: String? = null
    private var mUrl: String? = null
    private var mCachedProfile: Identity? = null

    private var mUsername: String? = null



    private var mLanguage: String? = null
    private var mUnDelivered: Int? = null
    private var mDelivered: Int? = null

    /**
     * Sets User name in local variables and shared preference
     *
     * @param name User name
     */
    private fun setUsername(name: String) {
        mUsername = name
        mPreferenceUtil.setStringValue(USER_NAME_KEY, name)
    }

    fun getUsername(): String {
        if (mUsername == null) {
            mUsername = mPreferenceUtil.getStringValue(
                USER_NAME_KEY
            )
        }
        // Once cached, the name is returned without rereading preferences, so only setUsername,
        // through login or logout, changes it.
        return mUsername!!
    }



    /**
     * Stores user token, username and cache the profile
     *
     * @param token Login token
     * @param user Profile
     */
    fun login(
        token: String,
        user: Identity
    ) {
        saveToken(token)
        setUsername(user.name)
        saveCachedProfile(user)
    }

    /**
     * Delete data that is related to the user
     */
    fun logout() {
        mUsername = null
        // Token and username are overwritten with empty strings rather than removed, which makes
        // isUserLoggedIn return false afterwards.
        saveToken("")
        setUsername("")
        saveCachedProfile(null)
    }

    fun isUserLoggedIn(): Boolean {
        // TextUtils.isEmpty treats both null and empty as empty, so a missing or cleared token
        // means logged out.
        return !TextUtils.isEmpty(getToken())
    }

    fun saveToken(token: String?) {
        mPreferenceUtil.setStringValue(LOGGED_IN_TOKEN, token)
        mToken = token
    }

    fun saveLanguage(lang: String) {
        mPreferenceUtil.setStringValue(KEY_LANGUAGE, lang)
        mLanguage = lang
    }

    fun saveDelivered(numDel: Int) {
        mPreferenceUtil.setIntValue(DELIVERED, numDel)
        mDelivered = numDel
    }

    fun getDelivered(): Int {
        if (mDelivered == null) {
            // Defaults to 0 when no count is stored.
            mDelivered = mPreferenceUtil.getIntValue(
                DELIVERED, 0
            )
        }
        return mDelivered!!
    }

    fun saveUnDelivered(numDel: Int) {
        mPreferenceUtil.setIntValue(UN_DELIVERED, numDel)
        mUnDelivered = numDel
    }

    /**
     * Uses the USER_NAME key, which is separate from the USER_NAME_KEY used by login and
     * getUsername, and getName rereads it on every call with no cache.
     */
    fun saveUserName(name: String?) {
        mPreferenceUtil.setStringValue(USER_NAME, name)
    }

    fun getName(): String {
        return mPreferenceUtil.getStringValue(USER_NAME)
    }

    fun getUnDelivered(): Int {
        if (mUnDelivered == null) {
            mUnDelivered = mPreferenceUtil.getIntValue(
                UN_DELIVERED, 0
            )
        }
        return mUnDelivered!!
    }

    fun getLanguage(): String {
        if (mLanguage == null) {
            // Falls back to LANGUAGE_ENGLISH when no language has been saved.
            mLanguage = mPreferenceUtil.getStringValue(
                KEY_LANGUAGE, LANGUAGE_ENGLISH
            )
        }
        return mLanguage!!
    }

    fun saveUrl(url: String?) {
        mPreferenceUtil.setStringValue(URL, url)
        mUrl = url
    }

    fun getToken(): String {
        if (mToken == null) {
            mToken = mPreferenceUtil.getStringValue(LOGGED_IN_TOKEN)
        }
        return mToken!!
    }

    fun getUrl(): String {
        if (mUrl == null) {
            mUrl = mPreferenceUtil.getStringValue(URL)
        }
        return mUrl!!
    }

    fun saveCachedProfile(user: Identity?) {
        mPreferenceUtil.save(CACHED_PROFILE, user)
        mCachedProfile = user
    }

    fun getUser(): Identity? {
        // A null profile is never held as cached, so after logout or with nothing stored, every
        // call repeats the preference lookup.
        if (mCachedProfile == null) {
            mCachedProfile = mPreferenceUtil.get(CACHED_PROFILE,
                Identity::class.java)
        }

        return mCachedProfile
    }

    companion object {
        private const val USER_NAME_KEY = "USER_NAME_KEY"

        const val LOGGED_IN_TOKEN = "LOGIN_TOKEN"
        const val URL = "API_URL"
        private const val CACHED_PROFILE = "CACHED_PROFILE"
        const val DELIVERED = "delivered"
        const val UN_DELIVERED = "undelivered"
        const val USER_NAME = "user_name"
    }
}
