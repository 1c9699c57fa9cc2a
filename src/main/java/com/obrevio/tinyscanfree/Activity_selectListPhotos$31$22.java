package com.obrevio.tinyscanfree;

import android.content.DialogInterface;

class Activity_selectListPhotos$31$22 implements DialogInterface.OnClickListener {
    final ExportHandler this$1;

    Activity_selectListPhotos$31$22(ExportHandler paramActivity_selectListPhotos$31) {
      this.this$1 = paramActivity_selectListPhotos$31;
    }

    /**
     * Click just closes the dialog; the activity state is left untouched.
     */
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
      paramDialogInterface.dismiss();
    }
  }
