package com.obrevio.AutoUpload;

class FolderCreatedListener {
    final BackUpZIPFileService backUpService;

    FolderCreatedListener(BackUpZIPFileService backUpZIPFileService) {
        this.backUpService = backUpZIPFileService;
    }

    /**
     * Throws ClassCastException if the result is not a String.
     */
    public void onSuccess(Object result) {
        onSuccess((String) result);
    }

    public void onSuccess(String result) {

        // Reads the folder id that CreateFolderCallable stored, not the result argument.
        backUpService.createFile(backUpService.folderid_bScannerner);

    }
}
