/*
 * Shows the remove-ads offer and keeps the stored purchase flag in step with Google Play billing.
 * onCreate builds a fresh BillingProcessor into the static mBillingProcessor, and its purchase,
 * error and initialized callbacks re-read isPurchased for the one product ID and store the result
 * through IAPController. Tapping the purchase button starts the billing flow on the main scanner
 * activity and closes the dialog, so that activity's result must be passed to funcHandleBilling
 * for the library to see the outcome, and onDestroyBp releases the processor. A successful
 * purchase restarts the app from the splash screen.
 */
package com.dorritro.scanpdf.removea;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cat.ereza.customactivityoncrash.ToolsAll;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.Constants;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.dorritro.scanpdf.activities.MainScannerActivity;
import com.dorritro.scanpdf.activities.ScannerSplashActivity;
import com.dorritro.scanpdf.main.ScannerControllerAds;
import com.dorritro.scanpdf.utils.FBTracking;

public class RemoveAdsDialog extends Dialog {
    /**
     * Static so funcHandleBilling and onDestroyBp can reach it without a dialog instance; each
     * onCreate replaces it, so they act on the most recently created processor, and it is null
     * until the first dialog is created.
     */
    public static BillingProcessor mBillingProcessor;
    private ImageView ivCloseDialog;
    private Button btnIapApp;
    private onEventDialog onEventDialog;

    public interface onEventDialog {
        void onDismissDialog();

        void onRemoveAds();
    }

    private static Context mContext;

    /**
     * Both constructors also store the context in the static mContext, which every instance
     * shares.
     */
    public RemoveAdsDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public RemoveAdsDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    public void setOnEventDialog(RemoveAdsDialog.onEventDialog onEventDialog) {
        this.onEventDialog = onEventDialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A transparent window background lets only the inflated layout's own drawing show.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Events, layout, views and billing all take MainScannerActivity.getMainAppActivity() as
        // their Activity or Context, not the context given to the constructor.
        FBTracking.LogEventFireBase(MainScannerActivity.getMainAppActivity(), "iap_dialog", "show", "iap");
        FBTracking.LogEventFlurry(MainScannerActivity.getMainAppActivity(), "iap_dialog", "show", "iap");

        setContentView(ToolsAll.getIdLayout(MainScannerActivity.getMainAppActivity(), "dialog_remove_ads"));
        // The handler callbacks below run only after initialize() starts the billing connection,
        // not during construction.
        mBillingProcessor = new BillingProcessor(MainScannerActivity.getMainAppActivity(), UtilRemove.getLicenseKey(), new BillingProcessor.IBillingHandler() {
            @Override
            public void onProductPurchased(String productId, TransactionDetails details) {
                // The stored flag comes from isPurchased for the configured product rather than
                // from the productId argument, and the same value is handed to
                // ScannerControllerAds.setBilling.
                boolean isRA = mBillingProcessor.isPurchased(UtilRemove.getProductID());
                IAPController.setIAP(MainScannerActivity.getMainAppActivity(), isRA);
                ScannerControllerAds.setBilling(MainScannerActivity.getMainAppActivity(), isRA);
                Log.e("onProductPurchased", "AAAAAAAAAAA: " + isRA);

                if (isRA) {
                    // restart the app from the splash screen
                    refreshApp();
                }

                FBTracking.LogEventFireBase(MainScannerActivity.getMainAppActivity(), "iap_dialog", "onProductPurchased_" + isRA, "iap");
                FBTracking.LogEventFlurry(MainScannerActivity.getMainAppActivity(), "iap_dialog", "onProductPurchased_" + isRA, "iap");

            }

            @Override
            public void onPurchaseHistoryRestored() {
                Log.e("AAAAAAAAAAA", "onPurchaseHistoryRestored: ");

                FBTracking.LogEventFireBase(MainScannerActivity.getMainAppActivity(), "iap_dialog", "onPurchaseHistoryRestored", "iap");
                FBTracking.LogEventFlurry(MainScannerActivity.getMainAppActivity(), "iap_dialog", "onPurchaseHistoryRestored", "iap");

            }

            @Override
            public void onBillingError(int errorCode, Throwable error) {
                // The switch only logs a message per response code; codes not listed fall through
                // to the default branch.
                switch (errorCode) {
                    case Constants.BILLING_RESPONSE_RESULT_OK: {
                        Log.e("onBillingError", "> Success - " + "BILLING_RESPONSE_RESULT_OK");
                        break;
                    }
                    case Constants.BILLING_RESPONSE_RESULT_USER_CANCELED: {
                        Log.e("onBillingError", "> User pressed back or canceled a dialog");
                        break;
                    }
                    case Constants.BILLING_RESPONSE_RESULT_SERVICE_UNAVAILABLE: {
                        Log.e("onBillingError", "> Network connection is down");
                        break;
                    }
                    case Constants.BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE: {
                        Log.e("onBillingError", "> Billing API version is not supported for the type requested");
                        break;
                    }
                    case Constants.BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE: {
                        Log.e("onBillingError", "> Requested product is not available for purchase");
                        break;
                    }
                    case Constants.BILLING_RESPONSE_RESULT_DEVELOPER_ERROR: {
                        Log.e("onBillingError", "> Invalid arguments provided to the API. This error can also indicate that the application was not correctly signed or properly set up for In-app Billing in Google Play, or does not have the necessary permissions in its manifest");
                        break;
                    }
                    case Constants.BILLING_RESPONSE_RESULT_ERROR: {
                        Log.e("onBillingError", "> Fatal error during the API action");
                        break;
                    }
                    case Constants.BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED: {
                        Log.e("onBillingError", "> Failure to purchase since item is already owned");
                        break;
                    }
                    case Constants.BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED: {
                        Log.e("onBillingError", "> Failure to consume since item is not owned");
                        break;
                    }
                    default: {
                        Log.e("onBillingError", "not error");
                    }
                }

                // Whatever the code, the flag is rewritten from the processor's current view of
                // the product, so an error does not by itself set or clear it.
                boolean isRA = mBillingProcessor.isPurchased(UtilRemove.getProductID());
                IAPController.setIAP(MainScannerActivity.getMainAppActivity(), isRA);
                FBTracking.LogEventFireBase(MainScannerActivity.getMainAppActivity(), "iap_dialog", "onBillingError", "iap");
                FBTracking.LogEventFlurry(MainScannerActivity.getMainAppActivity(), "iap_dialog", "onBillingError", "iap");

            }

            @Override
            public void onBillingInitialized() {
                // This log calls isPurchased before the null and availability checks below.
                Log.e("onBillingInitialized", "AAAAAAAAAAA: " + mBillingProcessor.isPurchased(UtilRemove.getProductID()));

                try {
                    // Only when the billing service is available and one-time purchases are
                    // supported is the flag synced; otherwise, or if anything here throws, the
                    // previously stored flag stays as it was.
                    if (BillingProcessor.isIabServiceAvailable(MainScannerActivity.getMainAppActivity())) {
                        if (mBillingProcessor != null && mBillingProcessor.isOneTimePurchaseSupported()) {
                            /*
                             * Called when BillingProcessor was initialized and it's ready to purchase
                             * */
                            boolean isRA = mBillingProcessor.isPurchased(UtilRemove.getProductID());
                            IAPController.setIAP(MainScannerActivity.getMainAppActivity(), isRA);
                            Log.e("onBillingInitialized", "AAAAAAAAAAA: " + BillingProcessor.isIabServiceAvailable(MainScannerActivity.getMainAppActivity()) + "_______" + isRA);
                            FBTracking.LogEventFireBase(MainScannerActivity.getMainAppActivity(), "iap_dialog", "onBillingInitialized_" + isRA, "iap");
                            FBTracking.LogEventFlurry(MainScannerActivity.getMainAppActivity(), "iap_dialog", "onBillingInitialized_" + isRA, "iap");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        mBillingProcessor.initialize();

        // Both views are looked up by resource name in the dialog's own layout, so that layout
        // must contain btn_iap_app and btn_close_remove_ads.
        btnIapApp = (Button) findViewById(ToolsAll.findViewId(MainScannerActivity.getMainAppActivity(), "btn_iap_app"));
        btnIapApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FBTracking.LogEventFireBase(MainScannerActivity.getMainAppActivity(), "iap_dialog", "click_purchase", "iap");
                FBTracking.LogEventFlurry(MainScannerActivity.getMainAppActivity(), "iap_dialog", "click_purchase", "iap");
                // The purchase result is delivered to the main scanner activity's
                // onActivityResult, which has to forward it to funcHandleBilling; the dialog
                // closes right away, but the static field keeps the processor reachable for that
                // hand-off.
                mBillingProcessor.purchase(MainScannerActivity.getMainAppActivity(), UtilRemove.getProductID());
                dismiss();
            }
        });
        ivCloseDialog = (ImageView) findViewById(ToolsAll.findViewId(MainScannerActivity.getMainAppActivity(), "btn_close_remove_ads"));
        ivCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });


    }

    /**
     * Forwards an activity result to the latest processor; it does nothing before any dialog has
     * been created, and exceptions are printed rather than passed to the caller.
     */
    public static void funcHandleBilling(int requestCode, int resultCode, Intent intent) {
        try {
            if (getmBillingProcessor() != null) {
                getmBillingProcessor().handleActivityResult(requestCode, resultCode, intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the splash activity before finishAffinity closes the main activity and those below it
     * in its task, so the app comes back up fresh; the dialog is then dismissed.
     */
    private void refreshApp() {
        MainScannerActivity.getMainAppActivity().startActivity(new Intent(MainScannerActivity.getMainAppActivity(), ScannerSplashActivity.class));
        MainScannerActivity.getMainAppActivity().finishAffinity();
        dismiss();
    }

    public static BillingProcessor getmBillingProcessor() {
        return mBillingProcessor;
    }

    /**
     * Releases the billing connection of the latest processor, if one exists; exceptions during
     * release are printed and ignored.
     */
    public static void onDestroyBp() {
        try {
            if (mBillingProcessor != null) {
                mBillingProcessor.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
