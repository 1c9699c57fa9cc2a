/*
 * Takes the Drive listing and picks the next step of the backup chain: create the folder, create
 * the backup file, or replace the content of an existing backup.
 */
package com.obrevio.AutoUpload;

import android.os.Build;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Tasks;
import com.google.api.services.drive.model.FileList;

class FileListSuccessListener implements OnSuccessListener<FileList> {
    final BackUpZIPFileService backUpService;

    FileListSuccessListener(BackUpZIPFileService backUpZIPFileService) {
        this.backUpService = backUpZIPFileService;
    }

    /**
     * Finds the CamScanner folder (created first when missing, then FolderCreatedListener goes
     * on) and this device's backup in it: an existing one is updated, else a new one is created.
     */
    public void onSuccess(FileList result) {
        // Stored on the service because getIsExsitFile searches this list.
        backUpService.driveFiles = result.getFiles();
        String folderId = backUpService.getIsExsitFile("CamScanner", "application/vnd.google-apps.folder");
        // An empty id means no folder was found; creating it goes on through
        // FolderCreatedListener, so this path stops here.
        if (folderId.equals("")) {
            Tasks.call(backUpService.mExecutor, new CreateFolderCallable(backUpService))
                    .addOnSuccessListener(new FolderCreatedListener(backUpService))
                    .addOnFailureListener(new CreateFolderFailureListener(backUpService));
            return;
        }
        backUpService.folderid_bScannerner = folderId;
        // Matching is by name and MIME type across the whole listing, not only inside the folder.
        String fileId = backUpService.getIsExsitFile(Build.MODEL + "_CamScanner_backup", "application/zip");
        if (fileId.equals("")) {
            backUpService.createFile(folderId);
        } else {
            // A failed update goes through LogBackupFailureListener, which logs a line and then
            // shows the same fail notice.
            Tasks.call(backUpService.mExecutor, new UpdateFileCallable(backUpService, Build.MODEL + "_CamScanner_backup", backUpService.root_Path2 + "CamScanner_backup.zip", fileId))
                    .addOnSuccessListener(new UploadSuccessListener(backUpService))
                    .addOnFailureListener(new LogBackupFailureListener(backUpService));
        }
    }
}
