package com.obrevio.tinyscanfree;

import android.content.DialogInterface;

class DismissClickListener9 implements DialogInterface.OnClickListener {
    final ExportHandler this$1;

    DismissClickListener9(ExportHandler paramActivity_selectListPhotos$31) {
      this.this$1 = paramActivity_selectListPhotos$31;
    }

    /**
     * Only dismisses the dialog, leaving every activity field exactly as it was.
     */
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
      paramDialogInterface.dismiss();
    }
  }
