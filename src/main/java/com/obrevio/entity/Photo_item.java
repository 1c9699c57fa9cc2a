/*
 * Holds one page's path, its selection flag and its display fields through plain accessors. It is
 * Serializable, with serialVersionUID fixed at 1 so the serialized form stays readable while the
 * fields stay compatible.
 */
package com.obrevio.entity;

import java.io.Serializable;

/**
 * One page of a document: its JPEG file and its state on the page screens.
 */
public class Photo_item implements Serializable {
	private static final long serialVersionUID = 1L;
	private String path;
	private boolean selected;
	private boolean show;
	private String lastModifiedDate;
	private String length;
	/**
	 * Starts false, and this class has no setter for it, so getIsNativeAds reports false for these
	 * items.
	 */
	private boolean isNativeAds = false;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setShow(boolean show) {
		this.show = show;
	}

	public void setLastModifiedDate(String lastModifiedDate) {
		this.lastModifiedDate = lastModifiedDate;
	}

	public void setLength(String length) {
		this.length = length;
	}

	public boolean getIsNativeAds() {
		return isNativeAds;
	}
}
