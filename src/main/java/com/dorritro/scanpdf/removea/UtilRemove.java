/*
 * Returns the fixed license key and product ID that RemoveAdsDialog uses for billing.
 */
package com.dorritro.scanpdf.removea;

public class UtilRemove {
    public static String getLicenseKey() {
        String key = "YOUR_LICENSE_KEY";
        return key;
    }


    public static String getProductID() {
        String id = "android.test.purchased";
        return id;
    }

}
