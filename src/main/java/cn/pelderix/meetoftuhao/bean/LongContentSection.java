/*
 * Holds one section of long content: title, content and text strings, an image URL with its width
 * and height, and a latitude and longitude pair.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class LongContentSection implements Serializable {
	private static final long serialVersionUID = 1L;

	private String title;
	private String content;
	private String text;
	private String imageUrl;
	/**
	 * Both dimensions default to 0.0, so an aspect ratio computed as width / height on an unset
	 * section gives NaN, since 0.0 / 0.0 is NaN in Java.
	 */
	private double imageWidth;
	private double imageHeight;
	/**
	 * Primitive doubles default to 0.0, so an unset section reads as coordinates 0, 0 rather than
	 * as absent.
	 */
	private double latitude;
	private double longitude;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setImageWidth(double imageWidth) {
		this.imageWidth = imageWidth;
	}

	public void setImageHeight(double imageHeight) {
		this.imageHeight = imageHeight;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
