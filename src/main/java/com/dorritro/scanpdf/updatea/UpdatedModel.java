/*
 * Holds the update notice's six values, each set through its own setter with no checks; until a
 * setter runs, its field keeps the Java default: null, 0 or false.
 */
package com.dorritro.scanpdf.updatea;

/**
 * The update notice from the remote config.
 */
public class UpdatedModel {
    private String title;
    private String des;
    private int status;
    private String url;
    private boolean force;
    private int versionCode;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}
