/*
 * Fetches a sharing image or a sharing link for a startDate–endDate range through a Retrofit proxy
 * of SharingApi.
 */
package com.briderix.mvp.model.api.impl

import com.briderix.mvp.model.api.SharingApi
import com.briderix.mvp.model.dto.ShareLinkResponse

import io.reactivex.Flowable

import javax.inject.Inject

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.Retrofit

class SharingApiImpl @Inject constructor(val retrofit: Retrofit) : SharingApi {
    private val api = SharingApi::class.java

    /**
     * Wrapping the result in Response keeps the HTTP status and headers visible, so a non-2xx
     * reply reaches the subscriber as a value rather than as an error.
     */
    override fun getSharingImage(startDate: Long, endDate: Long): Flowable<Response<ResponseBody>> =
        retrofit.create(api).getSharingImage(startDate, endDate)

    override fun getSharingLink(startDate: Long, endDate: Long): Flowable<Response<ShareLinkResponse>> =
        retrofit.create(api).getSharingLink(startDate, endDate)
}
