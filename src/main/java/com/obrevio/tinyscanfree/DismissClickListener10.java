package com.obrevio.tinyscanfree;

import android.content.DialogInterface;

class DismissClickListener10 implements DialogInterface.OnClickListener {
    final ExportHandler this$1;

    DismissClickListener10(ExportHandler paramActivity_selectListPhotos$31) {
      this.this$1 = paramActivity_selectListPhotos$31;
    }

    /**
     * Dismiss-only handler; the stored outer reference plays no part in this click.
     */
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
      paramDialogInterface.dismiss();
    }
  }
