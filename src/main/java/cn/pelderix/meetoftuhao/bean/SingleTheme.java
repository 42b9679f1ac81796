/*
 * Describes one theme by name, image URL, description and a String identifier, together with a
 * paged list of HotPlace entries that the caller supplies.
 */
package cn.pelderix.meetoftuhao.bean;

import frame.base.bean.PageList;
import java.io.Serializable;

public class SingleTheme implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private String imageUrl;
	private String description;
	/**
	 * Unlike the themes field of ThemeList, this PageList has no initializer, so getHotPlaces
	 * returns null until setHotPlaces is called.
	 */
	private PageList<HotPlace> hotPlaces;
	/**
	 * themeId is a String, so identifiers are compared as text with equals rather than as numbers.
	 */
	private String themeId;

	public void setName(String name) {
		this.name = name;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public PageList<HotPlace> getHotPlaces() {
		return hotPlaces;
	}

	public void setHotPlaces(PageList<HotPlace> hotPlaces) {
		this.hotPlaces = hotPlaces;
	}

	public String getThemeId() {
		return themeId;
	}

	public void setThemeId(String themeId) {
		this.themeId = themeId;
	}
}
