/*
 * Rewarded-ad callback that, on an earned reward, writes preference flags chosen by the stored
 * NO_limit_Document int; the open, close and failure callbacks are empty.
 */
package com.obrevio.tinyscanfree;

import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;

class Activity_EditPhoto$30 extends RewardedAdCallback{
    final Activity_EditPhoto this$0;

    Activity_EditPhoto$30 (Activity_EditPhoto this$0){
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
        // A missing key reads as -1, so for -1 or any value other than 0 or 1 neither branch runs
        // and nothing is written.
        if (this$0.preferences
                .getInt("NO_limit_Document_4.2.5_20_80_90_10", -1) == 1) {
            this$0.editor.putBoolean("is_guankan_wacthvideo", true);
            this$0.editor.commit();
        }
        // A value of 0 skips the first branch's flag and instead resets the share counter and sets
        // the separate _share flag, all committed in one write.
        if (this$0.preferences
                .getInt("NO_limit_Document_4.2.5_20_80_90_10", -1) == 0) {
            // reset the daily share limit after a watched video
            this$0.editor.putInt("today_page_counts_share", 0);
            this$0.editor.putBoolean("today_page_nolimit_share", false);
            this$0.editor.putBoolean("is_guankan_wacthvideo_share", true);
            this$0.editor.commit();
        }
    }
    @Override
    public void onRewardedAdFailedToShow(int errorcode) {
    }
}
