/*
 * Covers sign-in by email, by token and by cookie, registration with verification, and logout,
 * plus profile, statistics and physical-level calls. Each call is delegated to a new Retrofit
 * proxy of UsersApi built from the privately held Retrofit. Register, verify and the three token
 * or cookie sign-ins all yield TokenResponse, while email login has its own response type.
 */
package com.briderix.mvp.model.api.impl

import com.briderix.mvp.model.api.UsersApi
import com.briderix.mvp.model.dto.EditUserRequest
import com.briderix.mvp.model.dto.LoginEmailRequest
import com.briderix.mvp.model.dto.LoginEmailResponse
import com.briderix.mvp.model.dto.LogoutRequest
import com.briderix.mvp.model.dto.PhysicalLevelRequest
import com.briderix.mvp.model.dto.PhysicalLevelResponse
import com.briderix.mvp.model.dto.ProfileResponse
import com.briderix.mvp.model.dto.RegistrationRequest
import com.briderix.mvp.model.dto.StatisticsResponse
import com.briderix.mvp.model.dto.TokenResponse
import com.briderix.mvp.model.dto.VerificationRequest

import io.reactivex.Completable
import io.reactivex.Flowable

import javax.inject.Inject

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Retrofit

class UsersApiImpl @Inject constructor(private val retrofit: Retrofit) : UsersApi {
    private val usersApi = UsersApi::class.java

    override fun logout(logoutRequest: LogoutRequest): Completable =
        retrofit.create(usersApi).logout(logoutRequest)

    /**
     * Email sign-in returns LoginEmailResponse, unlike register, verify and the three token or
     * cookie sign-ins, which all return TokenResponse.
     */
    override fun loginEmail(request: LoginEmailRequest): Flowable<LoginEmailResponse> =
        retrofit.create(usersApi).loginEmail(request)

    override fun register(request: RegistrationRequest): Flowable<TokenResponse> =
        retrofit.create(usersApi).register(request)

    override fun verify(request: VerificationRequest): Flowable<TokenResponse> =
        retrofit.create(usersApi).verify(request)

    override fun loginWithGoogle(token: String): Flowable<TokenResponse> =
        retrofit.create(usersApi).loginWithGoogle(token)

    override fun loginWithFacebook(token: String): Flowable<TokenResponse> =
        retrofit.create(usersApi).loginWithFacebook(token)

    override fun loginWithKyivstar(cookie: String): Flowable<TokenResponse> =
        retrofit.create(usersApi).loginWithKyivstar(cookie)

    override fun getUsersPhysicalLevel(physicalLevelRequest: PhysicalLevelRequest): Flowable<PhysicalLevelResponse> =
        retrofit.create(usersApi).getUsersPhysicalLevel(physicalLevelRequest)

    /**
     * startDate and endDate are forwarded as given. getStatisticsForAllTime is the variant with no
     * range and the same response type.
     */
    override fun getStatistics(startDate: Long, endDate: Long): Flowable<StatisticsResponse> =
        retrofit.create(usersApi).getStatistics(startDate, endDate)

    override fun getStatisticsForAllTime(): Flowable<StatisticsResponse> =
        retrofit.create(usersApi).getStatisticsForAllTime()

    /**
     * The caller builds the multipart image part and the extra RequestBody and supplies any
     * headers as a map. All three are forwarded untouched, and the reply is the updated profile.
     */
    override fun uploadNewProfilePicture(headers: Map<String, String>,
                                         image: MultipartBody.Part,
                                         request: RequestBody): Flowable<ProfileResponse> =
        retrofit.create(usersApi).uploadNewProfilePicture(headers, image, request)

    /**
     * editUserProfile and getProfile share ProfileResponse with the picture upload, so all three
     * give callers the same profile shape.
     */
    override fun editUserProfile(editUserRequest: EditUserRequest): Flowable<ProfileResponse> =
        retrofit.create(usersApi).editUserProfile(editUserRequest)

    override fun getProfile(): Flowable<ProfileResponse> =
        retrofit.create(usersApi).getProfile()
}
