/*
 * Fetches the Drive file listing on the service's executor; FileListSuccessListener then searches
 * it by name and MIME type.
 */
package com.obrevio.AutoUpload;

import com.google.api.services.drive.model.FileList;

import java.util.concurrent.Callable;

class FileListCallable implements Callable<FileList> {
    final BackUpZIPFileService backUpService;

    FileListCallable(BackUpZIPFileService backUpZIPFileService) {
        this.backUpService = backUpZIPFileService;
    }

    @Override
    public FileList call() throws Exception {
        // No query filter is set, so the listing is not narrowed to backup files.
        return backUpService.googleDriveService.files().list()
                .setSpaces("drive")
                .execute();
    }
}
