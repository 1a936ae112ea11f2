/*
 * Handles featured-training toggles, completion reports, paged activity history, the rating notice
 * and free training groups by delegating each call to a new Retrofit proxy of TrainingApi. With
 * the RxJava2 call adapter these return types require, nothing is sent until the returned object
 * is subscribed, and each new subscription sends the request again.
 */
package com.briderix.mvp.model.api.impl

import com.briderix.mvp.model.api.TrainingApi
import com.briderix.mvp.model.dto.CompletedExerciseDto
import com.briderix.mvp.model.dto.TrainingActivityResponse
import com.briderix.mvp.model.dto.TrainingCompleteResponse
import com.briderix.mvp.model.dto.TrainingGroupResponse
import com.briderix.mvp.model.dto.TrainingResponse

import io.reactivex.Completable
import io.reactivex.Flowable

import javax.inject.Inject

import retrofit2.Retrofit

class TrainingApiImpl @Inject constructor(val retrofit: Retrofit) : TrainingApi {
    private val trainingApi = TrainingApi::class.java

    override fun addFeaturedTraining(id: Int): Completable =
        retrofit.create(trainingApi).addFeaturedTraining(id)

    override fun removeFeaturedTraining(id: Int): Completable =
        retrofit.create(trainingApi).removeFeaturedTraining(id)

    override fun getFeaturedTrainings(): Flowable<TrainingResponse> =
        retrofit.create(trainingApi).getFeaturedTrainings()

    /**
     * Sends the training id together with the whole list of completed exercises in one call, and
     * yields a TrainingCompleteResponse rather than bare success.
     */
    override fun informTrainingCompleted(id: Int,
                                         completedExerciseList: List<CompletedExerciseDto>):
            Flowable<TrainingCompleteResponse> =
        retrofit.create(trainingApi).informTrainingCompleted(id, completedExerciseList)

    override fun getTrainingsActivity(page: Int, size: Int):
            Flowable<TrainingActivityResponse> =
        retrofit.create(trainingApi).getTrainingsActivity(page, size)

    override fun informUserRated(): Completable =
        retrofit.create(trainingApi).informUserRated()

    /**
     * Yields the groups as one List in a single emission, with no page or size arguments.
     */
    override fun getFreeTrainingGroups(): Flowable<List<TrainingGroupResponse>> =
        retrofit.create(trainingApi).getFreeTrainingGroups()
}
