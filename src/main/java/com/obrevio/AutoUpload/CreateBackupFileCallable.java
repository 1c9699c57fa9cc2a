/*
 * Uploads the local zip to Drive as a new file named after the device model, placed in the given
 * folder, and returns its id. It runs on the service's executor when createFile starts it.
 */
package com.obrevio.AutoUpload;

import android.os.Build;

import com.google.api.client.googleapis.media.MediaHttpUploader;
import com.google.api.client.http.FileContent;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;

import java.io.IOException;
import java.util.Collections;
import java.util.concurrent.Callable;

class CreateBackupFileCallable implements Callable<String> {
    final BackUpZIPFileService backUpService;

    final String folderId;

    CreateBackupFileCallable(BackUpZIPFileService backUpZIPFileService, String folderId) {
        this.backUpService = backUpZIPFileService;
        this.folderId = folderId;
    }

    @Override
    public String call() throws Exception {
        // The name matches the one FileListSuccessListener looks for, so later runs update this
        // file instead of adding another.
        File metadata = new File().setName(Build.MODEL+"_CamScanner_backup");
        metadata.setParents(Collections.singletonList(folderId));
        java.io.File filecontent = new java.io.File(backUpService.root_Path2 + "CamScanner_backup.zip");
        FileContent mediaContent = new FileContent("application/zip", filecontent);

        // Only id and parents are asked for in the response; while execute blocks, the progress
        // listener reports the upload.
        Drive.Files.Create create = backUpService.googleDriveService.files().create(metadata, mediaContent).setFields("id, parents");
        MediaHttpUploader uploader = create.getMediaHttpUploader();
        uploader.setProgressListener(backUpService.new CustomProgressListener());
        File googleFile = create.execute();
        // A null result becomes an exception, so the task fails and BackupFailureListener runs.
        if (googleFile == null) {
            throw new IOException("Null result when requesting file creation.");
        }
        return googleFile.getId();
    }
}
