/*
 * Loads one native ad and shows its headline, body and call-to-action text in three text views.
 * The ad request starts in onCreate. NativeAdLoadedListener passes a loaded ad back to
 * populateContentAdView, while AdFailureListener shows the error code in a toast.
 */
package com.obrevio.tinyscanfree;

import android.os.Bundle;
import android.widget.TextView;

import com.dorritro.scanpdf.main.QueryFlurry;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.scannerpdf.documentscanner.scanneradvanced.R;

public class ShowNativeAdsActivity extends BaseActivity {

    private TextView native_ads_textview_useless;
    private TextView native_ads_textview1;
    private TextView native_ads_textview2;
    private TextView native_ads_textview3;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.native_ads_activity);
        native_ads_textview_useless = (TextView) findViewById(R.id.native_ads_textview_useless);
        native_ads_textview1 = (TextView) findViewById(R.id.native_ads_textview1);
        native_ads_textview2 = (TextView) findViewById(R.id.native_ads_textview2);
        native_ads_textview3 = (TextView) findViewById(R.id.native_ads_textview3);
        // The ad unit id comes from QueryFlurry.getIdNativeAdMob. The text views are looked up
        // first because the load callback writes to them.
        new AdLoader.Builder(this, QueryFlurry.getIdNativeAdMob(this))
                .forUnifiedNativeAd(new NativeAdLoadedListener(this))
                .withAdListener(new AdFailureListener(this))
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    void populateContentAdView(UnifiedNativeAd nativeAd) {
        native_ads_textview1.setText(nativeAd.getHeadline());
        native_ads_textview2.setText(nativeAd.getBody());
        native_ads_textview3.setText(nativeAd.getCallToAction());
        // Attaches video lifecycle callbacks to the ad's video controller.
        nativeAd.getVideoController().setVideoLifecycleCallbacks(new VideoEndListener(this));
    }
}
