package com.obrevio.tinyscanfree.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.anjlab.android.iab.v3.BillingProcessor;

/**
 * The app's in-app billing helper, handing on to the anjlab BillingProcessor. Where no store is
 * installed the processor answers unpaid and a purchase cannot start.
 */
public class IabHelper {
    private final BillingProcessor billingProcessor;

    public IabHelper(Context context, String licenseKey, BillingProcessor.IBillingHandler handler) {
        billingProcessor = new BillingProcessor(context, licenseKey, handler);
    }

    public boolean isPurchased(String productId) {
        return billingProcessor.isPurchased(productId);
    }

    public boolean launchPurchaseFlow(Activity activity, String productId) {
        return billingProcessor.purchase(activity, productId);
    }

    /** Hands a purchase result on to the processor; true when it was one. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return billingProcessor.handleActivityResult(requestCode, resultCode, data);
    }
}
