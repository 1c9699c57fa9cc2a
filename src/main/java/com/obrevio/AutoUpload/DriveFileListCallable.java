/*
 * Lists the signed-in user's Drive zip files on the executor Tasks.call supplies. It requests id,
 * name, size and modifiedTime, which the restore picker and the space check read.
 */
package com.obrevio.AutoUpload;

import com.google.api.services.drive.model.FileList;

import java.util.concurrent.Callable;

class DriveFileListCallable implements Callable<FileList> {
    final Backup_Detail_Actiivty activity;

    DriveFileListCallable(Backup_Detail_Actiivty activity) {
        this.activity = activity;
    }

    @Override
    public FileList call() throws Exception {
        return activity.googleDriveService.files().list().setQ("mimeType='application/zip'").setSpaces("drive").setFields("files(id, name, mimeType, size, description, createdTime, modifiedTime)").execute();
    }
}
