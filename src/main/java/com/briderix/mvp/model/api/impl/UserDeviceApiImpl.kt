/*
 * Registers a device by posting a UserDeviceRequest through a Retrofit proxy of UserDeviceApi.
 * Because the result is Completable, the caller sees only success or an error, never a reply body.
 */
package com.briderix.mvp.model.api.impl

import com.briderix.mvp.model.api.UserDeviceApi
import com.briderix.mvp.model.dto.UserDeviceRequest

import io.reactivex.Completable

import javax.inject.Inject

import retrofit2.Retrofit

class UserDeviceApiImpl @Inject constructor(val retrofit: Retrofit) : UserDeviceApi {
    private val userDeviceApi = UserDeviceApi::class.java

    override fun postUserDevice(device: UserDeviceRequest): Completable =
        retrofit.create(userDeviceApi).postUserDevice(device)
}
