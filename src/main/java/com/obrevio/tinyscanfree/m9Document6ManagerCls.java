package com.obrevio.tinyscanfree;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Keeps the whole-document shares per day in the "TinyScanPro" preferences and offers the rewarded
 * video that lifts the share limit. A day is out of the limit once LIMIT shares were made on it.
 */
public class m9Document6ManagerCls {
    private static final int LIMIT = 5;
    private static final long DAY = 24L * 60 * 60 * 1000;
    private final Context context;
    private final SharedPreferences preferences;

    private m9Document6ManagerCls(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("TinyScanPro", Context.MODE_PRIVATE);
    }

    public static m9Document6ManagerCls init(Context context) {
        return new m9Document6ManagerCls(context);
    }

    private static String day(long time) {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(time));
    }

    private int sharesOn(long time) {
        return preferences.getInt("m9_share_" + day(time), 0);
    }

    /** Counts one share of a document today (the tag names the place it was made from). */
    public void clickShareSMEXdocument(String tag) {
        long now = System.currentTimeMillis();
        preferences.edit().putInt("m9_share_" + day(now), sharesOn(now) + 1)
                .putInt("m9_share_after_" + updated(), preferences.getInt("m9_share_after_" + updated(), 0) + 1).commit();
    }

    public boolean country_today_is_out_limit_share() {
        return sharesOn(System.currentTimeMillis()) >= LIMIT;
    }

    public boolean country_yestoday_is_out_limit_share() {
        return sharesOn(System.currentTimeMillis() - DAY) >= LIMIT;
    }

    /** When the app was installed or last updated. */
    private long updated() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public boolean afterupadte_is_one_day() {
        return System.currentTimeMillis() - updated() >= DAY;
    }

    /** Whether some of the first LIMIT shares since the update are still free. */
    public boolean afterupdate_five_canuse_share() {
        return preferences.getInt("m9_share_after_" + updated(), 0) < LIMIT;
    }

    /** Loads the rewarded video of the given category and shows it; its reward lifts the share limit. */
    public void showRewardedVideoAds_inCategoryId_share(int categoryId) {
        if (!(context instanceof Activity_selectListPhotos)) {
            return;
        }
        final Activity_selectListPhotos activity = (Activity_selectListPhotos) context;
        final RewardedAd rewardedAd = new RewardedAd(activity, String.valueOf(categoryId));
        rewardedAd.loadAd(new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                rewardedAd.show(activity, new RewardedAdShareCallback(activity));
            }
        });
    }
}
