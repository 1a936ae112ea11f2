/*
 * Posts the user's device details, returning a Completable.
 */
package com.briderix.mvp.model.api

import com.briderix.mvp.model.dto.UserDeviceRequest
import io.reactivex.Completable
import retrofit2.http.Body
import retrofit2.http.POST

interface UserDeviceApi {

    /**
     * Without a leading slash, this path resolves relative to the base URL's path.
     */
    @POST("users/devices")
    fun postUserDevice(@Body device: UserDeviceRequest): Completable
}
