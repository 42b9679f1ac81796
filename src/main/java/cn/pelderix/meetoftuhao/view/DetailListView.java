/*
 * A RefreshListView that adds only the XML constructor and behaves exactly like its parent.
 */
package cn.pelderix.meetoftuhao.view;

import android.content.Context;
import android.util.AttributeSet;

import frame.view.RefreshListView;

/**
 * 详情页列表：上拉加载更多评论（沿用RefreshListView）
 */
public class DetailListView extends RefreshListView {

	public DetailListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
