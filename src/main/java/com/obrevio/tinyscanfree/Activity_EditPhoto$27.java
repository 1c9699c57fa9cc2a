package com.obrevio.tinyscanfree;

import android.app.AlertDialog;
import android.view.View;

/**
 * The limit dialog's watch-video button: closes the dialog and shows the rewarded video for its state
 * (0 scans, 1 shares).
 */
class Activity_EditPhoto$27 implements View.OnClickListener {
    final Activity_EditPhoto this$0;
    final AlertDialog             mDialog;
    final int index;

    Activity_EditPhoto$27 (Activity_EditPhoto this$0, AlertDialog mDialog,int index){
        this.this$0 = this$0;
        this.mDialog=mDialog;
        this.index=index;
    }

    @Override
    public void onClick(View v) {
        mDialog.dismiss();
        this$0.showRewardedVideo(index);
    }
}
