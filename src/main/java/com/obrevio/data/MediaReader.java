package com.obrevio.data;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.scannerpdf.documentscanner.scanneradvanced.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Reads the device's images from the media store and groups them into albums by their bucket
 * (folder) name. A null selection reads every image; a null sort order reads the newest first.
 */
public class MediaReader {
    private Context context;
    private String selection;
    private String[] selectionArgs;
    private String sortOrder;
    /** When true, an album holding every image is put first. */
    private boolean allAlbum;

    public MediaReader(Context context, String selection, String[] selectionArgs, String sortOrder, boolean allAlbum) {
        this.context = context;
        this.selection = selection;
        this.selectionArgs = selectionArgs;
        this.sortOrder = sortOrder;
        this.allAlbum = allAlbum;
    }

    public ArrayList<AlbumFolder> getAllImage() {
        AlbumFolder all = new AlbumFolder(context.getString(R.string.album_all_images));
        LinkedHashMap<String, AlbumFolder> albums = new LinkedHashMap<String, AlbumFolder>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                selection, selectionArgs,
                sortOrder != null ? sortOrder : MediaStore.Images.Media.DATE_ADDED + " DESC");
        // The resolver answers null when no media provider is there.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                AlbumFile file = new AlbumFile(cursor.getString(0));
                String bucket = cursor.getString(1);
                if (!albums.containsKey(bucket)) {
                    albums.put(bucket, new AlbumFolder(bucket));
                }
                albums.get(bucket).getAlbumFiles().add(file);
                all.getAlbumFiles().add(file);
            }
            cursor.close();
        }
        ArrayList<AlbumFolder> folders = new ArrayList<AlbumFolder>(albums.values());
        if (allAlbum) {
            folders.add(0, all);
        }
        return folders;
    }
}
