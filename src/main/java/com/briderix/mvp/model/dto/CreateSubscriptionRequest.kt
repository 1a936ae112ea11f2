/*
 * Request body carrying a payment token, subscription id and package name, with a readable
 * toString for logging.
 */
package com.briderix.mvp.model.dto

class CreateSubscriptionRequest(
    var paymentToken: String?,
    var subscriptionId: String?,
    var packageName: String?
) {

    override fun toString(): String {
        return "CreateSubscriptionRequest(paymentToken=$paymentToken, subscriptionId=$subscriptionId, packageName=$packageName)"
    }
}
