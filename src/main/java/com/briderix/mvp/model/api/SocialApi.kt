/*
 * Declares one Retrofit call that fetches the current social program as a Flowable.
 */
package com.briderix.mvp.model.api

import com.briderix.mvp.model.dto.SocialProgramResponse
import io.reactivex.Flowable
import retrofit2.http.GET

interface SocialApi {

    @GET("/social/programs/actual")
    fun getActualSocialProgram(): Flowable<SocialProgramResponse>

}
