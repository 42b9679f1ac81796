/*
 * Serializable detail record for a place: theme id, title, address, coordinates, image,
 * description, phone, opening hours, counts, flags, creation time, users, LongContentSection
 * sections and a category. Every method reads or writes one field, with no logic.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class DateThemeDetail implements Serializable {
	private static final long serialVersionUID = 1L;

	private long id;
	/**
	 * themeId is a primitive long, like DateTheme's id, so both read 0 until set.
	 */
	private long themeId;
	private String title;
	private String address;
	/**
	 * Coordinates here are nullable Doubles whose setters also take null, unlike
	 * AppointmentMessage, whose setters take primitive doubles.
	 */
	private Double latitude;
	private Double longitude;
	private String image;
	private String description;
	private String phone;
	private String openHours;
	/**
	 * userCount is a long and goneCount an int; both start at 0.
	 */
	private long userCount;
	private int goneCount;
	private boolean faved;
	/**
	 * distance is a primitive double, so it reads 0.0 when unset instead of null as in
	 * AppointmentMessage.
	 */
	private double distance;
	private boolean wanted;
	private boolean hot;
	private boolean recommended;
	private long createTime;
	/**
	 * users and sections start null and are kept by reference, so edits to a list returned by a
	 * getter show up in this record.
	 */
	private List<User> users;
	private List<LongContentSection> sections;
	private String category;

	public void setId(long id) {
		this.id = id;
	}

	public void setThemeId(long themeId) {
		this.themeId = themeId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setOpenHours(String openHours) {
		this.openHours = openHours;
	}

	public long getUserCount() {
		return userCount;
	}

	public void setUserCount(long userCount) {
		this.userCount = userCount;
	}

	public void setGoneCount(int goneCount) {
		this.goneCount = goneCount;
	}

	/**
	 * faved is false until setFaved is called.
	 */
	public boolean isFaved() {
		return faved;
	}

	public void setFaved(boolean faved) {
		this.faved = faved;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public void setWanted(boolean wanted) {
		this.wanted = wanted;
	}

	public void setHot(boolean hot) {
		this.hot = hot;
	}

	public void setRecommended(boolean recommended) {
		this.recommended = recommended;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public List<User> getUsers() {
		return users;
	}

	public void setUsers(List<User> users) {
		this.users = users;
	}

	public List<LongContentSection> getSections() {
		return sections;
	}

	public void setSections(List<LongContentSection> sections) {
		this.sections = sections;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}
}
