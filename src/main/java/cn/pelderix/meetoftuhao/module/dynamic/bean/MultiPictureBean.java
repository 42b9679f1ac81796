/*
 * Serializable data holder for one picture of a dynamic. It carries several URL sizes, a local
 * path, dimensions and metadata, and is passed around as a whole. In this module, PictureAdapter
 * reads the thumbnail and full URLs and reads and writes the selected flag to track the current
 * picture.
 */
package cn.pelderix.meetoftuhao.module.dynamic.bean;

import java.io.Serializable;

public class MultiPictureBean implements Serializable {
	/**
	 * Keeping this at 1 lets earlier serialized instances still load, as long as later field
	 * changes stay compatible under Java serialization.
	 */
	private static final long serialVersionUID = 1L;

	private Long id;
	private String url;
	private String thumbUrl;
	private String mediumUrl;
	private String bigPicUrl;
	private String smallPicUrl;
	private String picInfo;
	private String localPath;
	/**
	 * Width and height are held as doubles, not integer pixels.
	 */
	private double width;
	private double height;
	private int type;
	private int index;
	/**
	 * PictureAdapter uses this to highlight a thumbnail and show its full URL, and clears it on
	 * every other picture when one is tapped.
	 */
	private boolean selected;
	private int pictureId;
	private int size;
	private String time;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getThumbUrl() {
		return thumbUrl;
	}

	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	public void setMediumUrl(String mediumUrl) {
		this.mediumUrl = mediumUrl;
	}

	public String getBigPicUrl() {
		return bigPicUrl;
	}

	public void setBigPicUrl(String bigPicUrl) {
		this.bigPicUrl = bigPicUrl;
	}

	public String getSmallPicUrl() {
		return smallPicUrl;
	}

	public void setSmallPicUrl(String smallPicUrl) {
		this.smallPicUrl = smallPicUrl;
	}

	public void setPicInfo(String picInfo) {
		this.picInfo = picInfo;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public double getWidth() {
		return width;
	}

	public void setWidth(double width) {
		this.width = width;
	}

	public double getHeight() {
		return height;
	}

	public void setHeight(double height) {
		this.height = height;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public int getPictureId() {
		return pictureId;
	}

	public void setPictureId(int pictureId) {
		this.pictureId = pictureId;
	}

	public int getSize() {
		return size;
	}

	public String getTime() {
		return time;
	}
}
