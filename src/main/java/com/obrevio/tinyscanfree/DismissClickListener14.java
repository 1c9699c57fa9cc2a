package com.obrevio.tinyscanfree;

import android.content.DialogInterface;

class DismissClickListener14 implements DialogInterface.OnClickListener {
    final ExportHandler this$1;

    DismissClickListener14(ExportHandler paramActivity_selectListPhotos$31) {
      this.this$1 = paramActivity_selectListPhotos$31;
    }

    /**
     * Only dismisses; any follow-up action must come from another listener.
     */
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
      paramDialogInterface.dismiss();
    }
  }
