/*
 * Rewarded-ad callback that records a watched video in the activity's shared preferences once the
 * reward is earned; the open, close and failure callbacks do nothing.
 */
package com.obrevio.tinyscanfree;

import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;

class Activity_EditPhoto$29  extends RewardedAdCallback {
    final Activity_EditPhoto this$0;

    Activity_EditPhoto$29 (Activity_EditPhoto this$0){
        this.this$0 = this$0;
    }

    @Override
    public void onRewardedAdOpened() {

    }
    @Override
    public void onRewardedAdClosed() {
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        this$0.editor.putBoolean("is_guankan_wacthvideo", true);
        this$0.editor.commit();
        // The NO_limit_Document int is read with default -1, so only a stored 0 clears the daily
        // page counters; 1, any other value or a missing key leaves them as they were.
        if (this$0.preferences
                .getInt("NO_limit_Document_4.2.5_20_80_90_10", -1) == 0) {
            // reset the daily page limit after a watched video
            this$0.editor.putInt("today_page_counts", 0);
            this$0.editor.putBoolean("today_page_nolimit", false);
            this$0.editor.commit();
        }
    }

    @Override
    public void onRewardedAdFailedToShow(int i) {

    }
}
