package cn.pelderix.meetoftuhao.module.message.command;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.view.FreeLimitDialog;
import cn.pelderix.meetoftuhao.module.message.activity.ChatFragmentActivity;
import cn.pelderix.meetoftuhao.chat.ChatManager;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.ImMessageHandler;
import cn.pelderix.meetoftuhao.utils.JsonBuilder;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.storage.DataCache;
import frame.storage.PrefsHelper;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.HashMap;
import java.util.Map;

public class MessageLimiter {

	public final static String LIMIT_STORE_KEY = StringDecryptor.decrypt("");

	public static final String LIMIT_ENTRY_PREFIX = StringDecryptor.decrypt("");

	/**
	 * 数量在10000以上,返回false,否则返回true
	 */
	public static boolean isNumberAboveLimit(String support) {
		if (!TextUtils.equals(support, StringDecryptor.decrypt(""))) {
			long supportNumber = 0;
			try {
				supportNumber = Long.parseLong(support);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			if (supportNumber > 10000) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 返回该用户是否受限制
	 */
	public static boolean canLimitMessage(String userId) {
		return MyApplication.userConfig.getMaxConversations() > 0
				&& MyApplication.userConfig.getMaxMessagesPerConversation() > 0
				&& MyApplication.currentUser.getLimitFlag() == 1 && !MyApplication.hasPositiveStatus()
				&& !MessageLimiter.isNumberAboveLimit(userId);
	}

	/**
	 * 判断当前会话是否还能接收消息
	 */
	public static boolean isMessageAllowed(String targetId) {
		if (!canLimitMessage(targetId)) {
			return false;
		} else {
			DataCache<Map<String, Integer>> cache = new DataCache<Map<String, Integer>>();
			Map<String, Integer> dataMap = (Map<String, Integer>) cache.get(LIMIT_STORE_KEY
					+ MyApplication.getCurrentUserId());
			if (dataMap == null) {
				dataMap = new HashMap<>();
			}
			String tag = LIMIT_ENTRY_PREFIX + MyApplication.getCurrentUserId() + targetId;
			// 存在会话信息且能接收的消息的数量小于限制值
			if ((dataMap.containsKey(tag) && dataMap.get(tag) < MyApplication.userConfig
					.getMaxMessagesPerConversation()) || (!dataMap.containsKey(tag) && MyApplication.userConfig
					.getMaxConversations() - dataMap.size() > 0)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 过滤受限制的消息,不能接收时返回null
	 */
	public static Message filterMessage(Message message) {
		if (!TextUtils.isEmpty(ImMessageHandler.getMessageExtra(message))
				|| !canLimitMessage(message.getTargetId())) {
			return null;
		} else {
			MessageContent content = message.getContent();
			// 统计消息条数
			DataCache<Map<String, Integer>> cache = new DataCache<Map<String, Integer>>();
			Map<String, Integer> dataMap = (Map<String, Integer>) cache.get(LIMIT_STORE_KEY
					+ MyApplication.getCurrentUserId());
			if (dataMap == null) {
				dataMap = new HashMap<>();
			}
			String tag = LIMIT_ENTRY_PREFIX + MyApplication.getCurrentUserId()
					+ message.getTargetId();
			// 存在会话信息且能接收的消息的数量小于限制值
			if (dataMap.containsKey(tag)
					&& dataMap.get(tag) < MyApplication.userConfig.getMaxMessagesPerConversation()) {
				dataMap.put(tag, dataMap.get(tag) + 1);
			} else if (dataMap.containsKey(tag)
					|| MyApplication.userConfig.getMaxConversations()
							- dataMap.size() <= 0) {
				// 会话消息数量或会话数量超过限制
				return null;
			} else {
				// 会话不存在,能接收新的会话
				dataMap.put(tag, 1);
			}
			DataCache.put(LIMIT_STORE_KEY + MyApplication.getCurrentUserId(),
					dataMap);
			String path = PrefsHelper.getString(StringDecryptor.decrypt("")
					+ MyApplication.getCurrentUserId().longValue() + message.getTargetId());
			if (cache.get(path) != null) {
				DataCache.remove(path);
			}

			if (dataMap.get(tag) >= MyApplication.userConfig.getMaxMessagesPerConversation()) {
				// 会话已达到最大的限制数量
				if (TextUtils.equals(CommonUtils
						.getTopActivityName(MyApplication.getInstance2()),
						ChatFragmentActivity.class.getCanonicalName())
						|| (BaseActivity.currentContext instanceof ChatFragmentActivity)) {
					if (content instanceof TextMessage) {
						// 文本
						hideKeyboard(BaseActivity.currentContext);
						ChatManager.getInstance().refreshMessages(path);
					} else if (content instanceof VoiceMessage) {
						// 声音
						ChatManager.getInstance().refreshMessages(path);
					} else if (content instanceof ImageMessage) {
						// 图片
						((ChatFragmentActivity) BaseActivity.currentContext)
								.finish();
						RongIM.getInstance().startPrivateChat(
								BaseActivity.currentContext,
								"" + message.getTargetId(),
								PrefsHelper.getString(StringDecryptor.decrypt("")));
					}
				}
			}
			String extra = JsonBuilder.buildStringJson(StringDecryptor.decrypt(""));
			// 给消息加上标记
			if (content instanceof TextMessage) {
				// 文本
				((TextMessage) content).setExtra(extra);
			} else if (content instanceof VoiceMessage) {
				// 声音
				((VoiceMessage) content).setExtra(extra);
			} else if (content instanceof ImageMessage) {
				// 图片
				((ImageMessage) content).setExtra(extra);
			}
			message.setContent(content);
			return message;
		}
	}

	// 隐藏软键盘
	public static void hideKeyboard(Activity activity) {
		View view = activity.getWindow().peekDecorView();
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(InputMethodManager.class);
		if (view != null && imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 只弹出一次免费限制提示
	 */
	public static void showLimitDialog(Activity activity) {
		if (PrefsHelper.readBoolean(StringDecryptor.decrypt("")
				+ MyApplication.getCurrentUserId(), true)) {
			PrefsHelper.putBoolean(StringDecryptor.decrypt("")
					+ MyApplication.getCurrentUserId(), false);
			if (MyApplication.userConfig.getMaxConversations() < 100
					&& MyApplication.userConfig.getMaxMessagesPerConversation() < 100) {
				FreeLimitDialog dialog = new FreeLimitDialog(activity);
				dialog.setLimitText(MyApplication.userConfig.getMaxConversations(),
						MyApplication.userConfig.getMaxMessagesPerConversation());
				dialog.show();
			}
		}
	}
}
