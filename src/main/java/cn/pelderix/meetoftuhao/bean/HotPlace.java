/*
 * Describes a hot place: its name, address, city, image and description, a linked user, counts of
 * users planning to go and who have gone, a distance, two boolean flags and a list of members.
 * Values are stored as given with no validation. Each list is kept by reference, so changes to a
 * list obtained from a getter alter this object.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HotPlace implements Serializable {
	private static final long serialVersionUID = 1L;

	private long id;
	private String name;
	private String address;
	private String city;
	private String imageUrl;
	private String description;
	private User user;
	/**
	 * Kept apart from togoUsers; nothing here keeps the two in step, so a count of 5 with 2 users
	 * in the list stays as set.
	 */
	private int togoCount;
	private int goneCount;
	/**
	 * Starts as an empty ArrayList, so getTogoUsers on a new object returns a list rather than
	 * null; each instance gets its own list, but setTogoUsers(null) can still store null.
	 */
	private List<User> togoUsers = new ArrayList<User>();
	/**
	 * A double that reads 0.0 until set; the class does not fix its unit.
	 */
	private double distance;
	private boolean togo;
	private boolean subscribed;
	/**
	 * Independent of members, so it need not match members.size(); members itself starts null,
	 * unlike togoUsers, so callers must check it before use.
	 */
	private int memberCount;
	private List<User> members;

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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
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

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public int getTogoCount() {
		return togoCount;
	}

	public void setTogoCount(int togoCount) {
		this.togoCount = togoCount;
	}

	public void setGoneCount(int goneCount) {
		this.goneCount = goneCount;
	}

	public List<User> getTogoUsers() {
		return togoUsers;
	}

	public void setTogoUsers(List<User> togoUsers) {
		this.togoUsers = togoUsers;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public boolean isTogo() {
		return togo;
	}

	public void setTogo(boolean togo) {
		this.togo = togo;
	}

	public boolean isSubscribed() {
		return subscribed;
	}

	public void setSubscribed(boolean subscribed) {
		this.subscribed = subscribed;
	}

	public int getMemberCount() {
		return memberCount;
	}

	public void setMemberCount(int memberCount) {
		this.memberCount = memberCount;
	}

	public List<User> getMembers() {
		return members;
	}

	public void setMembers(List<User> members) {
		this.members = members;
	}
}
