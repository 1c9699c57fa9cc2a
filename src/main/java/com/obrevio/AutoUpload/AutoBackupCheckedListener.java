/*
 * Mirrors the auto-backup switch into preferences: every checked change commits the new state
 * under "_is_autobackup" through the activity's shared editor, so the stored flag matches the
 * switch after each toggle.
 */
package com.obrevio.AutoUpload;

import android.widget.CompoundButton;

class AutoBackupCheckedListener implements CompoundButton.OnCheckedChangeListener{
    final Backup_Detail_Actiivty activity;

    AutoBackupCheckedListener(Backup_Detail_Actiivty activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (b) {
            activity.editor.putBoolean("_is_autobackup", true);
            activity.editor.commit();
        } else {
            activity.editor.putBoolean("_is_autobackup", false);
            activity.editor.commit();
        }
    }
}
