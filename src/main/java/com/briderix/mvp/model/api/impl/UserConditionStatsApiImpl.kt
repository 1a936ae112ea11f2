package com.briderix.mvp.model.api.impl

import com.briderix.data.UserConditionStats
import com.briderix.mvp.model.api.UserConditionStatsApi
import com.briderix.mvp.model.dto.UserConditionStatsRequest

import io.reactivex.Flowable

import javax.inject.Inject

import retrofit2.Retrofit

class UserConditionStatsApiImpl @Inject constructor(val retrofit: Retrofit) : UserConditionStatsApi {
    private val api = UserConditionStatsApi::class.java

    /**
     * Replies are typed as UserConditionStats from com.briderix.data rather than a dto class, so
     * that type must match what the converter reads.
     */
    override fun createNewUserConditionStats(userConditionStats: UserConditionStatsRequest): Flowable<UserConditionStats> =
        retrofit.create(api).createNewUserConditionStats(userConditionStats)

    override fun getUserConditionStatsById(id: Int): Flowable<UserConditionStats> =
        retrofit.create(api).getUserConditionStatsById(id)
}
