/*
 * On click this listener only dismisses its dialog, whichever button index is passed, and does
 * nothing else.
 */
package com.obrevio.tinyscanfree;

import android.content.DialogInterface;

class DismissClickListener12 implements DialogInterface.OnClickListener {
    final ExportHandler handler;

    DismissClickListener12(ExportHandler handler) {
      this.handler = handler;
    }

    public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
    }
  }
