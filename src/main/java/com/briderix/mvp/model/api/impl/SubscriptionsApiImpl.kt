/*
 * Creates subscriptions through a Retrofit proxy of SubscriptionsApi. Both methods return
 * Completable, so subscribers learn only success or failure, and no reply body is surfaced.
 */
package com.briderix.mvp.model.api.impl

import com.briderix.mvp.model.api.SubscriptionsApi
import com.briderix.mvp.model.dto.CreateSubscriptionRequest

import io.reactivex.Completable

import javax.inject.Inject

import retrofit2.Retrofit

class SubscriptionsApiImpl @Inject constructor(val retrofit: Retrofit) : SubscriptionsApi {
    override fun createSubscription(subscriptionRequest: CreateSubscriptionRequest): Completable =
        retrofit.create(SubscriptionsApi::class.java).createSubscription(subscriptionRequest)

    override fun createSubscriptionKyivstar(): Completable =
        retrofit.create(SubscriptionsApi::class.java).createSubscriptionKyivstar()
}
