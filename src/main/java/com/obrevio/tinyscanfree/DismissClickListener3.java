package com.obrevio.tinyscanfree;

import android.content.DialogInterface;

class DismissClickListener3 implements DialogInterface.OnClickListener {
    final ExportHandler this$1;

    DismissClickListener3(ExportHandler paramActivity_selectListPhotos$31) {
      this.this$1 = paramActivity_selectListPhotos$31;
    }

    /**
     * Dismiss-only button handler; the outer reference it keeps is not used here.
     */
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
      paramDialogInterface.dismiss();
    }
  }
