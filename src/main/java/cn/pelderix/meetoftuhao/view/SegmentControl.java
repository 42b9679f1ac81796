/*
 * A LinearLayout with no added behaviour; children from the layout are arranged as usual.
 */
package cn.pelderix.meetoftuhao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 顶部分段选择控件，分段由布局中的子视图给出
 */
public class SegmentControl extends LinearLayout {

	public SegmentControl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
