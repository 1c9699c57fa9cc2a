package com.obrevio.tinyscanfree;

import android.content.DialogInterface;

class DismissClickListener11 implements DialogInterface.OnClickListener {
    final ExportHandler this$1;

    DismissClickListener11(ExportHandler paramActivity_selectListPhotos$31) {
      this.this$1 = paramActivity_selectListPhotos$31;
    }

    /**
     * Only dismisses the dialog; nothing in the activity is read or changed.
     */
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
      paramDialogInterface.dismiss();
    }
  }
