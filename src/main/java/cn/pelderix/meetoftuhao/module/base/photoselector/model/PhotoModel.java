/*
 * Holds one photo's local path and whether it is currently selected, and is serializable. Equality
 * and hashing look only at the path, so two instances with the same path count as the same photo
 * whatever their selected state.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.model;

import cn.pelderix.meetoftuhao.StringDecryptor;

import java.io.Serializable;

/**
 * 照片模型类
 */
public class PhotoModel implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	//照片保存在本地的路径（字符串形式）
	private String path;
	//照片是否被选中
	private boolean selected;
	
	public String getPath() {
		return path;
	}
	
	public void setPath(String path) {
		this.path = path;
	}
	
	/**
	 * 判断相应的照片是否被选中
	 * @return boolean
	 */
	public boolean isSelected() {
		return selected;
	}
	
	/**
	 * 设置照片被选中的状态，true表示被选中
	 * @param selected boolean
	 */
	public void setSelected(boolean selected) {
		System.out.println(StringDecryptor.decrypt("") + selected + StringDecryptor.decrypt("") + path);
		this.selected = selected;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null path adds 0, so its hash is 31 * 1 + 0 = 31; this agrees with equals, where two
		// null paths are equal.
		result = prime * result + ((null == path) ? 0 : path.hashCode());
		return result;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		
		if (null == obj) {
			return false;
		}
		
		if (!(obj instanceof PhotoModel)) {
			return false;
		}
		
		PhotoModel other = (PhotoModel) obj;
		// Null-safe path comparison: both null counts as equal, only one null does not, and the
		// selected flag is never compared.
		if (null == path) {
			if (null != other.path) {
				return false;
			}
		} else if (!path.equals(other.path)) {
			return false;
		}
		
		return true;
	}
}
