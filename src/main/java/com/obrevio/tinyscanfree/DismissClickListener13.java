package com.obrevio.tinyscanfree;

import android.content.DialogInterface;

class DismissClickListener13 implements DialogInterface.OnClickListener {
    final ExportHandler this$1;

    DismissClickListener13(ExportHandler paramActivity_selectListPhotos$31) {
      this.this$1 = paramActivity_selectListPhotos$31;
    }

    /**
     * Closes the dialog on click; no files, settings or intents are involved.
     */
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
      paramDialogInterface.dismiss();
    }
  }
