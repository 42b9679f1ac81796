/*
 * Describes one post waiting to be published. Its type is 0 for text, 1 for pictures and 2 for
 * video, as PublishTask.run and its feed-type conversion treat it. It also carries content,
 * circle, tags, privacy, location, the picture list or the local video file with duration and
 * title, and the video URLs the server returns. PublishQueue keeps these beans in a shared list,
 * and PublishTask reads them to build requests. PublishTask also stores the returned video URLs
 * and sets status to 1 on success or 2 on failure.
 */
package cn.pelderix.meetoftuhao.module.dynamic.bean;

import cn.pelderix.meetoftuhao.StringDecryptor;

import java.io.Serializable;
import java.util.List;

/**
 * 上传状态
 */

public class PublishStateBean implements Serializable {
	/**
	 * Fixed serial version, so serialized instances keep loading while the field set stays
	 * compatible.
	 */
	private static final long serialVersionUID = 7419228452229210970L;

	// 类型(包括文本、视频和图文)
	private int type;

	// 内容
	private String content;

	// 对应圈子id
	private Integer circleId;

	// 标签
	private List<String> tags;

	// 状态
	private int status;

	// 权限
	private int privacy;

	// 文件绝对路径
	private String filePath;

	// 视频文件时长
	private Double duration;

	// 视频文件名称
	private String title;

	// 图文
	private List<PublishImgFileBean> images;

	// 纬度
	private double latitude;

	// 经度
	private double longitude;

	// 视频播放URL
	private String videoUrl;

	// 视频封面大图URL
	private String coverUrl;

	// 视频封面缩略图URL
	private String thumbUrl;

	// 视频封面预览URL
	private String previewUrl;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Boxed so it can stay null; it is passed to the publish request as it stands.
	 */
	public Integer getCircleId() {
		return circleId;
	}

	public void setCircleId(Integer circleId) {
		this.circleId = circleId;
	}

	public List<String> getTags() {
		return tags;
	}

	public void setTags(List<String> tags) {
		this.tags = tags;
	}

	/**
	 * Stays 0 by default until PublishTask sets 1 on success or 2 on failure.
	 */
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getPrivacy() {
		return privacy;
	}

	public void setPrivacy(int privacy) {
		this.privacy = privacy;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	/**
	 * Boxed so text and picture posts can leave it null; only the video upload request reads it.
	 */
	public Double getDuration() {
		return duration;
	}

	public void setDuration(Double duration) {
		this.duration = duration;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * When this is non-empty, PublishTask skips the video upload and publishes directly.
	 */
	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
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

	/**
	 * Must be non-null for type 1: PublishTask iterates it and compares its uploaded count with
	 * its size.
	 */
	public List<PublishImgFileBean> getImages() {
		return images;
	}

	public void setImages(List<PublishImgFileBean> images) {
		this.images = images;
	}

	/**
	 * Latitude and longitude have getters but no setters in this class; PublishTask passes both to
	 * the publish request, 0.0 by default.
	 */
	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	@Override
	public String toString() {
		// Appends the labelled fields, then adds the image part only when images is non-empty: the
		// count, each index with that image's own toString, and a closing piece. Tags, status,
		// location and cover URLs are not included.
		StringBuilder sb = new StringBuilder();
		sb.append(StringDecryptor.decrypt("") + type);
		sb.append(StringDecryptor.decrypt("") + content);
		sb.append(StringDecryptor.decrypt("") + circleId);
		sb.append(StringDecryptor.decrypt("") + privacy);
		sb.append(StringDecryptor.decrypt("") + filePath);
		sb.append(StringDecryptor.decrypt("") + duration);
		sb.append(StringDecryptor.decrypt("") + title);
		sb.append(StringDecryptor.decrypt("") + videoUrl);
		if (images != null && !images.isEmpty()) {
			sb.append(StringDecryptor.decrypt("") + images.size());
			for (int i = 0; i < images.size(); i++) {
				sb.append(i + StringDecryptor.decrypt("") + images.get(i).toString());
			}
			sb.append(StringDecryptor.decrypt(""));
		}
		return sb.toString();
	}
}
