package com.obrevio.tinyscanfree;

import android.content.DialogInterface;

class DismissClickListener5 implements DialogInterface.OnClickListener {
    final ExportHandler this$1;

    DismissClickListener5(ExportHandler paramActivity_selectListPhotos$31) {
      this.this$1 = paramActivity_selectListPhotos$31;
    }

    /**
     * Button handler that closes the dialog and nothing else.
     */
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
      paramDialogInterface.dismiss();
    }
  }
