/*
 * Defines how the user's session and profile data are stored and read: first and last name, access
 * and Firebase tokens, device and app identifiers, and one flag per intro video that records
 * whether it was shown.
 */
package com.briderix.mvp.model

import com.briderix.data.User
import com.briderix.mvp.model.dto.UserResponse

interface DataManager {

    fun saveUserMainData(user: User)

    val deviceId : String

    fun readUserName(): String?

    fun readUserLastName(): String?

    fun logOut()

    fun saveUserData(user: UserResponse)

    fun saveUserData(userId: Long, token: String)

    fun isUserLoggedIn() : Boolean

    fun saveUserToken(token: String?)

    fun saveFirebaseDeviceToken(token: String?)

    /**
     * Each save...Shown call only sets a flag, and the interface offers no way to reset one.
     */
    fun saveVideoOnboardingShown()

    fun saveVideoPersonalProgramShown()

    fun saveVideoCharityShown()

    fun isVideoOnboardingShown(): Boolean

    fun isVideoPersonalProgramShown(): Boolean

    fun isVideoCharityShown(): Boolean

    val appId : String

    fun readFirebaseToken(): String?

    fun readAccessToken(): String?
}
