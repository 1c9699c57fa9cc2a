/*
 * Dismisses the dialog it is attached to when clicked, regardless of button index, and does no
 * other work.
 */
package com.obrevio.tinyscanfree;

import android.content.DialogInterface;

class DismissClickListener2 implements DialogInterface.OnClickListener {
    final ExportHandler handler;

    DismissClickListener2(ExportHandler handler) {
      this.handler = handler;
    }

    public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
    }
  }
