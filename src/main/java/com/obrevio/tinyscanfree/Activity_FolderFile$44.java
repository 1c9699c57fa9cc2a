/*
 * Rewarded-ad callback that, on an earned reward, sets preference flags, mostly share-suffixed
 * ones, according to an integer mode setting; other ad events are ignored.
 */
package com.obrevio.tinyscanfree;

import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;

class Activity_FolderFile$44 extends RewardedAdCallback {
    final Activity_FolderFile activity;

    Activity_FolderFile$44(Activity_FolderFile activity) {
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
        // Unlike the callback above, the watched flag is set only in mode 1, which also sets a
        // separate no-limit flag below; a missing mode (-1) changes nothing.
        if (activity.preferences.getInt("NO_limit_Document_4.2.5_20_80_90_10", -1) == 1) {
            activity.editor.putBoolean("is_guankan_wacthvideo", true);
            activity.editor.commit();
        }
        // Mode 0 resets the share page count and no-limit flag and marks the share video watched.
        if (activity.preferences.getInt("NO_limit_Document_4.2.5_20_80_90_10", -1) == 0) {
            activity.editor.putInt("today_page_counts_share", 0);
            activity.editor.putBoolean("today_page_nolimit_share", false);
            activity.editor.putBoolean("is_guankan_wacthvideo_share", true);
            activity.editor.commit();
        }
        if (activity.preferences.getInt("NO_limit_Document_4.2.5_20_80_90_10", -1) == 1) {
            activity.editor.putBoolean("fangan_nolimit_10", true);
            activity.editor.commit();
        }
    }
}
