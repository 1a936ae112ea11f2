/*
 * Implements DataManager on top of one private SharedPreferences file, which is opened through the
 * application instance when the object is built. Writes go through edit() followed by
 * Editor.apply(), so they are stored asynchronously. Reads return null or false for a key that was
 * never written. Login state depends only on the access token, so logOut ends the session by
 * clearing that token. deviceId is looked up again in the system's secure settings on every
 * access.
 */
package com.briderix.mvp.model

import android.content.Context
import android.content.SharedPreferences
import android.provider.Settings

import com.briderix.FitStarApplication
import com.briderix.data.User
import com.briderix.extensions.logD
import com.briderix.mvp.model.dto.UserResponse

import javax.inject.Inject

class DataManagerImpl @Inject constructor() : DataManager {

    companion object {
        private const val KEY_USER_FIRST_NAME = "USER_FIRST_NAME"
        private const val KEY_USER_LAST_NAME = "USER_LAST_NAME"
        private const val KEY_ACCESS_TOKEN = "KEY_ACCESS_TOKEN"
        private const val KEY_FIREBASE_DEVICE_TOKEN = "FIREBASE_TOKEN"
        private const val KEY_IS_VIDEO_ONBOARDING_SHOWN = "KEY_IS_VIDEO_ONBOARDING_SHOWN"
        private const val KEY_IS_VIDEO_PERSONAL_PROGRAM_SHOWN =
            "KEY_IS_VIDEO_PERSONAL_PROGRAM_SHOWN"
        private const val KEY_IS_VIDEO_CHARITY_SHOWN = "KEY_IS_VIDEO_CHARITY_SHOWN"
    }

    private val preferencesName = "com.fitstar"
    /**
     * This is resolved during construction, so FitStarApplication.instance must already be
     * available when the object is created.
     */
    private val preferences: SharedPreferences = FitStarApplication.instance
        .getSharedPreferences(preferencesName, Context.MODE_PRIVATE)

    override val deviceId: String
        get() = Settings.Secure.getString(
            FitStarApplication.instance.contentResolver,
            Settings.Secure.ANDROID_ID
        )

    override fun isUserLoggedIn(): Boolean {
        // Any stored non-null token counts as logged in; only an absent key gives false.
        return readAccessToken() != null
    }

    override fun logOut() {
        clearCacheDir()
        // Putting a null string in SharedPreferences removes the key, so afterwards
        // readAccessToken returns null and isUserLoggedIn turns false.
        saveUserToken(null)
    }

    override fun readUserName(): String? {
        return preferences.getString(KEY_USER_FIRST_NAME, null)
    }

    override fun readUserLastName(): String? {
        return preferences.getString(KEY_USER_LAST_NAME, null)
    }

    override fun saveUserMainData(user: User) {
        // The Kotlin apply block puts both names into one editor, and the trailing .apply() is
        // Editor.apply(), which stores them together.
        preferences.edit().apply {
            putString(KEY_USER_FIRST_NAME, user.firstName)
            putString(KEY_USER_LAST_NAME, user.lastName)
        }.apply()

    }

    override fun saveUserData(user: UserResponse) {
    }

    override fun saveUserData(userId: Long, token: String) {
    }

    override fun saveUserToken(token: String?) {
        // Here Editor.apply() is called inside the Kotlin apply block itself, so the write is
        // stored before the block returns the editor.
        preferences.edit().apply() {
            putString(KEY_ACCESS_TOKEN, token)
            apply()
        }
        logD("save token")
    }

    override fun readFirebaseToken(): String? {
        return preferences.getString(KEY_FIREBASE_DEVICE_TOKEN, null)
    }

    override fun readAccessToken(): String? {
        val result = preferences.getString(KEY_ACCESS_TOKEN, null)
        logD("access token read")
        return result
    }

    override fun saveFirebaseDeviceToken(token: String?) {
        preferences.edit().apply {
            putString(KEY_FIREBASE_DEVICE_TOKEN, token)
            apply()
        }
    }

    override val appId: String
        get() = ""

    /**
     * The video flags are only ever written as true, so once a video is marked shown this class
     * never reports it unseen again.
     */
    override fun saveVideoOnboardingShown() {
        preferences.edit().apply() {
            putBoolean(KEY_IS_VIDEO_ONBOARDING_SHOWN, true)
            apply()
        }
    }

    override fun saveVideoPersonalProgramShown() {
        preferences.edit().apply() {
            putBoolean(KEY_IS_VIDEO_PERSONAL_PROGRAM_SHOWN, true)
            apply()
        }
    }

    override fun saveVideoCharityShown() {
        preferences.edit().apply() {
            putBoolean(KEY_IS_VIDEO_CHARITY_SHOWN, true)
            apply()
        }
    }

    override fun isVideoOnboardingShown(): Boolean {
        // The false default makes a fresh install report every video as not yet shown.
        return preferences.getBoolean(KEY_IS_VIDEO_ONBOARDING_SHOWN, false)
    }

    override fun isVideoPersonalProgramShown(): Boolean {
        return preferences.getBoolean(KEY_IS_VIDEO_PERSONAL_PROGRAM_SHOWN, false)
    }

    override fun isVideoCharityShown(): Boolean {
        return preferences.getBoolean(KEY_IS_VIDEO_CHARITY_SHOWN, false)
    }

    private fun clearCacheDir() {

    }

}
