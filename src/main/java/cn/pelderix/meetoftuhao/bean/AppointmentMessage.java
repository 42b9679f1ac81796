/*
 * Serializable model of one appointment post, gathering the host User, pricing, timing, place,
 * counters, media, nested lists of DateTheme and Comments, ReplyData replyers and an Ad. It holds
 * no logic: every method reads or writes one field. Boxed fields (Long, Integer, Double) start as
 * null unless given an initializer, while primitive ones start at 0 or false, so callers must
 * null-check getters such as getPrice, getAge, getRank, getType and getDistance before unboxing.
 * It is also the appointment inside AppointmentOrder and the item type of CityDate.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class AppointmentMessage implements Serializable {
	/**
	 * Fixed at 1L; altering it, or making incompatible changes to field types, can stop messages
	 * serialized earlier from deserializing.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Boxed, so getId returns null until setId is called, not 0.
	 */
	private Long id;
	private User host;
	private String title;
	private String content;
	/**
	 * price is a nullable Double, while minPrice and maxPrice are primitives that read 0.0 until
	 * set.
	 */
	private Double price;
	private double minPrice;
	private double maxPrice;
	/**
	 * updateTime and expireTime are raw longs; this class applies no unit or conversion to them.
	 */
	private long updateTime;
	private long expireTime;
	private String ruleText;
	private String address;
	private String placeName;
	private String introduction;
	private String imageUrl;
	private int favoriteCount;
	/**
	 * age is nullable but maxAge is a primitive int, so an unset age reads null while an unset
	 * maxAge reads 0.
	 */
	private Integer age;
	private int maxAge;
	private int likeCount;
	private int shareCount;
	private int freeCount;
	/**
	 * replyCount is nullable, unlike the primitive counters around it.
	 */
	private Integer replyCount;
	private int unreadCount;
	private int messageType;
	private int position;
	private int count;
	private Integer rank;
	/**
	 * status starts at 0 instead of null, so getStatus returns 0 until setStatus is called;
	 * passing null to setStatus still makes it null.
	 */
	private Integer status = 0;
	private Integer type;
	private int payType;
	private Double score;
	private Double distance;
	/**
	 * Latitude and longitude are boxed Doubles that read null until set, but their setters take a
	 * primitive double, so once set they can never be null again.
	 */
	private Double latitude;
	private Double longitude;
	private String remark;
	private String dateTime;
	private boolean hasMore;
	/**
	 * Lists are stored by reference as passed and returned as is: they are null until set, and
	 * edits made through a returned list change this message's contents.
	 */
	private List<DateTheme> themes;
	private List<Comments> comments;
	private List<Comments> hotComments;
	private ReplyData replyers;
	/**
	 * Ad is itself Serializable, so serializing this message also writes the advertisement.
	 */
	private Ad advertisement;
	private int auditState;
	private int browseCount;
	/**
	 * byCar and consumptionType start at 0 rather than null, like status.
	 */
	private Integer byCar = 0;
	private int commentCount;
	private Integer consumptionType = 0;
	/**
	 * Cover width and height are ints, so a ratio computed straight from them, such as 1080/720,
	 * gives 1 unless one side is cast to double first.
	 */
	private int coverHeight;
	private String coverUrl;
	private int coverWidth;
	private String dateType;
	/**
	 * freeFlag and replyId are Longs that start at 0L, so their getters return 0 until a setter
	 * assigns another value, including null.
	 */
	private Long freeFlag = 0L;
	private String publishTime;
	private Long replyId = 0L;
	private String theme;
	private String themeDetail;
	/**
	 * themeId is a primitive long and reads 0 when unset, whereas the theme and themeDetail
	 * strings read null.
	 */
	private long themeId;
	private int timeSlot;
	private String videoCover;
	private String videoUrl;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public User getHost() {
		return host;
	}

	public void setHost(User host) {
		this.host = host;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public void setMinPrice(double minPrice) {
		this.minPrice = minPrice;
	}

	public void setMaxPrice(double maxPrice) {
		this.maxPrice = maxPrice;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}

	public String getRuleText() {
		return ruleText;
	}

	public void setRuleText(String ruleText) {
		this.ruleText = ruleText;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setPlaceName(String placeName) {
		this.placeName = placeName;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public int getFavoriteCount() {
		return favoriteCount;
	}

	public void setFavoriteCount(int favoriteCount) {
		this.favoriteCount = favoriteCount;
	}

	public Integer getAge() {
		return age;
	}

	public void setAge(Integer age) {
		this.age = age;
	}

	public int getMaxAge() {
		return maxAge;
	}

	public void setMaxAge(int maxAge) {
		this.maxAge = maxAge;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public void setShareCount(int shareCount) {
		this.shareCount = shareCount;
	}

	public void setFreeCount(int freeCount) {
		this.freeCount = freeCount;
	}

	public Integer getReplyCount() {
		return replyCount;
	}

	public void setReplyCount(Integer replyCount) {
		this.replyCount = replyCount;
	}

	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public Integer getRank() {
		return rank;
	}

	public void setRank(Integer rank) {
		this.rank = rank;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public Double getScore() {
		return score;
	}

	public void setScore(Double score) {
		this.score = score;
	}

	public Double getDistance() {
		return distance;
	}

	public void setDistance(Double distance) {
		this.distance = distance;
	}

	public Double getLatitude() {
		return latitude;
	}

	/**
	 * Takes a primitive double and autoboxes it into the Double field.
	 */
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	/**
	 * Named hasMore() rather than isHasMore(); it reads false until set.
	 */
	public boolean hasMore() {
		return hasMore;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public List<DateTheme> getThemes() {
		return themes;
	}

	public void setThemes(List<DateTheme> themes) {
		this.themes = themes;
	}

	public List<Comments> getComments() {
		return comments;
	}

	public void setComments(List<Comments> comments) {
		this.comments = comments;
	}

	public List<Comments> getHotComments() {
		return hotComments;
	}

	public void setHotComments(List<Comments> hotComments) {
		this.hotComments = hotComments;
	}

	public ReplyData getReplyers() {
		return replyers;
	}

	public void setReplyers(ReplyData replyers) {
		this.replyers = replyers;
	}

	public Ad getAdvertisement() {
		return advertisement;
	}

	public void setAdvertisement(Ad advertisement) {
		this.advertisement = advertisement;
	}

	public int getAuditState() {
		return auditState;
	}

	public void setAuditState(int auditState) {
		this.auditState = auditState;
	}

	public int getBrowseCount() {
		return browseCount;
	}

	public void setBrowseCount(int browseCount) {
		this.browseCount = browseCount;
	}

	public Integer getByCar() {
		return byCar;
	}

	public void setByCar(Integer byCar) {
		this.byCar = byCar;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public Integer getConsumptionType() {
		return consumptionType;
	}

	public void setConsumptionType(Integer consumptionType) {
		this.consumptionType = consumptionType;
	}

	public int getCoverHeight() {
		return coverHeight;
	}

	public void setCoverHeight(int coverHeight) {
		this.coverHeight = coverHeight;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public int getCoverWidth() {
		return coverWidth;
	}

	public void setCoverWidth(int coverWidth) {
		this.coverWidth = coverWidth;
	}

	public String getDateType() {
		return dateType;
	}

	public void setDateType(String dateType) {
		this.dateType = dateType;
	}

	public Long getFreeFlag() {
		return freeFlag;
	}

	public void setFreeFlag(Long freeFlag) {
		this.freeFlag = freeFlag;
	}

	/**
	 * Returns updateTime exactly as stored, with no conversion.
	 */
	public long getUpdateTime() {
		return updateTime;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public Long getReplyId() {
		return replyId;
	}

	public void setReplyId(Long replyId) {
		this.replyId = replyId;
	}

	public String getTheme() {
		return theme;
	}

	public void setTheme(String theme) {
		this.theme = theme;
	}

	public String getThemeDetail() {
		return themeDetail;
	}

	public void setThemeDetail(String themeDetail) {
		this.themeDetail = themeDetail;
	}

	public long getThemeId() {
		return themeId;
	}

	public void setThemeId(long themeId) {
		this.themeId = themeId;
	}

	public int getTimeSlot() {
		return timeSlot;
	}

	public void setTimeSlot(int timeSlot) {
		this.timeSlot = timeSlot;
	}

	public String getVideoCover() {
		return videoCover;
	}

	public void setVideoCover(String videoCover) {
		this.videoCover = videoCover;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}
}
