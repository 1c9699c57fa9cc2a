package com.obrevio.tinyscanfree;

import android.content.DialogInterface;

class Activity_selectListPhotos$31$4 implements DialogInterface.OnClickListener {
    final Activity_selectListPhotos$31 this$1;

    Activity_selectListPhotos$31$4(Activity_selectListPhotos$31 paramActivity_selectListPhotos$31) {
      this.this$1 = paramActivity_selectListPhotos$31;
    }

    /**
     * Button handler that closes the dialog and nothing else.
     */
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
      paramDialogInterface.dismiss();
    }
  }
