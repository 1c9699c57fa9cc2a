package com.obrevio.data;

import java.util.ArrayList;

/**
 * One album: a folder name and its images, newest first.
 */
public class AlbumFolder {
    private String name;
    private ArrayList<AlbumFile> albumFiles = new ArrayList<AlbumFile>();

    public AlbumFolder(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public ArrayList<AlbumFile> getAlbumFiles() {
        return albumFiles;
    }
}
