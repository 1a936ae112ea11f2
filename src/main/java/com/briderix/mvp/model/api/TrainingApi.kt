/*
 * Declares Retrofit calls for training activity, completion reports, favourites and free training
 * groups. Calls that only change server state return a Completable, while reads and the completion
 * report return a Flowable carrying the parsed response.
 */
package com.briderix.mvp.model.api

import com.briderix.mvp.model.dto.CompletedExerciseDto
import com.briderix.mvp.model.dto.TrainingActivityResponse
import com.briderix.mvp.model.dto.TrainingCompleteResponse
import com.briderix.mvp.model.dto.TrainingGroupResponse
import com.briderix.mvp.model.dto.TrainingResponse
import io.reactivex.Completable
import io.reactivex.Flowable
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface TrainingApi {

    /**
     * Page and size have no defaults here, so the caller must choose the slice.
     */
    @GET("/trainings/activity")
    fun getTrainingsActivity(
        @Query("page") page: Int,
        @Query("size") size: Int
    ): Flowable<TrainingActivityResponse>

    @POST("/users/me/rating")
    fun informUserRated(): Completable

    /**
     * The completed exercises travel as the request body, serialized by the configured converter,
     * and the training id goes in the path.
     */
    @POST("/trainings/completed/{id}")
    fun informTrainingCompleted(
        @Path("id") id: Int,
        @Body completedExerciseList: List<CompletedExerciseDto>
    ): Flowable<TrainingCompleteResponse>

    @DELETE("/trainings/favourite/{id}")
    fun removeFeaturedTraining(@Path("id") id: Int): Completable

    @POST("/trainings/favourite/{id}")
    fun addFeaturedTraining(@Path("id") id: Int): Completable

    @GET("/trainings/favourite")
    fun getFeaturedTrainings(): Flowable<TrainingResponse>

    @GET("/trainings/free")
    fun getFreeTrainingGroups(): Flowable<List<TrainingGroupResponse>>
}
