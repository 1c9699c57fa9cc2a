/*
 * Mirrors the Wi-Fi-only switch into preferences: every checked change commits the new state under
 * "is_backupwifionly" through the activity's shared editor, so the stored flag follows each
 * toggle.
 */
package com.obrevio.AutoUpload;

import android.widget.CompoundButton;

class WifiOnlyCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final Backup_Detail_Actiivty activity;

    WifiOnlyCheckedListener(Backup_Detail_Actiivty activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (b) {
            activity.editor.putBoolean("is_backupwifionly", true);
            activity.editor.commit();
        } else {
            activity.editor.putBoolean("is_backupwifionly", false);
            activity.editor.commit();
        }
    }
}
