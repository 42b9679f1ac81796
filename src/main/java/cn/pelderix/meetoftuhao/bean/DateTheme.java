/*
 * Serializable record of a date theme: id, name, image URL, description, type, four flags and a
 * want count. It fills the themes lists of AppointmentMessage and DateThemePush.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class DateTheme implements Serializable {
	private static final long serialVersionUID = 1L;

	private long id;
	private String name;
	private String imageUrl;
	private String description;
	private int type;
	private boolean single;
	private boolean hot;
	/**
	 * The field isNew is read by isNew() and written by setNew, the boolean-bean naming for a
	 * property called new.
	 */
	private boolean isNew;
	private boolean wanted;
	private int wantCount;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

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

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isSingle() {
		return single;
	}

	public void setSingle(boolean single) {
		this.single = single;
	}

	public boolean isHot() {
		return hot;
	}

	public void setHot(boolean hot) {
		this.hot = hot;
	}

	public boolean isNew() {
		return isNew;
	}

	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}

	/**
	 * wanted and wantCount start at false and 0 and change only through these setters.
	 */
	public void setWanted(boolean wanted) {
		this.wanted = wanted;
	}

	public void setWantCount(int wantCount) {
		this.wantCount = wantCount;
	}
}
