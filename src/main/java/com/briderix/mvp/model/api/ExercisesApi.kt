/*
 * Declares Retrofit calls for listing exercises and managing favourites; lists arrive through a
 * Flowable, while favourite changes return a Completable that only signals completion or error.
 */
package com.briderix.mvp.model.api

import com.briderix.mvp.model.dto.ExercisesResponse
import io.reactivex.Completable
import io.reactivex.Flowable
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ExercisesApi {

    /**
     * Retrofit drops any null query value, so only the filters actually supplied reach the server.
     */
    @GET("/exercises")
    fun getExercises(
        @Query("page") page: Int,
        @Query("size") size: Int,
        @Query("filter") filter: String?,
        @Query("muscle") muscle: String?,
        @Query("gender") gender: String?,
        @Query("location") location: String?
    ): Flowable<ExercisesResponse>

    @DELETE("/exercises/favourite/{id}")
    fun removeFeaturedExercise(@Path("id") id: Int): Completable

    @POST("/exercises/favourite/{id}")
    fun addFeaturedExercise(@Path("id") id: Int): Completable

    @GET("/exercises/favourite")
    fun getFeaturedExercises(): Flowable<ExercisesResponse>
}
