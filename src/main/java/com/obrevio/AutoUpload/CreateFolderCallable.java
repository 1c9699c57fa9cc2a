/*
 * Creates a folder named CamScanner at the Drive root when none was found, saves its id on the
 * service and returns it.
 */
package com.obrevio.AutoUpload;

import com.google.api.services.drive.model.File;

import java.io.IOException;
import java.util.Collections;
import java.util.concurrent.Callable;

class CreateFolderCallable implements Callable<String> {
    final BackUpZIPFileService backUpService;

    CreateFolderCallable(BackUpZIPFileService backUpZIPFileService) {
        this.backUpService = backUpZIPFileService;
    }

    @Override
    public String call() throws Exception {
        File metadata = new File()
                .setParents(Collections.singletonList("root"))
                .setMimeType("application/vnd.google-apps.folder")
                .setName("CamScanner");

        File googleFile = backUpService.googleDriveService.files().create(metadata).execute();
        if (googleFile == null) {
            throw new IOException("Null result when requesting file creation.");
        }
        // FolderCreatedListener reads this field instead of the task result; both hold the same
        // id.
        backUpService.folderid_bScannerner = googleFile.getId();
        return backUpService.folderid_bScannerner;
    }
}
