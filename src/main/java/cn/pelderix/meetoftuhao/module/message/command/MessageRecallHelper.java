package cn.pelderix.meetoftuhao.module.message.command;

import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.constants.EnvConstants;
import cn.pelderix.meetoftuhao.module.message.activity.ChatFragmentActivity;
import cn.pelderix.meetoftuhao.chat.ChatManager;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.ImMessageHandler;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.notification.MessageNotificationManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageRecallHelper {

	public static final String TYPE_NOTIFY = StringDecryptor.decrypt(""); // 隐藏,在规定时间消失
	public static final String TYPE_DELETE = StringDecryptor.decrypt(""); // 删除,在规定时间再次出现
	public static final String TYPE_REPLACE = StringDecryptor.decrypt(""); // 忽略

	/**
	 * @return 是否拦截了该消息
	 */
	public static boolean handleSpecialMessage(Message message, int notifyId) {
		boolean roger = false;
		String messageExtra = ImMessageHandler.getMessageExtra(message);
		if (!TextUtils.isEmpty(messageExtra)) {
			try {
				JSONObject jsonObject = new JSONObject(messageExtra);
				if (!jsonObject.isNull(StringDecryptor.decrypt(""))) {
					String chargeId = jsonObject
							.optString(StringDecryptor.decrypt(""));
					if (TextUtils.equals(chargeId, TYPE_NOTIFY)) {
						// 立即提示,等待时间默认3秒
						handleNotify(message, notifyId,
								-1, jsonObject
										.optInt(StringDecryptor.decrypt(""), 3));
						roger = true;
					} else if (TextUtils.equals(chargeId, TYPE_DELETE)) {
						// 延迟时间默认5秒,恢复后不再撤回
						handleDelete(message, notifyId,
								jsonObject.optInt(StringDecryptor.decrypt(""), 5),
								-1);
						roger = true;
					} else if (TextUtils.equals(chargeId, TYPE_REPLACE)) {
						// 延迟时间默认5秒,等待时间默认3秒
						handleReplace(message, notifyId,
								jsonObject.optInt(StringDecryptor.decrypt(""), 5),
								jsonObject.optInt(StringDecryptor.decrypt(""), 3));
						roger = true;
					}
					else if (TextUtils.equals(chargeId, StringDecryptor.decrypt(""))) {
						if (MyApplication.userConfig != null && MyApplication.userConfig.isDeleteEnabled() && Arrays.asList(EnvConstants.constantArray).contains(EnvConstants.channelId)) {
							RongIM.getInstance().deleteMessages(new int[]{message.getMessageId()}, null);
							roger = true;
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return roger;
	}

	/**
	 * 替换不管普通消息和语音消息,就只要是最顶层,在等待提示后自动撤回
	 */
	private static void handleReplace(Message message, int notifyId, int delay,
			int wait) {
		handleDelete(message, notifyId, delay, wait);
	}

	/**
	 * 提示消息并在倒计时后撤回
	 *
	 * @param delay
	 *            不大于0时先标记已读并提示新消息
	 * @param wait
	 *            多少秒后撤回消息
	 */
	private static void handleNotify(Message message, int notifyId, int delay,
			int wait) {
		if (delay <= 0) {
			// 取消最新的未读消息
			ImMessageHandler.markConversationRead(message.getSenderUserId());
			if (MyApplication.userConfig != null && MyApplication.userConfig.isRecallPopupEnabled() && message.getContent() instanceof TextMessage) {
				CommandMessageHandler.showRecallActivity(((TextMessage)message.getContent()).getContent(), message.getTargetId());
			}else {
				MessageNotificationManager.getInstance().notifyIfNeed(RongContext.getInstance(), message, notifyId);
			}
		}
		if (TextUtils.equals(
				CommonUtils.getTopActivityName(MyApplication
						.getInstance2()),
				ChatFragmentActivity.class.getCanonicalName())
				&& TextUtils.equals(message.getSenderUserId(), MyApplication.pendingValue)) {
			// 当前会话在顶部,启动倒计时消息撤回
			scheduleRecall(message, wait);
		} else {
			// 当前会话不在顶层,保存倒计时,后续打开聊天
			ImMessageHandler.saveConversationMessage(message.getSenderUserId(),
					message, TYPE_NOTIFY, wait);
		}
	}

	/**
	 * 启动倒计时撤回消息
	 */
	private static void scheduleRecall(final Message message, int wait) {
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (!TextUtils.isEmpty(message.getUId())) {
					// 已发送过去的消息能撤回
					RongIM.getInstance().recallMessage(message, StringDecryptor.decrypt(""));
				} else {
					// 已发送过去的信息不能撤回 1.删除刚刚消息 2.插入本地消息
					RongIM.getInstance().deleteMessages(
							new int[] { message.getMessageId() }, null);
					InformationNotificationMessage informationNotificationMessage = InformationNotificationMessage
							.obtain(StringDecryptor.decrypt(""));
					RongIM.getInstance().insertMessage(
							Conversation.ConversationType.PRIVATE,
							message.getTargetId(), MyApplication.getCurrentUserId() + "",
							informationNotificationMessage,
							message.getSentTime(),
							new RongIMClient.ResultCallback() {

								@Override
								public void onSuccess(Object o) {
									Message message = (Message) o;
									RongIM.getInstance()
											.getLatestMessages(
													Conversation.ConversationType.PRIVATE,
													message.getTargetId(),
													5,
													new RongIMClient.ResultCallback<List<Message>>() {
														@Override
														public void onSuccess(
																List<Message> messages) {
																Collections
																.sort(messages,
																new Comparator() {
																	@Override
																	public int compare(
																			Object o,
																			Object t1) {

																		return compare((Message) o,
																		(Message) t1);
																	}

																	public int compare(
																			Message message,
																			Message t1) {
																		if (message
																		.getSentTime() < t1
																		.getSentTime()) {
																			return -1;
																		} else if (message
																		.getSentTime() > t1
																		.getSentTime()) {
																			return 1;
																		} else {
																			return 0;
																		}
																	}
																});

																if (messages != null
																&& !messages
																.isEmpty()) {
																	for (Message laterMessage : messages) {
																		if (laterMessage
																				.getMessageId() == message
																				.getMessageId()) {
																			//删除的当前消息
																		} else if (laterMessage
																				.getSentTime() > message
																				.getSentTime()) {
																			//放在删除消息之后的消息需要删除
																			if(laterMessage
																					.getSentTime() > message
																					.getSentTime()) {
																				RongIM.getInstance()
																						.deleteMessages(
																								new int[]{laterMessage.getMessageId()},
																								null);
																				if (laterMessage
																						.getMessageDirection().equals(Message.MessageDirection.RECEIVE)) {
																					RongIM.getInstance()
																							.insertMessage(Conversation.ConversationType.PRIVATE,
																									laterMessage.getTargetId(), laterMessage.getTargetId(),
																									laterMessage.getContent(),
																									laterMessage.getSentTime(),
																									null);
																				} else {
																					RongIM.getInstance()
																							.insertMessage(Conversation.ConversationType.PRIVATE,
																									laterMessage.getTargetId(), MyApplication.getCurrentUserId() + "",
																									laterMessage.getContent(),
																									laterMessage.getSentTime(),
																									null);
																				}
																			}
																		}
																	}
																}
															}

														@Override
														public void onError(
																RongIMClient.ErrorCode errorCode) {

														}
													});
										}

								@Override
								public void onError(
										RongIMClient.ErrorCode errorCode) {

								}
							});
				}
				// 取消任务,取消计时器
				cancel();
				timer.cancel();
			}
		}, wait * 1000);
	}

	/**
	 * 删除消息,倒计时后恢复
	 * @param delay
	 *            距离恢复原来状态的时间
	 * @param wait
	 *            恢复后距离撤回的时间
	 */
	private static void handleDelete(Message message, int notifyId, int delay,
			int wait) {
		// 删除当前消息
		RongIM.getInstance().deleteMessages(
				new int[] { message.getMessageId() }, null);

		if (TextUtils.equals(
				CommonUtils.getTopActivityName(MyApplication.getInstance2()),
				ChatFragmentActivity.class.getCanonicalName())
				&& TextUtils.equals(message.getSenderUserId(), MyApplication.pendingValue)) {
			// 当前会话在顶层
			final String path;
			if (message.getContent() instanceof VoiceMessage) {
				path = StringDecryptor.decrypt("");
			} else {
				path = StringDecryptor.decrypt("");
			}
			ChatManager.getInstance().refreshMessages(path);

		} else {
			// 当前会话不在顶层,保存倒计时,后续打开聊天
			ImMessageHandler.saveConversationMessage(message.getSenderUserId(),
					message, TYPE_DELETE, wait);
		}

		// 过delay时间后恢复操作
		scheduleReinsert(message.getSenderUserId(), message.getContent(),
				notifyId, delay, wait);
	}

	/**
	 * 恢复删除消息
	 * @param wait
	 *            多少秒后恢复消息
	 * @param delay
	 *            恢复后多少秒撤回,不大于0时不再撤回
	 */
	private static void scheduleReinsert(final String senderId,
			final MessageContent content, final int notifyId, final int wait,
			final int delay) {
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (content instanceof TextMessage) {
					((TextMessage) content).setExtra(null);
				} else if (content instanceof VoiceMessage) {
					((VoiceMessage) content).setExtra(null);
				} else if (content instanceof ImageMessage) {
					((ImageMessage) content).setExtra(null);
				} else if (content instanceof RichContentMessage) {
					((RichContentMessage) content).setExtra(null);
				}
				RongIM.getInstance().insertMessage(
						Conversation.ConversationType.PRIVATE, senderId,
						senderId, content,
						new RongIMClient.ResultCallback() {

							@Override
							public void onSuccess(Object o) {
								Message insertedMessage = (Message) o;
								// 取消之前缓存的已读信息
								ImMessageHandler.markConversationRead(senderId);
								if (MyApplication.userConfig != null && MyApplication.userConfig.isRecallPopupEnabled() && content instanceof TextMessage) {
									CommandMessageHandler.showRecallActivity(((TextMessage)content).getContent(), senderId);
								}else {
									MessageNotificationManager.getInstance().notifyIfNeed(RongContext.getInstance(), insertedMessage, notifyId);
								}

								if (delay > 0) {
									// 还需要循环
									handleNotify(insertedMessage, notifyId, wait,
											delay);
								}
							}

							@Override
							public void onError(RongIMClient.ErrorCode
							errorCode) {

							}
						});
				if (TextUtils.equals(
						CommonUtils.getTopActivityName(MyApplication
								.getInstance2()),
						ChatFragmentActivity.class.getCanonicalName())
						&& TextUtils.equals(senderId, MyApplication.pendingValue)) {
					// 当前会话在顶层
					ChatManager.getInstance().refreshMessages(null);
				}

				// 清除该会话保存的倒计时
				ImMessageHandler.saveConversationMessage(senderId, null,
						StringDecryptor.decrypt(""), -1);

				cancel();
				timer.cancel();
			}
		}, wait * 1000);
	}

	/**
	 * 触发最后的会话启动倒计时
	 */
	public static void recallPending(String senderId) {
		// 触发回到聊天页面后的撤回消息
		ConcurrentHashMap<String, Object> conversationState = ImMessageHandler
				.getConversationState(senderId);
		if (conversationState == null) {
			conversationState = new ConcurrentHashMap<>();
		}
		Message message = conversationState.get(StringDecryptor.decrypt("")) instanceof Message ? (Message) conversationState
				.get(StringDecryptor.decrypt("")) : null;
		Integer timeToCharge = conversationState.get(StringDecryptor.decrypt("")) instanceof Integer ? (Integer) conversationState
				.get(StringDecryptor.decrypt("")) : null;
		// 对该会话消息进行倒计时
		if (message != null) {
			// 该会话消息需要倒计时消除
			if (timeToCharge == null || timeToCharge < 0) {
				timeToCharge = 3; // timeToCharge 秒后撤回消息 默认是3秒
			}
			scheduleRecall(message, timeToCharge);

			// 清除该会话保存的倒计时
			ImMessageHandler.saveConversationMessage(senderId, null,
					TYPE_NOTIFY, -1);
		}

		message = conversationState.get(StringDecryptor.decrypt("")) instanceof Message ? (Message) conversationState
				.get(StringDecryptor.decrypt("")) : null;
		if (message != null) {
			// 该会话有被删除的消息
			final String path;
			if (message.getContent() instanceof VoiceMessage) {
				path = StringDecryptor.decrypt("");
			} else {
				path = StringDecryptor.decrypt("");
			}
			ChatManager.getInstance().refreshMessages(path);

			// 清除该会话保存的倒计时
			ImMessageHandler.saveConversationMessage(senderId, null,
					TYPE_DELETE, -1);
		}
	}
}
