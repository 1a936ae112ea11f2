/*
 * Starts a Google Play Billing connection as soon as it is built and, on request, buys the one
 * subscription product listed in skuList. Construction creates the BillingClient with a purchase
 * listener and begins connecting. startSubscriptionProcess then queries that product's details and
 * launches a billing flow on the stored activity for each result. Purchase results arrive later on
 * the listener, which forwards each purchase's token, product id and package name to
 * subscriptionSender. startSubscriptionProcess acts only once connection setup has completed
 * successfully; before that it does nothing.
 */
package com.briderix.subscription

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.briderix.extensions.logD
import com.briderix.extensions.logE

class FitstarSubscriptionManager(
    private val activity: Activity,
    private val subscriptionSender: SubscriptionSender
) {
    /**
     * Assigned in init rather than at declaration because the builder needs the purchase listener
     * made there; every later call goes through this one client.
     */
    private var billingClient: BillingClient

    init {
        val activityToUse = activity
        // The billing library calls this after a billing flow or another purchase change; a null
        // list forwards nothing. Inside this lambda, this is the manager itself.
        val pur = PurchasesUpdatedListener { billingResult, list ->
            logD(this, "onPurchaseUpdated called")
            logD(this, "onPurchaseUpdated() response ${billingResult.responseCode}")
            list?.let { purchases ->
                for (purchase: Purchase in purchases) {
                    logD(this, "purchase token ${purchase.purchaseToken}, OI ${purchase.orderId}")
                    logD(this, "purchase ${purchase.originalJson}")
                    // Forwarding depends only on the list being non-null; the response code is
                    // just logged above.
                    subscriptionSender.sendSubscriptionToBackend(purchase.purchaseToken, purchase.sku, purchase.packageName)
                }
            }
        }
        billingClient = BillingClient.newBuilder(
            activityToUse
        ).setListener(pur)
            .enablePendingPurchases()
            .build()

        // Connecting is asynchronous: the constructor returns before setup finishes, and the
        // outcome arrives on this listener.
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingServiceDisconnected() {
                // Inside this object expression, this refers to the listener object, not the
                // manager as it does in the purchase lambda; a disconnect is only logged and
                // nothing here reconnects.
                logD(this, "onBillingServiceDisconnected")
            }

            override fun onBillingSetupFinished(billingResult: BillingResult?) {
                logD(this, "onBillingSetupFinished with code ${billingResult?.responseCode}")
                // billingResult is nullable here, so a null result compares unequal to OK and
                // takes the not-ready branch.
                if (billingResult?.responseCode == BillingClient.BillingResponseCode.OK) {
                    logD(this, "billing is ready")
                } else {
                    logE(this, "billing is not ready")
                }
                logD(
                    this,
                    "billingResult ${billingResult?.responseCode}"
                )
            }

        })
    }

    /**
     * Initialized after the init block, which works because only startSubscriptionProcess reads
     * it, and that can run only after construction.
     */
    private val skuList = arrayListOf("fitstar_premium")

    fun startSubscriptionProcess() {
        // If setup has not finished successfully, the call returns without querying or logging, so
        // callers get no signal.
        if (billingClient.isReady) {
            val params = SkuDetailsParams.newBuilder()
                .setSkusList(skuList)
                .setType(BillingClient.SkuType.SUBS)
                .build()

            // The query is asynchronous; its callback runs later and starts the purchase from
            // there.
            billingClient.querySkuDetailsAsync(params) { billingResult, list ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    logD(this@FitstarSubscriptionManager, "querySkuAsynk success")
                    if (list.isEmpty()) {
                        logD(this@FitstarSubscriptionManager, "no details")
                    }

                    for (details in list) {
                        logD(
                            this@FitstarSubscriptionManager,
                            "details: ${details.title} ${details.description}\n json:::> ${details.originalJson}"
                        )

                        // Each returned details entry starts its own billing flow, so a query that
                        // returns several entries would launch several flows in a row.
                        purchaseTestItem(details)
                    }
                } else {
                    logE(
                        this@FitstarSubscriptionManager,
                        "querySkuAsynk failed ${billingResult.responseCode}, ${billingResult.debugMessage}"
                    )
                }
            }
        }
    }

    private fun purchaseTestItem(skuDetails: SkuDetails?) {
        logD(this, "purchaseTestItem before start billing flow details:${skuDetails?.originalJson}")
        val params = BillingFlowParams.newBuilder()
            .setSkuDetails(skuDetails)
            .build()
        // Launched on the activity given to the constructor; the outcome comes back through the
        // purchase listener set in init, not as a return value here.
        billingClient.launchBillingFlow(activity, params)
    }

}
