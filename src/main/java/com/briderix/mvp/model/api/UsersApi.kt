/*
 * Declares Retrofit calls for account lifecycle, profile and statistics. Registration,
 * verification and third-party logins return a TokenResponse, email login has its own response
 * type, and profile edits and picture uploads return a ProfileResponse; only logout is a
 * Completable.
 */
package com.briderix.mvp.model.api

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
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface UsersApi {

    @POST("/users/logout")
    fun logout(@Body logoutRequest: LogoutRequest): Completable

    @POST("/users/level")
    fun getUsersPhysicalLevel(@Body physicalLevelRequest: PhysicalLevelRequest): Flowable<PhysicalLevelResponse>

    @POST("/users")
    fun register(@Body request: RegistrationRequest): Flowable<TokenResponse>

    @POST("/users/activate")
    fun verify(@Body request: VerificationRequest): Flowable<TokenResponse>

    @POST("/users/auth")
    fun loginEmail(@Body request: LoginEmailRequest): Flowable<LoginEmailResponse>

    /**
     * Each external login sends its token as a query parameter rather than in a body.
     */
    @POST("/users/auth/facebook")
    fun loginWithFacebook(@Query("token") token: String): Flowable<TokenResponse>

    @POST("/users/auth/google")
    fun loginWithGoogle(@Query("token") token: String): Flowable<TokenResponse>

    /**
     * The parameter is named cookie but is sent as the token query parameter, like the other
     * logins.
     */
    @POST("/users/auth/kyivstar")
    fun loginWithKyivstar(@Query("token") cookie: String): Flowable<TokenResponse>

    @GET("/users/statistics")
    fun getStatistics(
        @Query("startDate") startDate: Long,
        @Query("endDate") endDate: Long
    ): Flowable<StatisticsResponse>

    /**
     * Same path as getStatistics but with no date range, so Retrofit adds no query parameters
     * here.
     */
    @GET("/users/statistics")
    fun getStatisticsForAllTime(): Flowable<StatisticsResponse>

    @GET("/users/me")
    fun getProfile(): Flowable<ProfileResponse>

    @PATCH("/users")
    fun editUserProfile(@Body editUserRequest: EditUserRequest): Flowable<ProfileResponse>

    @Multipart
    @POST("/users/image")
    fun uploadNewProfilePicture(
        @HeaderMap headers: Map<String, String>,
        @Part image: MultipartBody.Part,
        @Part("file") request: RequestBody
    ): Flowable<ProfileResponse>
}
