/*
 * Dismisses the dialog on any click it receives, ignoring the button index, with no further export
 * step.
 */
package com.obrevio.tinyscanfree;

import android.content.DialogInterface;

class DismissClickListener13 implements DialogInterface.OnClickListener {
    final ExportHandler handler;

    DismissClickListener13(ExportHandler handler) {
      this.handler = handler;
    }

    public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
    }
  }
