package com.obrevio.tinyscanfree;

import android.content.DialogInterface;

class Activity_selectListPhotos$31$4 implements DialogInterface.OnClickListener {
    final ExportHandler this$1;

    Activity_selectListPhotos$31$4(ExportHandler paramActivity_selectListPhotos$31) {
      this.this$1 = paramActivity_selectListPhotos$31;
    }

    /**
     * Button handler that closes the dialog and nothing else.
     */
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
      paramDialogInterface.dismiss();
    }
  }
