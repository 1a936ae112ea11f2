/*
 * Requests statistics for a start and end date as a streamed image or as a link, each wrapped in a
 * Response that exposes the HTTP status and headers.
 */
package com.briderix.mvp.model.api

import com.briderix.mvp.model.dto.ShareLinkResponse
import io.reactivex.Flowable
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query
import retrofit2.http.Streaming

interface SharingApi {

    @GET("/share/image/statistics")
    @Streaming
    @Headers("Content-Type:image/jpeg")
    fun getSharingImage(
        @Query("startDate") startDate: Long,
        @Query("endDate") endDate: Long
    ): Flowable<Response<ResponseBody>>

    @GET("/share/link/statistics")
    fun getSharingLink(
        @Query("startDate") startDate: Long,
        @Query("endDate") endDate: Long
    ): Flowable<Response<ShareLinkResponse>>
}
