/*
 * Shows a fixed web page in a full-screen WebView, with a progress bar standing in for the page
 * until loading finishes. Phones are locked to portrait. The WebChromeClient swaps the visibility
 * of the bar and the WebView as progress reports arrive.
 */
package com.obrevio.tinyscanfree;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.scannerpdf.documentscanner.scanneradvanced.R;

public class WebViewActivity extends BaseActivity  {


    private WebView webView;
    private ProgressBar process_progreebar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        context = this;
        mapp = MyApplication.getApplication(context);
        if (!mapp.isPad()) {
            setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.webview_activity);

        webView = (WebView) findViewById(R.id.webView);
        process_progreebar = (ProgressBar) findViewById(R.id.process_progreebar);
        // Cached copies are used when present, even if expired, and the network only otherwise.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.loadUrl("http://www.docvendor.example/scannerprivacy/");
        webView.setWebChromeClient(new WebChromeClient(){
                                       @Override
                                       public void onProgressChanged(WebView view, int newProgress) {
                                           // Only progress 100 reveals the page. Any lower value,
                                           // such as 40, hides the WebView with GONE and shows the
                                           // bar, so a reload hides the page again.
                                           if (newProgress == 100) {
                                               process_progreebar.setVisibility(View.INVISIBLE);
                                               webView.setVisibility(View.VISIBLE);
                                           } else {
                                               process_progreebar.setVisibility(View.VISIBLE);
                                               webView.setVisibility(View.GONE);
                                           }
                                       }
                                   }
        );
    }


}
