/*
 * Dialog button listener whose click only dismisses the dialog, whichever button of it was
 * pressed.
 */
package com.obrevio.tinyscanfree;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener{
    final ExportHandler handler;
    DismissClickListener(ExportHandler handler){
        this.handler=handler;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
