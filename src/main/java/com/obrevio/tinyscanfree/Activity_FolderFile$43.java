/*
 * Rewarded-ad callback that, when the user earns a reward, marks the video as watched in shared
 * preferences and then applies extra changes chosen by an integer mode setting. Opened, closed and
 * show-failure events are ignored.
 */
package com.obrevio.tinyscanfree;

import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;

class Activity_FolderFile$43 extends RewardedAdCallback {
    final Activity_FolderFile activity;

    Activity_FolderFile$43(Activity_FolderFile activity) {
        this.activity = activity;
    }

    public void onRewardedAdOpened() {
    }

    @Override
    public void onRewardedAdClosed() {

    }

    public void onRewardedAdFailedToShow(int errorCode) {
    }


    @Override
    public void onUserEarnedReward(RewardItem reward) {
        // User earned reward.
        activity.editor.putBoolean("is_guankan_wacthvideo", true);
        activity.editor.commit();
        // Mode 0 resets the daily page count and clears its no-limit flag; if the mode key is
        // missing it reads as -1, so no branch runs.
        if (activity.preferences.getInt("NO_limit_Document_4.2.5_20_80_90_10", -1) == 0) {
            activity.editor.putInt("today_page_counts", 0);
            activity.editor.putBoolean("today_page_nolimit", false);
            activity.editor.commit();
        }
        if (activity.preferences.getInt("NO_limit_Document_4.2.5_20_80_90_10", -1) == 1) {
            activity.editor.putBoolean("fangan_nolimit_7", true);
            activity.editor.commit();
        }
        if (activity.preferences.getInt("NO_limit_Document_4.2.5_20_80_90_10", -1) == 3) {
            activity.rewardedAd = null;
            // Mode 3 clears the activity's ad reference and raises a counter that defaults to 1,
            // so the first reward stores 2.
            int fangan3video = activity.preferences.getInt("fangan3_5doc_times", 1);
            activity.editor.putInt("fangan3_5doc_times", ++fangan3video);
            activity.editor.commit();
        }
    }
}
