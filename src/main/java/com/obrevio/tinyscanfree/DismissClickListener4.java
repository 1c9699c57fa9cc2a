package com.obrevio.tinyscanfree;

import android.content.DialogInterface;

class DismissClickListener4 implements DialogInterface.OnClickListener {
    final ExportHandler this$1;

    DismissClickListener4(ExportHandler paramActivity_selectListPhotos$31) {
      this.this$1 = paramActivity_selectListPhotos$31;
    }

    /**
     * Only dismisses the dialog; no other state is changed by this click.
     */
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
      paramDialogInterface.dismiss();
    }
  }
