package com.obrevio.data;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * Reads the albums off the main thread and hands them to the callback on it, with the list of
 * every image once. function names what is read, and this app reads images only (0);
 * checkedFiles are picks made before the scan, and the pickers keep theirs in MyApplication, so
 * both are accepted and not used.
 */
public class MediaReadTask extends AsyncTask<Void, Void, ArrayList<AlbumFolder>> {

    public interface Callback {
        void onScanCallback(ArrayList<AlbumFolder> folders, ArrayList<AlbumFile> allAlbumFileList);
    }

    private MediaReader mediaReader;
    private Callback callback;

    public MediaReadTask(int function, ArrayList<AlbumFile> checkedFiles, MediaReader mediaReader, Callback callback) {
        this.mediaReader = mediaReader;
        this.callback = callback;
    }

    @Override
    protected ArrayList<AlbumFolder> doInBackground(Void... params) {
        return mediaReader.getAllImage();
    }

    @Override
    protected void onPostExecute(ArrayList<AlbumFolder> folders) {
        LinkedHashSet<AlbumFile> all = new LinkedHashSet<AlbumFile>();
        for (AlbumFolder folder : folders) {
            all.addAll(folder.getAlbumFiles());
        }
        callback.onScanCallback(folders, new ArrayList<AlbumFile>(all));
    }
}
