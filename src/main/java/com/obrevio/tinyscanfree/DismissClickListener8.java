/*
 * Closes the dialog when its button is clicked and does nothing further, whichever index onClick
 * receives.
 */
package com.obrevio.tinyscanfree;

import android.content.DialogInterface;

class DismissClickListener8 implements DialogInterface.OnClickListener {
    final ExportHandler handler;

    DismissClickListener8(ExportHandler handler) {
      this.handler = handler;
    }

    public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
    }
  }
