/*
 * Holds one more-apps entry: the constructor stores all eight values exactly as given, with no
 * checks, and nothing in the class changes them afterwards.
 */
package com.dorritro.scanpdf.morea;

/**
 * One entry of the more-apps list from the remote config.
 */
public class MoreAppObject {
    private String pkm;
    private String icon;
    private String des;
    private String cover;
    private String title;
    /**
     * Priority is an int, while the rate and download count stay as the strings passed in.
     */
    private int priority;
    private String numberRate;
    private String totalDownload;

    public MoreAppObject(String pkm, String icon, String des, String cover, String title, int priority, String numberRate, String totalDownload) {
        this.pkm = pkm;
        this.icon = icon;
        this.des = des;
        this.cover = cover;
        this.title = title;
        this.priority = priority;
        this.numberRate = numberRate;
        this.totalDownload = totalDownload;
    }
}
