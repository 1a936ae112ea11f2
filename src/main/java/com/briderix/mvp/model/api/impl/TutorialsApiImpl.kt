/*
 * Fetches video tutorials through a Retrofit proxy of TutorialsApi. The Flowable is typed as a
 * single VideoTutorialDto, not as a list.
 */
package com.briderix.mvp.model.api.impl

import com.briderix.mvp.model.api.TutorialsApi
import com.briderix.mvp.model.dto.VideoTutorialDto

import io.reactivex.Flowable

import javax.inject.Inject

import retrofit2.Retrofit

class TutorialsApiImpl @Inject constructor(val retrofit: Retrofit) : TutorialsApi {
    override fun getVideoTutorials(): Flowable<VideoTutorialDto> =
        retrofit.create(TutorialsApi::class.java).getVideoTutorials()
}
