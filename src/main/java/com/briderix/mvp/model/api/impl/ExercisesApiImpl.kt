/*
 * Serves paged exercise queries and featured-exercise changes by building a Retrofit proxy of
 * ExercisesApi on each call and delegating to it. The only state is the injected Retrofit and the
 * interface class token.
 */
package com.briderix.mvp.model.api.impl

import com.briderix.mvp.model.api.ExercisesApi
import com.briderix.mvp.model.dto.ExercisesResponse

import io.reactivex.Completable
import io.reactivex.Flowable

import javax.inject.Inject

import retrofit2.Retrofit

class ExercisesApiImpl @Inject constructor(val retrofit: Retrofit) : ExercisesApi {
    val api: Class<ExercisesApi> = ExercisesApi::class.java

    /**
     * The four nullable filters are passed through unchanged, and the ExercisesApi annotations
     * decide how a null is encoded.
     */
    override fun getExercises(page: Int, size: Int, filter: String?, muscle: String?,
                              gender: String?, location: String?): Flowable<ExercisesResponse> =
        retrofit.create(api).getExercises(page, size, filter, muscle, gender, location)

    override fun getFeaturedExercises(): Flowable<ExercisesResponse> =
        retrofit.create(api).getFeaturedExercises()

    override fun addFeaturedExercise(id: Int): Completable =
        retrofit.create(api).addFeaturedExercise(id)

    override fun removeFeaturedExercise(id: Int): Completable =
        retrofit.create(api).removeFeaturedExercise(id)
}
