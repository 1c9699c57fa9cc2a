/*
 * Exit confirmation dialog shown over a given Activity, with its layout and views found by name.
 * onCreate sets up the window, views and click handlers only when a context was given. The banner
 * area appears only when the device is online and key "a" has no purchase. The native area shows
 * only if UtilsAd already holds a loaded ad. Exit finishes Activity_Main and its task affinity
 * through that class's static instance, cancel dismisses, and the close icon opens the full
 * remove-ads offer.
 */
package com.dorritro.scanpdf.exitapp;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.obrevio.tinyscanfree.Activity_Main;
import com.dorritro.scanpdf.main.FindViewID;
import com.dorritro.scanpdf.main.ScannerAppSDK;
import com.dorritro.scanpdf.main.ScannerControllerAds;
import com.dorritro.scanpdf.query.UtilsAd;
import com.dorritro.scanpdf.utils.ActionUtils;

public class ExitAppDialog extends Dialog implements View.OnClickListener {
    /**
     * Kept as an Activity because the helpers below, such as isNetworkConnected and isBuy, take an
     * Activity.
     */
    private Activity mContext;
    private ImageView imgCloseAds;
    private Button btnExit;
    private Button btnCancel;
    private ProgressBar pbLoadingNativeBanner;
    private RelativeLayout rlBannerExitDialog;
    private LinearLayout lnNative;

    public ExitAppDialog(@NonNull Activity context) {
        super(context);
        this.mContext = context;
    }

    public ExitAppDialog(@NonNull Activity context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window features once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(FindViewID.getIdLayout(mContext, "dialog_exit_app"));
        // The window, views and listeners are set up only for a non-null context.
        if (mContext != null) {
            initWindow();
            initViews();
            initEvents();
        }
    }

    private void initWindow() {
        // Full width, height set by content, centred, and transparent so only the layout's own
        // background shows.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void initViews() {
        imgCloseAds = (ImageView) findViewById(FindViewID.findViewId(mContext, "iv_close_ads"));
        btnCancel = (Button) findViewById(FindViewID.findViewId(mContext, "btn_cancel_exit_dialog"));
        btnExit = (Button) findViewById(FindViewID.findViewId(mContext, "btn_exit_dialog"));
        pbLoadingNativeBanner = (ProgressBar) findViewById(FindViewID.findViewId(mContext, "pb_loading_native_banner_ad"));
        rlBannerExitDialog = (RelativeLayout) findViewById(FindViewID.findViewId(mContext, "rl_banner_exit_dialog"));
        lnNative = (LinearLayout) findViewById(FindViewID.findViewId(mContext, "ln_native_fan_exit_apps"));

        // Online and not purchased: banner block shown and its progress bar hidden. Offline or
        // purchased: the whole block is hidden.
        if (ScannerAppSDK.isNetworkConnected(mContext) && !ScannerControllerAds.isBuy(mContext, "a")) {
            rlBannerExitDialog.setVisibility(View.VISIBLE);
            pbLoadingNativeBanner.setVisibility(View.GONE);
        } else {
            rlBannerExitDialog.setVisibility(View.GONE);
        }

        // No load starts here; only an ad UtilsAd has already cached is reused, and the container
        // is hidden when there is none.
        if (UtilsAd.getmUnifiedNativeAd() != null) {
            UtilsAd.showNativeLoaded(mContext, UtilsAd.getmUnifiedNativeAd(), lnNative);
        } else {
            lnNative.setVisibility(View.GONE);
        }
    }

    private void initEvents() {
        // All three views share this dialog as listener, and onClick tells them apart by identity.
        btnExit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        imgCloseAds.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == btnExit) {
            if (Activity_Main.getActivity_main() != null) {
                // finish closes the main activity, then finishAffinity also closes activities
                // below it in the task with the same affinity. When Activity_Main is gone nothing
                // happens and the dialog stays open.
                Activity_Main.getActivity_main().finish();
                Activity_Main.getActivity_main().finishAffinity();
            }
        } else if (view == btnCancel) {
            dismiss();
        } else if (view == imgCloseAds) {
            // Closing the ads is the remove-ads purchase.
            ActionUtils.showRemoveAdFull(mContext);
        }
    }

    /**
     * Any exception from dismiss is printed and not rethrown, so callers can call this whatever
     * state the dialog is in.
     */
    public void dismissQuietly() {
        try {
            dismiss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
