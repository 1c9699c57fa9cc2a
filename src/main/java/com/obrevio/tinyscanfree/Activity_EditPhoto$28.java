package com.obrevio.tinyscanfree;

import android.app.AlertDialog;
import android.view.View;

/**
 * The limit dialog's buy button: closes the dialog and starts the purchase.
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
        mDialog.dismiss();
        this$0.iapBuy.IAP_Buy();
    }
}
