/*
 * Adds a bottom tab bar with an unread-news badge whose count comes from PrefsHelper. A receiver
 * registered in onCreate and unregistered in onDestroy handles the refresh broadcast by updating
 * the badge, then calling checkDate and then onRefreshBroadcast. onResume also updates the badge.
 * Subclasses must set navViews before onResume or any refresh broadcast, since showNewsBadge
 * dereferences it.
 */
package cn.pelderix.meetoftuhao.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.module.base.view.BottomTabBar;

import frame.storage.PrefsHelper;

/**
 * 带底部导航和红点提示的Activity基类
 */
public abstract class BaseWithRedActivity extends BaseActivity {

	/**
	 * 底部导航
	 */
	public BottomTabBar navViews;

	// 轮询服务刷新后的广播
	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			showNewsBadge();
			checkDate();
			onRefreshBroadcast();
		}
	};

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		registerReceiver(refreshReceiver, new IntentFilter(StringDecryptor.decrypt("")));
	}

	@Override
	protected void onResume() {
		super.onResume();
		showNewsBadge();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(refreshReceiver);
	}

	/**
	 * 消息未读红点
	 */
	private void showNewsBadge() {
		int unread = PrefsHelper.getInt(StringDecryptor.decrypt(""));
		// Zero or a negative count hides the badge with GONE, so it takes no layout space; 3 shows
		// "3".
		if (unread > 0) {
			navViews.newsBadge.setText(String.valueOf(unread));
			navViews.newsBadge.setVisibility(View.VISIBLE);
		} else {
			navViews.newsBadge.setVisibility(View.GONE);
		}
	}

	/**
	 * 刷新页面上的红点
	 */
	public abstract void checkDate();

	/**
	 * 收到刷新广播时调用，子类可重写
	 */
	public void onRefreshBroadcast() {
	}

}
