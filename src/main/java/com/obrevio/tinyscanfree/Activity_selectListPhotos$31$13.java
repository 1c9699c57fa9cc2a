package com.obrevio.tinyscanfree;

import android.content.DialogInterface;

class Activity_selectListPhotos$31$13 implements DialogInterface.OnClickListener {
    final ExportHandler this$1;

    Activity_selectListPhotos$31$13(ExportHandler paramActivity_selectListPhotos$31) {
      this.this$1 = paramActivity_selectListPhotos$31;
    }

    /**
     * Dismiss-only handler; the stored outer reference plays no part in this click.
     */
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
      paramDialogInterface.dismiss();
    }
  }
