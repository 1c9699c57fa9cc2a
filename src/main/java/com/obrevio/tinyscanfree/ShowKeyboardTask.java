/*
 * Timer task that ExportHandler.emailPrompt schedules 200 ms after showing the PDF email prompt,
 * so the dialog is on screen before the soft keyboard is toggled for its address field.
 */
package com.obrevio.tinyscanfree;

import android.app.AlertDialog;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class ShowKeyboardTask extends TimerTask {
    final ExportHandler handler;
    final AlertDialog dialog;

    ShowKeyboardTask(ExportHandler handler, AlertDialog dialog) {
        this.handler = handler;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) dialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

    }
}
