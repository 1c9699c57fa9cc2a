package com.obrevio.tinyscanfree;

import android.app.AlertDialog;
import android.view.View;

/**
 * Holds the dialog and an index. The click handler currently does nothing with them.
 */
class Activity_EditPhoto$28  implements View.OnClickListener {
    final Activity_EditPhoto this$0;
    final AlertDialog             mDialog;
    final int index;

    Activity_EditPhoto$28 (Activity_EditPhoto this$0, AlertDialog mDialog,int index){
        this.this$0 = this$0;
        this.mDialog=mDialog;
        this.index=index;
    }

    @Override
    public void onClick(View v) {
    }
}
