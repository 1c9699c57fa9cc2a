/*
 * A serializable bean that describes a document or folder entry. It holds the stored name and
 * display name, a time string with a raw long time, the image count and image names, a check flag,
 * a folder flag and a native-ad marker. Its fields are package-private, so code in the same
 * package can read them without the accessors.
 */
package com.obrevio.entity;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.io.Serializable;
import java.util.ArrayList;

public class Photo_info implements Serializable {
	/**
	 * With a fixed id, changes to the class shape do not change the serialization id by
	 * themselves.
	 */
	private static final long serialVersionUID = 1L;
	String name;
    /**
     * Neither constructor sets this flag, so it stays false unless setIsNativeAds is called.
     */
    boolean isNativeAds = false;
	String rotepath;
	String time;
	String showname;
	int image_num;
	/**
	 * The constructor and setter store the caller's list itself, and the getter returns it, so
	 * changes made through any holder show up everywhere.
	 */
	ArrayList<String> image_name;
	boolean check;
	boolean isFolder;
	long realtime;
	public Photo_info() {
		super();
	}
	/**
	 * The parameter order differs from the field order, with showname before time and realtime
	 * before image_num. rotepath and isNativeAds are left at their defaults.
	 */
	public Photo_info(String name, String showname, String time, long realtime, int image_num,
			ArrayList<String> image_name,boolean check, boolean isFolder) {
		super();
		this.name = name;
		this.time = time;
		this.showname = showname;
		this.image_num = image_num;
		this.image_name = image_name;
		this.check = check;
		this.isFolder = isFolder;
		this.realtime = realtime;
	}

    public boolean getIsNativeAds() {
        return isNativeAds;
    }

    public void setIsNativeAds(boolean nativeAds) {
        isNativeAds = nativeAds;
    }

    public void setUnifiedNativeAd(UnifiedNativeAd unifiedNativeAd) {
    }

    public String getRotepath() {
		return rotepath;
	}

	public void setRotepath(String rotepath) {
		this.rotepath = rotepath;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getImage_num() {
		return image_num;
	}
	public void setImage_num(int image_num) {
		this.image_num = image_num;
	}
	
	public boolean isCheck() {
		return check;
	}
	public void setCheck(boolean check) {
		this.check = check;
	}
	public ArrayList<String> getImage_name() {
		return image_name;
	}
	public void setImage_name(ArrayList<String> image_name) {
		this.image_name = image_name;
	}
	public boolean isFolder() {
		return isFolder;
	}
	public void setFolder(boolean isFolder) {
		this.isFolder = isFolder;
	}
	public long getRealtime() {
		return realtime;
	}
	public void setRealtime(long realtime) {
		this.realtime = realtime;
	}
	public String getShowname() {
		return showname;
	}
	public void setShowname(String showname) {
		this.showname = showname;
	}
	
}
