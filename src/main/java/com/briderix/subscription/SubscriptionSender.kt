/*
 * Receives the purchase data that the subscription manager forwards after a purchase update.
 */
package com.briderix.subscription

interface SubscriptionSender {
    fun sendSubscriptionToBackend(token: String, productId: String, packageName: String)
}
