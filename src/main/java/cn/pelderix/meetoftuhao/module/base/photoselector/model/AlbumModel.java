package cn.pelderix.meetoftuhao.module.base.photoselector.model;

/**
 * 相册模型类
 */
public class AlbumModel {
	private String name;
	private int count;
	private String coverPath;
	private boolean checked;

	public String getName() {
		return name;
	}

	public int getCount() {
		return count;
	}

	public String getCoverPath() {
		return coverPath;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public AlbumModel(String name, int count, String coverPath) {
		this.name = name;
		this.count = count;
		this.coverPath = coverPath;
	}

	public AlbumModel(String name, int count, String coverPath, boolean checked) {
		this(name, count, coverPath);
		this.checked = checked;
	}

	/**
	 * 相册照片数加一
	 */
	public void increaseCount() {
		count++;
	}
}
