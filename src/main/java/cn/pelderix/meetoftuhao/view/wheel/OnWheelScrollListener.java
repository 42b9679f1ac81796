/*
 * WheelView calls this once when a scroll session starts and once when it ends aligned.
 */
package cn.pelderix.meetoftuhao.view.wheel;

/**
 * 滑轮监听器
 */
public interface OnWheelScrollListener {

	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
