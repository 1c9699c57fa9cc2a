package com.obrevio.data;

/**
 * One image of the device's media store. The pickers keep the same objects in their lists, so
 * a picked file is found again by identity.
 */
public class AlbumFile {
    private String path;

    public AlbumFile(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
