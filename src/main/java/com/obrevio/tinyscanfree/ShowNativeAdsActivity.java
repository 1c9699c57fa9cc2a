package com.obrevio.tinyscanfree;

import android.os.Bundle;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.scannerpdf.documentscanner.scanneradvanced.R;

/**
 * Hosts the native ad layout. The listener classes keep a reference to this activity.
 */
public class ShowNativeAdsActivity extends BaseActivity {

    private TextView native_ads_textview_useless;
    private TextView native_ads_textview1;
    private TextView native_ads_textview2;
    private TextView native_ads_textview3;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.native_ads_activity);
    }

    private void populateContentAdView(UnifiedNativeAd nativeAd) {

    }
}
