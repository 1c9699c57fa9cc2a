package com.obrevio.tinyscanfree;

import android.content.DialogInterface;

class DismissClickListener12 implements DialogInterface.OnClickListener {
    final ExportHandler this$1;

    DismissClickListener12(ExportHandler paramActivity_selectListPhotos$31) {
      this.this$1 = paramActivity_selectListPhotos$31;
    }

    /**
     * This listener closes the dialog and performs no other work on click.
     */
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
      paramDialogInterface.dismiss();
    }
  }
