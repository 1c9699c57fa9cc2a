/*
 * A plain holder for one signature image: its path, a check flag, a position and a last-modified
 * time. Unlike the other entity classes it is not Serializable. The flag and numbers start at
 * false and 0, and imagePath stays null until it is set.
 */
package com.obrevio.entity;

public class SignatureImageDao  {
    private  String imagePath;
    private boolean isCheck=false;
    private int  signature_position=0;
    /**
     * Stays 0 until setLastModfiTime is called, so an unset item sorts as the oldest in any
     * comparison by this value.
     */
    private  long  lastModfiTime=0;
    @Override
    public String toString() {
        return "SignatureImageDao{" +
                "imagePath='" + imagePath + '\'' +
                ", isCheck=" + isCheck +
                ", signature_position=" + signature_position +
                ", lastModfiTime=" +lastModfiTime+
                '}';
    }

    public long getLastModfiTime() {
        return lastModfiTime;
    }

    public void setLastModfiTime(long lastModfiTime) {
        this.lastModfiTime = lastModfiTime;
    }

    public int getSignature_position() {
        return signature_position;
    }

    public void setSignature_position(int signature_position) {
        this.signature_position = signature_position;
    }

    public  String getImagePath() {
        return imagePath;
    }

    public void setImagePath( String imagePath) {
        this.imagePath = imagePath;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
