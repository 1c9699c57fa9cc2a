/*
 * Sends analytics events to the Android log under the FBTracking tag.
 */
package com.dorritro.scanpdf.utils;

import android.app.Activity;
import android.util.Log;

/**
 * Analytics events. They go to the log.
 */
public class FBTracking {
    private static final String TAG = "FBTracking";

    public static void LogEventFireBase(Activity activity, String event, String action, String category) {
        // The message is category/event/action after a prefix; with category "scan", event "open"
        // and action "tap" it reads "firebase scan/open/tap", and a null part prints as "null".
        Log.i(TAG, "firebase " + category + "/" + event + "/" + action);
    }

    public static void LogEventFlurry(Activity activity, String event, String action, String category) {
        Log.i(TAG, "flurry " + category + "/" + event + "/" + action);
    }
}
