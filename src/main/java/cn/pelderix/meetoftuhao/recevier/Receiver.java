/*
 * Passes every broadcast it receives on to NewsService by starting the service with the same
 * action, leaving the service to act on that action.
 */
package cn.pelderix.meetoftuhao.recevier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.pelderix.meetoftuhao.service.NewsService;

/**
 * 登录、绑定、启动和轮询定时的广播：以同一个action（重新）启动轮询服务
 */
public class Receiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Intent service = new Intent(context, NewsService.class);
		service.setAction(intent.getAction());
		context.startService(service);
	}
}
