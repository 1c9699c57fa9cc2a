/*
 * Dismisses the dialog on click whatever the button index, starting no export or other follow-up
 * work.
 */
package com.obrevio.tinyscanfree;

import android.content.DialogInterface;

class DismissClickListener7 implements DialogInterface.OnClickListener {
    final ExportHandler handler;

    DismissClickListener7(ExportHandler handler) {
      this.handler = handler;
    }

    public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
    }
  }
