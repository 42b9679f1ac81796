/*
 * A titled privilege with an icon URL and a list of content strings; the list is stored and
 * returned as the same reference.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class Privileges implements Serializable {
	private static final long serialVersionUID = 1L;

	private String title;
	private String iconUrl;
	private List<String> contents;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public List<String> getContents() {
		return contents;
	}

	public void setContents(List<String> contents) {
		this.contents = contents;
	}
}
