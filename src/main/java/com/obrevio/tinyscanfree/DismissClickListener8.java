package com.obrevio.tinyscanfree;

import android.content.DialogInterface;

class DismissClickListener8 implements DialogInterface.OnClickListener {
    final ExportHandler this$1;

    DismissClickListener8(ExportHandler paramActivity_selectListPhotos$31) {
      this.this$1 = paramActivity_selectListPhotos$31;
    }

    /**
     * Button handler that only dismisses; no preferences, files or intents are touched here.
     */
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
      paramDialogInterface.dismiss();
    }
  }
