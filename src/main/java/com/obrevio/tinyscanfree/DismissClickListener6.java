package com.obrevio.tinyscanfree;

import android.content.DialogInterface;

class DismissClickListener6 implements DialogInterface.OnClickListener {
    final ExportHandler this$1;

    DismissClickListener6(ExportHandler paramActivity_selectListPhotos$31) {
      this.this$1 = paramActivity_selectListPhotos$31;
    }

    /**
     * Dismiss-only listener; the stored outer reference is not touched here.
     */
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
      paramDialogInterface.dismiss();
    }
  }
