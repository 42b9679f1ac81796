/*
 * Serializable model of a feed post. It holds the author User, text, time, status and location,
 * plus counters and like and follow flags. It also carries lists of liking users, Topics,
 * DynamicComment items, MultiPictureBean pictures and LongContentSection sections, image and cover
 * URLs with sizes, paging data and a DynamicTopicPush. Apart from the public playRequested flag,
 * every instance field is private and reached only through a plain getter, setter or both, with no
 * logic. Boxed fields such as id, type, nextCursor, requestIndex and requestTag read null when
 * unset, while thumbWidth and thumbHeight start at 0.
 */
package cn.pelderix.meetoftuhao.bean;

import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Dynamic implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Boxed, so getId returns null until setId is called.
	 */
	private Long id;
	private Integer type;
	private String title;
	private String content;
	/**
	 * createTime is kept as a string as given; nothing here parses or formats it.
	 */
	private String createTime;
	private int status;
	private String address;
	private String city;
	private String location;
	/**
	 * Coordinates here are primitive doubles that read 0.0 when unset, unlike the nullable Doubles
	 * of AppointmentMessage.
	 */
	private double latitude;
	private double longitude;
	private int commentCount;
	private int likeCount;
	private int viewCount;
	private int shareCount;
	private String shareUrl;
	/**
	 * liked and following default to false; setLiked changes only the flag, not likeCount, so
	 * callers toggling a like must update the count themselves.
	 */
	private boolean liked;
	private boolean following;
	/**
	 * targetId is a primitive long that reads 0 until set.
	 */
	private long targetId;
	private User user;
	private List<User> likeUsers;
	private List<Topics> topics;
	/**
	 * Declared as ArrayList rather than List, so setComments accepts only an ArrayList, while the
	 * other list setters take any List.
	 */
	private ArrayList<DynamicComment> comments;
	private List<MultiPictureBean> pictures;
	private List<LongContentSection> longContentSections;
	private String imageUrl;
	/**
	 * Image width and height are doubles, so 1080/720 gives 1.5. The Integer thumbnail sizes unbox
	 * to ints, where the same division gives 1 unless one side is cast to double.
	 */
	private double imageWidth;
	private double imageHeight;
	private String coverUrl;
	private String thumbUrl;
	private String previewUrl;
	private String summary;
	private String description;
	private String label;
	private int imageCount;
	/**
	 * hasMore reads false until set and is read through hasMore(); nextCursor is a nullable Long.
	 */
	private boolean hasMore;
	private Long nextCursor;
	private int auditState;
	private int badgeFlag;
	private String relatedId;
	private String replacement;
	private Integer requestIndex;
	private Long requestTag;
	/**
	 * Thumbnail sizes start at 0 rather than null, so getThumbWidth and getThumbHeight can be
	 * unboxed without a null check until a setter passes null.
	 */
	private Integer thumbWidth = 0;
	private Integer thumbHeight = 0;
	private DynamicTopicPush topicPush;
	private String videoUrl;
	/**
	 * Public and not transient, so callers read and write it directly and it is serialized along
	 * with the rest of the post.
	 */
	public boolean playRequested;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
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

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public void setViewCount(int viewCount) {
		this.viewCount = viewCount;
	}

	public void setShareCount(int shareCount) {
		this.shareCount = shareCount;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public boolean isLiked() {
		return liked;
	}

	public void setLiked(boolean liked) {
		this.liked = liked;
	}

	public void setFollowing(boolean following) {
		this.following = following;
	}

	public long getTargetId() {
		return targetId;
	}

	public void setTargetId(long targetId) {
		this.targetId = targetId;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public List<User> getLikeUsers() {
		return likeUsers;
	}

	public void setLikeUsers(List<User> likeUsers) {
		this.likeUsers = likeUsers;
	}

	public List<Topics> getTopics() {
		return topics;
	}

	public void setTopics(List<Topics> topics) {
		this.topics = topics;
	}

	/**
	 * Returns the stored ArrayList itself, so adding a comment through it changes this post's
	 * list; it is null until setComments is called.
	 */
	public ArrayList<DynamicComment> getComments() {
		return comments;
	}

	public void setComments(ArrayList<DynamicComment> comments) {
		this.comments = comments;
	}

	public List<MultiPictureBean> getPictures() {
		return pictures;
	}

	public void setPictures(List<MultiPictureBean> pictures) {
		this.pictures = pictures;
	}

	public List<LongContentSection> getLongContentSections() {
		return longContentSections;
	}

	public void setLongContentSections(List<LongContentSection> longContentSections) {
		this.longContentSections = longContentSections;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public double getImageWidth() {
		return imageWidth;
	}

	public void setImageWidth(double imageWidth) {
		this.imageWidth = imageWidth;
	}

	public double getImageHeight() {
		return imageHeight;
	}

	public void setImageHeight(double imageHeight) {
		this.imageHeight = imageHeight;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public String getThumbUrl() {
		return thumbUrl;
	}

	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	public String getPreviewUrl() {
		return previewUrl;
	}

	public void setPreviewUrl(String previewUrl) {
		this.previewUrl = previewUrl;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getImageCount() {
		return imageCount;
	}

	public void setImageCount(int imageCount) {
		this.imageCount = imageCount;
	}

	/**
	 * Named hasMore() rather than isHasMore().
	 */
	public boolean hasMore() {
		return hasMore;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public Long getNextCursor() {
		return nextCursor;
	}

	public void setNextCursor(Long nextCursor) {
		this.nextCursor = nextCursor;
	}

	public int getAuditState() {
		return auditState;
	}

	public void setAuditState(int auditState) {
		this.auditState = auditState;
	}

	public int getBadgeFlag() {
		return badgeFlag;
	}

	public void setBadgeFlag(int badgeFlag) {
		this.badgeFlag = badgeFlag;
	}

	public String getRelatedId() {
		return relatedId;
	}

	public void setRelatedId(String relatedId) {
		this.relatedId = relatedId;
	}

	public String getReplacement() {
		return replacement;
	}

	public Integer getRequestIndex() {
		return requestIndex;
	}

	public Long getRequestTag() {
		return requestTag;
	}

	public Integer getThumbWidth() {
		return thumbWidth;
	}

	public void setThumbWidth(Integer thumbWidth) {
		this.thumbWidth = thumbWidth;
	}

	public Integer getThumbHeight() {
		return thumbHeight;
	}

	public void setThumbHeight(Integer thumbHeight) {
		this.thumbHeight = thumbHeight;
	}

	public DynamicTopicPush getTopicPush() {
		return topicPush;
	}

	public void setTopicPush(DynamicTopicPush topicPush) {
		this.topicPush = topicPush;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

}
