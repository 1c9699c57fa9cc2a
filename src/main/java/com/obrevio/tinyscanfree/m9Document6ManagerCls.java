package com.obrevio.tinyscanfree;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * The share limit's checks and the rewarded video that lifts it. The share counts kept are
 * today's shared pages ("today_page_counts_share", five a day, started again each day by
 * BaseActivity) and yesterday's ("yesterday_page_counts_share", kept by BaseActivity when it
 * starts a new day).
 */
public class m9Document6ManagerCls {
    private final Context context;
    private final SharedPreferences preferences;

    private m9Document6ManagerCls(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("TinyScanPro", Context.MODE_PRIVATE);
    }

    public static m9Document6ManagerCls init(Context context) {
        return new m9Document6ManagerCls(context);
    }

    /** The share's analytics event (the tag names the place it was made from): nothing records it here. */
    public void clickShareSMEXdocument(String tag) {
    }

    public boolean country_today_is_out_limit_share() {
        return preferences.getInt("today_page_counts_share", 0) >= 5;
    }

    public boolean country_yestoday_is_out_limit_share() {
        return preferences.getInt("yesterday_page_counts_share", 0) >= 5;
    }

    /** Whether a day has passed since the app was installed or last updated. */
    public boolean afterupadte_is_one_day() {
        try {
            return System.currentTimeMillis() - context.getPackageManager().getPackageInfo(context.getPackageName(), 0).lastUpdateTime
                    >= 24L * 60 * 60 * 1000;
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
    }

    /** Whether today's five free pages are not used up yet. */
    public boolean afterupdate_five_canuse_share() {
        return !country_today_is_out_limit_share();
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
