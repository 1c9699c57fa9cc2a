/*
 * A serializable record for one page in a processing list. It holds the page position, current and
 * old paths, flags for showing and finishing progress, a float dgree, an int array and a process
 * id. The constructor sets every field at once, setters change them one at a time, and toString
 * prints them all for logging.
 */
package com.obrevio.entity;

import java.io.Serializable;
import java.util.Arrays;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape and it shifts when
 * fields or members change.
 */
public class Recycler_PhotoDao implements Serializable {
    private int position;
    private String path;
    private String oldPath;

    private boolean isShowProcess;
    private boolean progress_finish;
    private float dgree;
    /**
     * The constructor, setter and getter pass this array by reference, so a caller that edits it
     * edits this record too.
     */
    private int[] data;
    private int process_id;

    @Override
    public String toString() {
        // Arrays.toString prints the array's contents rather than its identity, and prints "null"
        // when data is null.
        return "Recycler_PhotoDao{" +
                "position=" + position +
                ", path='" + path + '\'' +
                ", oldPath='" + oldPath + '\'' +
                ", isShowProcess=" + isShowProcess +
                ", data=" + Arrays.toString(data) +
                ", process_id=" + process_id +
                ", dgree=" + dgree +
                ", progress_finish=" + progress_finish +
                '}';
    }

    /**
     * isShowProcess and progress_finish are both booleans, and position and process_id are both
     * ints, so swapping either pair still compiles. Callers must follow this exact order.
     */
    public Recycler_PhotoDao(int position, String path, String oldPath, boolean isShowProcess, int[] data, int process_id, float dgree, boolean progress_finish) {
        this.position = position;
        this.path = path;
        this.oldPath = oldPath;
        this.isShowProcess = isShowProcess;
        this.data = data;
        this.process_id = process_id;
        this.dgree = dgree;
        this.progress_finish = progress_finish;
    }

    public boolean isProgress_finish() {
        return progress_finish;
    }

    public void setProgress_finish(boolean progress_finish) {
        this.progress_finish = progress_finish;
    }

    public float getDgree() {
        return dgree;
    }

    public void setDgree(float dgree) {
        this.dgree = dgree;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getProcess_id() {
        return process_id;
    }

    public void setProcess_id(int process_id) {
        this.process_id = process_id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getOldPath() {
        return oldPath;
    }

    public void setOldPath(String oldPath) {
        this.oldPath = oldPath;
    }

    public boolean isShowProcess() {
        return isShowProcess;
    }

    public void setShowProcess(boolean showProcess) {
        isShowProcess = showProcess;
    }

    public int[] getData() {
        return data;
    }

    public void setData(int[] data) {
        this.data = data;
    }
}
