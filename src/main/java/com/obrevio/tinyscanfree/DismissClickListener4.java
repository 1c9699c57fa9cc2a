/*
 * Closes the attached dialog on click, ignoring which button fired, and triggers no other export
 * action.
 */
package com.obrevio.tinyscanfree;

import android.content.DialogInterface;

class DismissClickListener4 implements DialogInterface.OnClickListener {
    final ExportHandler handler;

    DismissClickListener4(ExportHandler handler) {
      this.handler = handler;
    }

    public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
    }
  }
