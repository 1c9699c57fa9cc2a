/*
 * Activity that only runs the default onCreate and sets no content view.
 */
package com.dorritro.scanpdf.activities;

import android.app.Activity;
import android.os.Bundle;

public class ScannerThreeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
