/*
 * Fetches the current social program by asking the injected Retrofit for a SocialApi proxy on each
 * call and returning its Flowable unchanged.
 */
package com.briderix.mvp.model.api.impl

import com.briderix.mvp.model.api.SocialApi
import com.briderix.mvp.model.dto.SocialProgramResponse

import io.reactivex.Flowable

import javax.inject.Inject

import retrofit2.Retrofit

class SocialApiImpl @Inject constructor(val retrofit: Retrofit) : SocialApi {
    override fun getActualSocialProgram(): Flowable<SocialProgramResponse> =
        retrofit.create(SocialApi::class.java).getActualSocialProgram()
}
