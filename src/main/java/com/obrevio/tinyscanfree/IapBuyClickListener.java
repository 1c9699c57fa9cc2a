/*
 * Closes the dialog, starts the purchase flow through the activity's iapBuy, and, when the
 * preference NO_limit_Document_4.2.5_20_80_90_10 holds 0, counts the tap in a counter chosen by
 * index.
 */
package com.obrevio.tinyscanfree;

import android.app.AlertDialog;
import android.view.View;

class IapBuyClickListener implements View.OnClickListener {
    final Activity_selectListPhotos activity;
    final AlertDialog dialog;
    final int index;

    IapBuyClickListener(Activity_selectListPhotos activity, AlertDialog dialog, int index) {
        this.activity = activity;
        this.dialog = dialog;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.iapBuy.IAP_Buy();
        // The counters move only for value 0; -1, the default when the key is unset, and any other
        // value leave both counters as they are.
        if ((activity.preferences.getInt("NO_limit_Document_4.2.5_20_80_90_10", -1)) == 0) {
            // Index 0 counts under A_picture_IAP_times and any other index under
            // A_share_IAP_times; each tap adds one and commits, so 2 becomes 3.
            if (index == 0) {
                activity.editor.putInt("A_picture_IAP_times", activity.preferences.getInt("A_picture_IAP_times", 0) + 1);
                activity.editor.commit();
                if (activity.preferences.getInt("A_picture_IAP_times", 0) <= 10) {
                    switch (activity.preferences.getInt("A_picture_IAP_times", 0)) {
                        default:
                            break;

                    }
                }
            } else {
                activity.editor.putInt("A_share_IAP_times", activity.preferences.getInt("A_share_IAP_times", 0) + 1);
                activity.editor.commit();
                if (activity.preferences.getInt("A_share_IAP_times", 0) <= 10) {
                    switch (activity.preferences.getInt("A_share_IAP_times", 0)) {
                        default:
                            break;
                    }
                }
            }
        }
    }
}
