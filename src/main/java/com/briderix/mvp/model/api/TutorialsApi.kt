/*
 * Declares one Retrofit call fetching video tutorials, parsed into a single VideoTutorialDto.
 */
package com.briderix.mvp.model.api

import com.briderix.mvp.model.dto.VideoTutorialDto
import io.reactivex.Flowable
import retrofit2.http.GET

interface TutorialsApi {

    @GET("/tutorials/video")
    fun getVideoTutorials(): Flowable<VideoTutorialDto>
}
