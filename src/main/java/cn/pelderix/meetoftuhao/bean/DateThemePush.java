/*
 * Serializable pairing of a nullable Long afterId with a list of DateTheme items, both stored and
 * returned by reference without checks.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class DateThemePush implements Serializable {
	private static final long serialVersionUID = 1L;

	private Long afterId;
	private List<DateTheme> themes;

	public Long getAfterId() {
		return afterId;
	}

	public void setAfterId(Long afterId) {
		this.afterId = afterId;
	}

	public List<DateTheme> getThemes() {
		return themes;
	}

	public void setThemes(List<DateTheme> themes) {
		this.themes = themes;
	}
}
