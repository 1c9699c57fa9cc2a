/*
 * Replaces the content of an existing Drive backup file with the local zip and returns the file's
 * id. It runs on the service's executor when FileListSuccessListener finds a match.
 */
package com.obrevio.AutoUpload;

import com.google.api.client.googleapis.media.MediaHttpUploader;
import com.google.api.client.http.FileContent;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;

import java.io.IOException;
import java.util.concurrent.Callable;

class UpdateFileCallable implements Callable<String> {
    final BackUpZIPFileService backUpService;
    final String fileId;
    final String name;
    final String filePath;

    UpdateFileCallable(BackUpZIPFileService backUpZIPFileService,String name,String filePath,String fileId) {
        this.backUpService = backUpZIPFileService;

        this.name = name;
        this.filePath = filePath;
        this.fileId = fileId;
    }

    @Override
    public String call() throws Exception {
        File content = new File();
        // Only the name is set in the metadata, so the file keeps its current parents.
        content.setName(name);



        java.io.File filecontent = new java.io.File(filePath);
        FileContent mediaContent = new FileContent("application/zip", filecontent);

        Drive.Files.Update update= backUpService.googleDriveService.files().update(fileId, content, mediaContent);
        MediaHttpUploader uploader = update.getMediaHttpUploader();
        // The same progress listener used for a new upload drives the progress and completion
        // notices.
        uploader.setProgressListener(backUpService.new CustomProgressListener());
        File googleFile = update.execute();
        // A null result fails the task, which LogBackupFailureListener reports.
        if (googleFile == null) {
            throw new IOException("Null result when requesting file creation.");
        }
        return googleFile.getId();
    }
}
