/*
 * Declares Retrofit calls to read condition stats by id and to create them; both parse the reply
 * straight into the UserConditionStats type from another package rather than a response DTO.
 */
package com.briderix.mvp.model.api

import com.briderix.data.UserConditionStats
import com.briderix.mvp.model.dto.UserConditionStatsRequest
import io.reactivex.Flowable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface UserConditionStatsApi {

    @GET("/conditionStats/{id}")
    fun getUserConditionStatsById(@Path("id") id: Int): Flowable<UserConditionStats>

    @POST("/conditionStats")
    fun createNewUserConditionStats(@Body userConditionStats: UserConditionStatsRequest): Flowable<UserConditionStats>
}
