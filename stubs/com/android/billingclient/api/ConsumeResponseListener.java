// Stand-in for Play Billing's ConsumeResponseListener: receives the outcome of a consume and its purchase token.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
