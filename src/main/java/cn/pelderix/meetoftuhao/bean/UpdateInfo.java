/*
 * Carries an app update notice: an int version code, a download URL, descriptive content and a
 * flag that marks the update as forced.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class UpdateInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * versionCode is a primitive int, so a missing value reads as 0.
	 */
	private int versionCode;
	private String downloadUrl;
	private String content;
	/**
	 * forceUpdate defaults to false, so the update counts as optional unless a setter marks it
	 * forced.
	 */
	private boolean forceUpdate;

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public boolean isForceUpdate() {
		return forceUpdate;
	}

	public void setForceUpdate(boolean forceUpdate) {
		this.forceUpdate = forceUpdate;
	}
}
