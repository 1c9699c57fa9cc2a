/*
 * Dismisses its dialog when clicked, whatever button index arrives, and takes no other action such
 * as exporting.
 */
package com.obrevio.tinyscanfree;

import android.content.DialogInterface;

class DismissClickListener10 implements DialogInterface.OnClickListener {
    final ExportHandler handler;

    DismissClickListener10(ExportHandler handler) {
      this.handler = handler;
    }

    public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
    }
  }
