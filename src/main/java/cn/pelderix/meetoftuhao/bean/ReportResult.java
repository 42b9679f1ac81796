/*
 * Wraps a single int result value, which reads as 0 when never set.
 */
package cn.pelderix.meetoftuhao.bean;

/**
 * 事件上报结果
 */
public class ReportResult {
	private int value;

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}
}
