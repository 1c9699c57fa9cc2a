package com.obrevio.tools;

import android.app.Activity;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.dorritro.scanpdf.main.ScannerControllerAds;
import com.dorritro.scanpdf.removea.IAPController;
import com.dorritro.scanpdf.removea.UtilRemove;
import com.obrevio.tinyscanfree.MyApplication;
import com.obrevio.tinyscanfree.util.IabHelper;
import com.scannerpdf.documentscanner.scanneradvanced.R;

/**
 * The in-app purchase of the ad-free version, offered from the app's own screens. It goes through
 * IabHelper to the billing library and records a purchase where the shell's remove-ads purchase is
 * kept (ScannerControllerAds and IAPController), as it is the same product.
 */
public class IAPBuy implements BillingProcessor.IBillingHandler {
    private final Activity activity;
    private IabHelper iabHelper;

    public IAPBuy(Activity activity) {
        this.activity = activity;
    }

    /** Connects to the store and hands the helper to MyApplication for the purchase result. */
    public void buyGoogleAdvPro() {
        iabHelper = new IabHelper(activity, UtilRemove.getLicenseKey(), this);
        MyApplication.getApplication(activity).setIabHelper(iabHelper);
    }

    /** Starts the purchase; where the store cannot take it, says so. */
    public void IAP_Buy() {
        if (iabHelper == null) {
            buyGoogleAdvPro();
        }
        if (!iabHelper.launchPurchaseFlow(activity, UtilRemove.getProductID())) {
            Toast.makeText(activity, R.string.cannotbuy, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        ScannerControllerAds.setBilling(activity, true);
        IAPController.setIAP(activity, true);
    }

    @Override
    public void onPurchaseHistoryRestored() {
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
    }

    @Override
    public void onBillingInitialized() {
        if (iabHelper != null && iabHelper.isPurchased(UtilRemove.getProductID())) {
            onProductPurchased(UtilRemove.getProductID(), null);
        }
    }
}
