/*
 * Reads and writes the purchase flag, boolean "IAP" in the "IAP_CONTROLER" preferences shared with
 * CountShowIAP; it defaults to false, and setIAP persists synchronously through commit.
 */
package com.dorritro.scanpdf.removea;

import android.app.Activity;
import android.content.SharedPreferences;

public class IAPController {

    public static boolean getIAP(Activity activity) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("IAP_CONTROLER", 0);
        return sharedPreferences.getBoolean("IAP", false);
    }

    public static void setIAP(Activity activity, boolean isIAP) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("IAP_CONTROLER", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("IAP", isIAP);
        editor.commit();
    }
}
