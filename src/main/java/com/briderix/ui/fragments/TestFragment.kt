/*
 * Runs a Google Play Billing test screen next to a sample pie chart. onViewCreated builds the
 * BillingClient, starts its asynchronous connection, fills the chart and wires two buttons. Each
 * button queries product details for the single id in skuList, as a subscription or as an in-app
 * item, and launches a billing flow for every detail returned. Results of those flows come back to
 * the PurchasesUpdatedListener, which only logs them. The acknowledge and consume helpers act on
 * purchase tokens through the same client, so every billing call depends on onViewCreated having
 * assigned billingClient first.
 */
package com.briderix.ui.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.fragment.app.Fragment

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.briderix.FitStarApplication
import com.briderix.R
import com.briderix.extensions.logD
import com.briderix.extensions.logE
import com.briderix.extensions.makeItGone
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.utils.ColorTemplate

class TestFragment : Fragment() {

    /**
     * Assigned only in onViewCreated; touching it from any other method before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var billingClient: BillingClient

    /**
     * The same single product id is queried both as a subscription and as an in-app item.
     */
    private val skuList = arrayListOf<String>("fitstar_test_subscription")

    override fun onAttach(context: Context) {
        FitStarApplication.instance.applicationComponent.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        return inflater.inflate(R.layout.test_layout, container, false);
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The client needs pending purchases enabled before build() succeeds. Its listener
        // receives the outcome of every billing flow launched through it.
        billingClient = BillingClient.newBuilder(requireContext())
            .setListener(object : PurchasesUpdatedListener {
                // purchases is null when the flow returns no purchases, and then only the response
                // code is logged. This listener neither acknowledges nor consumes anything.
                override fun onPurchasesUpdated(
                    billingResult: BillingResult,
                    purchases: List<Purchase>?
                ) {
                    logD(this@TestFragment, "onPurchaseUpdated called")
                    logD(
                        this@TestFragment,
                        "onPurchaseUpdated() response " + billingResult.responseCode
                    )

                    if (purchases != null) {
                        for (purchase in purchases) {
                            logD(
                                this@TestFragment,
                                "purchase token ${purchase.purchaseToken}, OI ${purchase.orderId}"
                            )
                            logD(this@TestFragment, "purchase ${purchase.originalJson}")
                        }
                    }
                }
            })
            .enablePendingPurchases()
            .build()


        // The connection completes asynchronously. Until setup succeeds, isReady stays false, so
        // button taps made before then do nothing.
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingServiceDisconnected() {
                // Inside this anonymous listener, this refers to the listener object, not the
                // fragment.
                logD(this, "onBillingServiceDisconnected")
            }

            override fun onBillingSetupFinished(billingResult: BillingResult?) {
                logD(this, "onBillingSetupFinished with code ${billingResult?.responseCode}")

                // A null result is handled the same way as a non-OK response code.
                if (billingResult == null || (billingResult.responseCode != BillingClient.BillingResponseCode.OK)) {
                    logE(this, "billing is not ready")
                } else {
                    logD(this, "billing is ready")
                }

                logD(this, "billingResult ${billingResult?.responseCode}")
            }
        })

        // The chart lookups use requireView(), which is valid here because the view has just been
        // created.
        setupChart()

        requireView().findViewById<Button>(R.id.buttonTestSubscription).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                buyTestSubscription()
            }
        })

        // Despite its id, this button runs the in-app purchase path for the same product id.
        requireView().findViewById<Button>(R.id.buttonEdit).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                makeTestPurchase()
            }
        })

        val buttonGetOne = requireView().findViewById<Button>(R.id.buttonGetOne)
        buttonGetOne.makeItGone()
    }

    /**
     * Queries subscription details for skuList and, on an OK response, launches a billing flow for
     * each returned detail. The method silently does nothing while the client is not ready.
     */
    private fun buyTestSubscription() {
        logD(this, "testSubscription clicked")

        if (billingClient.isReady) {
            billingClient.querySkuDetailsAsync(
                com.android.billingclient.api.SkuDetailsParams.newBuilder().setSkusList(skuList)
                    .setType(BillingClient.SkuType.SUBS).build()
            )
            { billingResult, skuDetailsList ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    logD(this, "querySkuAsynk success")

                    // An empty list only produces this log, and the loop below then runs zero
                    // times.
                    if (skuDetailsList.isNullOrEmpty()) {
                        logD(this, "no details")
                    }

                    for (details in skuDetailsList!!) {
                        logD(
                            this@TestFragment,
                            "details: ${details.title} ${details.description}"
                                    + "\n json:::> ${details.originalJson}"
                        )
                        // Each returned detail launches its own flow, so with one id in skuList at
                        // most one flow starts.
                        purchaseTestItem(details)
                    }
                } else {
                    logE(
                        this,
                        "querySkuAsynk failed ${billingResult.responseCode}, ${billingResult.debugMessage}"
                    )
                }
            }
        }
    }


    /**
     * The four values add up to 100, so each slice shows its value as a percentage: 60, 25, 5 and
     * 10. The second argument is stored as entry data, not as a label.
     */
    private fun setupChart() {
        var dataList = ArrayList<PieEntry>()
        dataList.add(PieEntry(60f, 1f))
        dataList.add(PieEntry(25f, 2f))
        dataList.add(PieEntry(5f, 3f))
        dataList.add(PieEntry(10f, 4f))


        var pieDataSet = PieDataSet(dataList, "weight")

        pieDataSet.setColors(ColorTemplate.createColors(ColorTemplate.COLORFUL_COLORS))

        // The view is looked up again for each property and is the same PieChart every time.
        // animateXY takes durations in milliseconds for the X and Y animations.
        requireView().findViewById<PieChart>(R.id.pieChartDistribution).data = PieData(pieDataSet)
        requireView().findViewById<PieChart>(R.id.pieChartDistribution).description.text = "Розподіл навантажень"
        requireView().findViewById<PieChart>(R.id.pieChartDistribution).animateXY(500, 500)
    }

    /**
     * A null list does nothing. Each purchase is logged, and the ones not yet acknowledged are
     * acknowledged one by one, with results arriving asynchronously.
     */
    private fun handlePurchase(purchaseList: List<Purchase>?) {
        purchaseList?.let {
            for (purchase in it) {
                logD(this, "handle purchase dev payload ${purchase.developerPayload}")

                if (!purchase.isAcknowledged) {

                    logD(this, "acknowledging purchase")
                    billingClient.acknowledgePurchase(
                        AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.purchaseToken)
                            .build()
                    ) { billingResult ->
                        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                            logD(this@TestFragment, "purchase successfully acknowledged")
                        } else {
                            logE(this@TestFragment, "can't acknowledge purchase")
                        }
                    }
                }
            }
        }
    }

    /**
     * The token is built from a fixed prefix, the application package name and a fixed suffix
     * rather than taken from a Purchase.
     */
    private fun consumeTestItem() {
        billingClient.consumeAsync(
            ConsumeParams.newBuilder()
                .setPurchaseToken("inapp:" + FitStarApplication.instance.packageName + ":android.test.purchased")

                .build()
        ) { billingResult, s ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && s != null) {
                // Success requires both an OK code and a non-null returned token.
                logD(this@TestFragment, "item consumed ${billingResult.responseCode}")
            } else {
                logE(this@TestFragment, "item not consumed")
            }
        }
    }

    /**
     * Consumes every purchase in the list by its own token, with one asynchronous request each. A
     * null list only produces the log line.
     */
    private fun consumeBoughtItems(purchaseList: List<Purchase>?) {
        logD(this, "consume bought item ${purchaseList}")

        purchaseList?.let {
            for (purchase in it) {
                billingClient.consumeAsync(
                    ConsumeParams.newBuilder().setPurchaseToken(
                        purchase.purchaseToken
                    ).build()
                ) { billingResult, s ->
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && s != null) {
                        logD(this@TestFragment, "item consumed ${billingResult.responseCode}")
                    } else {
                        logE(this@TestFragment, "item not consumed")
                    }
                }
            }
        }
    }

    /**
     * Uses the same flow as buyTestSubscription but queries the product as an in-app item. It has
     * no separate log for an empty details list.
     */
    private fun makeTestPurchase() {
        if (billingClient.isReady) {
            billingClient.querySkuDetailsAsync(
                com.android.billingclient.api.SkuDetailsParams.newBuilder().setSkusList(skuList)
                    .setType(BillingClient.SkuType.INAPP).build()
            )
            { billingResult, skuDetailsList ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    logD(this, "querySkuAsynk success")

                    for (details in skuDetailsList!!) {
                        logD(
                            this@TestFragment,
                            "details: ${details.title} ${details.description}"
                                    + "\n json:::> ${details.originalJson}"
                        )
                        purchaseTestItem(details)
                    }
                } else {
                    // Logs the whole BillingResult instead of separate code and debug message
                    // fields.
                    logE(this, "querySkuAsynk failed $billingResult")
                }
            }
        }
    }

    /**
     * Opens the Play purchase screen over the host activity, and the result arrives in
     * onPurchasesUpdated. requireActivity() throws if the fragment is detached.
     */
    private fun purchaseTestItem(skuDetails: SkuDetails?) {
        logD(
            this,
            "purchaseTestItem before start billing flow details:" + skuDetails?.originalJson
        )

        val billingFlowParams =
            BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build()

        billingClient.launchBillingFlow(requireActivity(), billingFlowParams)
    }
}
