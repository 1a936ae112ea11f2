/*
 * Reads, edits, creates and deletes the user's training program through a TrainingProgramApi proxy
 * that is built anew from the injected Retrofit on every call. Each edit method sends one request
 * object and returns Single<TrainingProgramResponse>, so a subscriber gets exactly one updated
 * program or an error. Lookup by id and the temporary program use Flowable instead, and deletion
 * uses Completable.
 */
package com.briderix.mvp.model.api.impl

import com.briderix.mvp.model.api.TrainingProgramApi
import com.briderix.mvp.model.dto.EditGoalRequest
import com.briderix.mvp.model.dto.EditLocationRequest
import com.briderix.mvp.model.dto.EditMeasurementsRequest
import com.briderix.mvp.model.dto.EditPhysicalLevelRequest
import com.briderix.mvp.model.dto.EditTrainingDaysRequest
import com.briderix.mvp.model.dto.EditTrainingProgramRequest
import com.briderix.mvp.model.dto.TrainingProgramDto
import com.briderix.mvp.model.dto.TrainingProgramRequest
import com.briderix.mvp.model.dto.TrainingProgramResponse

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single

import javax.inject.Inject

import retrofit2.Retrofit

class TrainingProgramApiImpl @Inject constructor(val retrofit: Retrofit)
    : TrainingProgramApi {
    private val api = TrainingProgramApi::class.java

    /**
     * Goal, location, days, physical level and measurements each have their own request type,
     * while editTrainingProgram takes a combined EditTrainingProgramRequest. All six methods
     * resolve to the same TrainingProgramResponse.
     */
    override fun editTrainingGoal(newGoal: EditGoalRequest): Single<TrainingProgramResponse> =
        retrofit.create(api).editTrainingGoal(newGoal)

    override fun editTrainingLocation(newLocation: EditLocationRequest):
            Single<TrainingProgramResponse> =
        retrofit.create(api).editTrainingLocation(newLocation)

    override fun editTrainingDays(days: EditTrainingDaysRequest): Single<TrainingProgramResponse> =
        retrofit.create(api).editTrainingDays(days)

    override fun editPhysicalLevel(physicalLevel: EditPhysicalLevelRequest): Single<TrainingProgramResponse> =
        retrofit.create(api).editPhysicalLevel(physicalLevel)

    override fun editBodyMeasurements(bodyMeasurements: EditMeasurementsRequest): Single<TrainingProgramResponse> =
        retrofit.create(api).editBodyMeasurements(bodyMeasurements)

    override fun editTrainingProgram(editTrainingProgram: EditTrainingProgramRequest):
            Single<TrainingProgramResponse> =
        retrofit.create(api).editTrainingProgram(editTrainingProgram)

    override fun getCurrentTrainingProgram(): Single<TrainingProgramResponse> =
        retrofit.create(api).getCurrentTrainingProgram()

    override fun getTrainingProgramById(id: Int): Flowable<TrainingProgramResponse> =
        retrofit.create(api).getTrainingProgramById(id)

    /**
     * Creation replies with TrainingProgramDto rather than TrainingProgramResponse, so its result
     * is not interchangeable with what the edit and get methods return.
     */
    override fun requestNewTrainingProgram(trainingProgramRequest: TrainingProgramRequest):
            Single<TrainingProgramDto> =
        retrofit.create(api).requestNewTrainingProgram(trainingProgramRequest)

    override fun getTmpTrainingProgram(): Flowable<TrainingProgramResponse> =
        retrofit.create(api).getTmpTrainingProgram()

    /**
     * Takes no argument, so the caller does not pick which program is removed; only completion or
     * an error reaches the subscriber.
     */
    override fun deleteTrainingProgram(): Completable =
        retrofit.create(api).deleteTrainingProgram()
}
