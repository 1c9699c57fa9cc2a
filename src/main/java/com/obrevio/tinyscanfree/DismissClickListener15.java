package com.obrevio.tinyscanfree;

import android.content.DialogInterface;

class DismissClickListener15 implements DialogInterface.OnClickListener {
    final ExportHandler this$1;

    DismissClickListener15(ExportHandler paramActivity_selectListPhotos$31) {
      this.this$1 = paramActivity_selectListPhotos$31;
    }

    /**
     * Click just closes the dialog; the activity state is left untouched.
     */
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
      paramDialogInterface.dismiss();
    }
  }
