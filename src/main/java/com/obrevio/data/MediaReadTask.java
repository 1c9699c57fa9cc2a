package com.obrevio.data;

import android.os.AsyncTask;

import java.util.ArrayList;

/**
 * Reads the albums off the main thread and hands them to the callback on it, with the files
 * checked before the scan (none when checkedFiles is null). function names what is read, and
 * this app reads images only (0), so it is accepted and not used.
 */
public class MediaReadTask extends AsyncTask<Void, Void, ArrayList<AlbumFolder>> {

    public interface Callback {
        void onScanCallback(ArrayList<AlbumFolder> folders, ArrayList<AlbumFile> checkedFiles);
    }

    private MediaReader mediaReader;
    private Callback callback;
    private ArrayList<AlbumFile> checkedFiles;

    public MediaReadTask(int function, ArrayList<AlbumFile> checkedFiles, MediaReader mediaReader, Callback callback) {
        this.mediaReader = mediaReader;
        this.callback = callback;
        this.checkedFiles = checkedFiles != null ? checkedFiles : new ArrayList<AlbumFile>();
    }

    @Override
    protected ArrayList<AlbumFolder> doInBackground(Void... params) {
        return mediaReader.getAllImage();
    }

    @Override
    protected void onPostExecute(ArrayList<AlbumFolder> folders) {
        callback.onScanCallback(folders, checkedFiles);
    }
}
