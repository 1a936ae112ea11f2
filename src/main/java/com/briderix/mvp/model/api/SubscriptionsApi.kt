/*
 * Declares two Retrofit POSTs that create a subscription: the first sends a request body, the
 * second none; both complete or fail without a value.
 */
package com.briderix.mvp.model.api

import com.briderix.mvp.model.dto.CreateSubscriptionRequest
import io.reactivex.Completable
import retrofit2.http.Body
import retrofit2.http.POST

interface SubscriptionsApi {

    @POST("/subscriptions/google")
    fun createSubscription(@Body subscriptionRequest: CreateSubscriptionRequest): Completable

    @POST("/subscriptions/kyivstar")
    fun createSubscriptionKyivstar(): Completable


}
