/*
 * Describes one goods item: its identity, two prices, stock and sales counts, display flags and an
 * owning user, all as serializable fields. Getters and setters store values as given with no range
 * checks, so a negative stock or price is kept if a caller sets one. Several fields, such as
 * categoryId, sort and the various counts, have only setters in this class.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Goods implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * A boxed Long, so an unset id is null and unboxing it into a long throws
	 * NullPointerException; the other numeric fields are primitives that read as 0 until set.
	 */
	private Long id;
	private String name;
	private int type;
	private int categoryId;
	private String imageUrl;
	/**
	 * Kept as a double, so decimal amounts are approximate: 0.1 + 0.2 gives 0.30000000000000004,
	 * not 0.3, and sums over many items carry rounding error.
	 */
	private double price;
	private int stock;
	private int sales;
	private int status;
	private int sort;
	private int limit;
	private int count;
	private int quantity;
	private String description;
	private long userId;
	/**
	 * Stored by reference; serializing a Goods also writes this User, which fails with
	 * NotSerializableException unless User is Serializable.
	 */
	private User owner;
	private int score;
	private int commentCount;
	private int favoriteCount;
	private int buyCount;
	private int viewCount;
	private long recordId;
	/**
	 * A second price kept beside price; nothing here links it to price or currencyType, so setting
	 * one leaves the others unchanged.
	 */
	private double fcoinPrice;
	private int currencyType;
	private String detail;
	private int manFlag;
	private int womanFlag;
	/**
	 * Boxed, so it stays null until set, while manFlag and womanFlag read as 0.
	 */
	private Integer tagType;
	/**
	 * Public with no accessor, so callers read and write it directly; it is not transient, so it
	 * is serialized along with the other fields.
	 */
	public boolean checked;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setFcoinPrice(double fcoinPrice) {
		this.fcoinPrice = fcoinPrice;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}

	public void setSales(int sales) {
		this.sales = sales;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setOwner(User owner) {
		this.owner = owner;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public void setFavoriteCount(int favoriteCount) {
		this.favoriteCount = favoriteCount;
	}

	public void setBuyCount(int buyCount) {
		this.buyCount = buyCount;
	}

	public void setViewCount(int viewCount) {
		this.viewCount = viewCount;
	}

	public void setRecordId(long recordId) {
		this.recordId = recordId;
	}

	public int getStatus() {
		return status;
	}

	public double getFcoinPrice() {
		return fcoinPrice;
	}

	public int getCurrencyType() {
		return currencyType;
	}

	public void setCurrencyType(int currencyType) {
		this.currencyType = currencyType;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public int getManFlag() {
		return manFlag;
	}

	public void setManFlag(int manFlag) {
		this.manFlag = manFlag;
	}

	public int getWomanFlag() {
		return womanFlag;
	}

	public void setWomanFlag(int womanFlag) {
		this.womanFlag = womanFlag;
	}

	public Integer getTagType() {
		return tagType;
	}

	public void setTagType(Integer tagType) {
		this.tagType = tagType;
	}
}
