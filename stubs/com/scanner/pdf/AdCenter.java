// Stand-in for the ad-id server: answers from the "AdCenter" object of the local config file
// (see com.flurry.android.FlurryConfig), {"AdCenter":{"<type>":{"<placement>":[{"type":..,"id":..}]}}}.
package com.scanner.pdf;

import android.app.Activity;

import com.flurry.android.FlurryConfig;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdCenter {

    public static String getID(String type, String placement, Activity activity) {
        JSONObject config = FlurryConfig.readFile();
        JSONArray ads = new JSONArray();
        if (config != null) {
            JSONObject byType = config.optJSONObject("AdCenter");
            byType = byType == null ? null : byType.optJSONObject(type);
            if (byType != null && byType.optJSONArray(placement) != null) {
                ads = byType.optJSONArray(placement);
            }
        }
        return "{\"ads\":" + ads + "}";
    }
}
