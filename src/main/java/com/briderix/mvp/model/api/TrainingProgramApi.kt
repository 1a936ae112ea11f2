/*
 * Declares Retrofit calls to read, create, delete and edit the user's training program. Every edit
 * is a PATCH to the same path, so the server can tell them apart only by the fields in each body
 * type, and each returns the updated program as a Single that emits once or fails.
 */
package com.briderix.mvp.model.api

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
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path

interface TrainingProgramApi {

    /**
     * The path fixes id 1, so this always fetches that one program.
     */
    @GET("/trainingPrograms/1")
    fun getTmpTrainingProgram(): Flowable<TrainingProgramResponse>

    @GET("/trainingPrograms/{id}")
    fun getTrainingProgramById(@Path("id") id: Int): Flowable<TrainingProgramResponse>

    @GET("/trainingPrograms/actual")
    fun getCurrentTrainingProgram(): Single<TrainingProgramResponse>

    /**
     * Unlike the other calls, creation yields a TrainingProgramDto rather than a
     * TrainingProgramResponse.
     */
    @POST("/trainingPrograms")
    fun requestNewTrainingProgram(@Body trainingProgramRequest: TrainingProgramRequest): Single<TrainingProgramDto>

    @PATCH("/trainingPrograms")
    fun editTrainingProgram(@Body editTrainingProgram: EditTrainingProgramRequest): Single<TrainingProgramResponse>

    /**
     * No id is sent; the request targets the collection path itself.
     */
    @DELETE("/trainingPrograms")
    fun deleteTrainingProgram(): Completable

    /**
     * Each following method differs from editTrainingProgram only in its body type and parameter
     * name.
     */
    @PATCH("/trainingPrograms")
    fun editTrainingDays(@Body days: EditTrainingDaysRequest): Single<TrainingProgramResponse>

    @PATCH("/trainingPrograms")
    fun editTrainingGoal(@Body newGoal: EditGoalRequest): Single<TrainingProgramResponse>

    @PATCH("/trainingPrograms")
    fun editPhysicalLevel(@Body physicalLevel: EditPhysicalLevelRequest): Single<TrainingProgramResponse>

    @PATCH("/trainingPrograms")
    fun editTrainingLocation(@Body newLocation: EditLocationRequest): Single<TrainingProgramResponse>

    @PATCH("/trainingPrograms")
    fun editBodyMeasurements(@Body bodyMeasurements: EditMeasurementsRequest): Single<TrainingProgramResponse>
}
