/*
 * Receives Rong push messages. The nested helper turns one push into a notification-bar entry
 * through NotificationHelper, passing the message's sender name and push content together with the
 * fixed id notificationIdOne.
 */
package cn.pelderix.meetoftuhao.recevier;

import android.content.Context;

import cn.pelderix.meetoftuhao.utils.NotificationHelper;

import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

/**
 * 融云推送消息的接收
 */
public class RongIMNotificationReceiver extends PushMessageReceiver {

	/**
	 * 自定义的消息通知
	 */
	public static class CustomRongNotificationInterface {

		/**
		 * 在通知栏显示推送消息
		 */
		public static void showNotification(Context context, PushNotificationMessage message) {
			NotificationHelper.showNotification(context, message.getSenderName(),
					message.getPushContent(), NotificationHelper.notificationIdOne, 1);
		}
	}
}
