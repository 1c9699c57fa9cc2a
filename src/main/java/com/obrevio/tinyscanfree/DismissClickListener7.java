package com.obrevio.tinyscanfree;

import android.content.DialogInterface;

class DismissClickListener7 implements DialogInterface.OnClickListener {
    final ExportHandler this$1;

    DismissClickListener7(ExportHandler paramActivity_selectListPhotos$31) {
      this.this$1 = paramActivity_selectListPhotos$31;
    }

    /**
     * Closes the dialog and does nothing more; the outer reference is not read.
     */
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
      paramDialogInterface.dismiss();
    }
  }
