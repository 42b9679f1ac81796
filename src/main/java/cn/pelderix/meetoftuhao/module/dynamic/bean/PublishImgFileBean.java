/*
 * Holds one picture of a post as it moves through publishing: the local source path, an optional
 * compressed copy with its JPEG quality and pixel size, then the three server URLs once upload
 * succeeds. PublishTask fills in the compressed path, quality and size. PublishImageTask chooses
 * which file to send and writes the URLs back, and the publish request later reads the URLs and
 * size.
 */
package cn.pelderix.meetoftuhao.module.dynamic.bean;

import cn.pelderix.meetoftuhao.StringDecryptor;

import java.io.Serializable;

/**
 * 每张图片
 */

public class PublishImgFileBean implements Serializable {
	/**
	 * Fixed serial version, so serialized instances keep loading while the field set stays
	 * compatible.
	 */
	private static final long serialVersionUID = -5326026218814308475L;

	// 图片文件绝对路径
	private String path;

	// 压缩后图片文件绝对路径
	private String compressedPath;

	// 压缩质量
	private int quality;

	// 图片宽度
	private double width;

	// 图片高度
	private double height;

	// 图片URL
	private String url;

	// 缩略图URL
	private String thumbUrl;

	// 中等图片URL
	private String mediumUrl;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getCompressedPath() {
		return compressedPath;
	}

	public void setCompressedPath(String compressedPath) {
		this.compressedPath = compressedPath;
	}

	public int getQuality() {
		return quality;
	}

	public void setQuality(int quality) {
		this.quality = quality;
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

	public String getMediumUrl() {
		return mediumUrl;
	}

	public void setMediumUrl(String mediumUrl) {
		this.mediumUrl = mediumUrl;
	}

	@Override
	public String toString() {
		// Appends each labelled field in turn, so a null field shows as the text null;
		// compressedPath and quality are left out.
		String json = "";
        json += StringDecryptor.decrypt("") + path;
        json += StringDecryptor.decrypt("") + width;
        json += StringDecryptor.decrypt("") + height;
        json += StringDecryptor.decrypt("") + url;
        json += StringDecryptor.decrypt("") + thumbUrl;
        json += StringDecryptor.decrypt("") + mediumUrl;
		return json;
	}

}
