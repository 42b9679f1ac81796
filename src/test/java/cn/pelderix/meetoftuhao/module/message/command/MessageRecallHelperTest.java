/*
 * Feeds messages inserted through RongIM into MessageRecallHelper.handleSpecialMessage, which
 * returns true only when a message's extra carries the recall mark that mark() builds. A marked
 * message raises a notification when the second argument is 0 and none when it is 1; when the
 * config enables the recall pop-up, it starts RecallActivity instead of notifying. With the chat
 * on top, a marked message is withdrawn later: removed when it has a UId, otherwise replaced by an
 * InformationNotificationMessage that stays older than messages received after it. Each test signs
 * in its own user, since state is kept per user and sender.
 */
package cn.pelderix.meetoftuhao.module.message.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.os.Looper;

import cn.pelderix.meetoftuhao.AppHost;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.UserDataConfig;
import cn.pelderix.meetoftuhao.module.message.activity.ChatFragmentActivity;
import cn.pelderix.meetoftuhao.module.message.activity.RecallActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Messages the server marks to be withdrawn from the receiver again: notified, then recalled. */
@RunWith(RobolectricTestRunner.class)
public class MessageRecallHelperTest {

	/**
	 * Signs in a user of its own: a conversation's state is kept per user and sender, and all its entries
	 * stand under the one hidden name, so a second marked message of a sender would read the first one's.
	 */
	private static void signIn(long userId) {
		// Resets the static user, config and current screen shared with other tests.
		User user = new User();
		user.setUserId(userId);
		MyApplication.currentUser = user;
		MyApplication.userConfig = new UserDataConfig();
		BaseActivity.currentContext = null;
	}

	/** The mark the server puts in a message's extra (its keys and its notify type are hidden names). */
	private static String mark() throws Exception {
		// A JSON object with the one key set to TYPE_NOTIFY.
		return new JSONObject().put(StringDecryptor.decrypt(""), MessageRecallHelper.TYPE_NOTIFY).toString();
	}

	/** A text from the sender with this extra, kept in the sender's conversation. */
	private static Message receive(String sender, String text, String extra, long sentTime) {
		TextMessage content = TextMessage.obtain(text);
		content.setExtra(extra);
		final List<Message> kept = new ArrayList<>();
		// The message is stored with the given sentTime, which sets its place in the conversation;
		// the callback arrives through the main looper, so idling first is needed before
		// kept.get(0).
		RongIM.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, sender, sender,
				new Message.ReceivedStatus(0), content, sentTime, new RongIMClient.ResultCallback<Message>() {
					@Override
					public void onSuccess(Message message) {
						kept.add(message);
					}

					@Override
					public void onError(RongIMClient.ErrorCode errorCode) {
					}
				});
		shadowOf(Looper.getMainLooper()).idle();
		return kept.get(0);
	}

	/** The contents of the sender's conversation, newest first. */
	private static List<Object> conversation(String sender) {
		final List<Object> contents = new ArrayList<>();
		// Up to ten latest messages; a text is reduced to its string, while other contents stay as
		// objects so a notice can be checked by its type.
		RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, sender, 10,
				new RongIMClient.ResultCallback<List<Message>>() {
					@Override
					public void onSuccess(List<Message> messages) {
						for (Message m : messages) {
							contents.add(m.getContent() instanceof TextMessage ? ((TextMessage) m.getContent()).getContent() : m.getContent());
						}
					}

					@Override
					public void onError(RongIMClient.ErrorCode errorCode) {
					}
				});
		shadowOf(Looper.getMainLooper()).idle();
		return contents;
	}

	private static int notifications() {
		// Counts the notifications posted so far through the NotificationManager shadow.
		return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(NotificationManager.class)).size();
	}

	@Test
	public void onlyMarkedMessagesAreTakenAndTheyAreNotifiedOrPoppedUp() throws Exception {
		signIn(601);
		// A null extra, an extra that is not JSON and JSON without the mark are all passed over,
		// with no notification.
		assertFalse(MessageRecallHelper.handleSpecialMessage(receive("20001", "a", null, 1), 0));
		assertFalse(MessageRecallHelper.handleSpecialMessage(receive("20001", "b", "not json", 2), 0));
		assertFalse(MessageRecallHelper.handleSpecialMessage(receive("20001", "c", "{\"other\":1}", 3), 0));
		assertEquals(0, notifications());

		// Marked, but the second argument of 1 holds the notification back.
		assertTrue(MessageRecallHelper.handleSpecialMessage(receive("20002", "d", mark(), 4), 1));
		assertEquals("more messages are coming", 0, notifications());
		assertTrue(MessageRecallHelper.handleSpecialMessage(receive("20003", "e", mark(), 5), 0));
		assertEquals(1, notifications());

		MyApplication.userConfig = new UserDataConfig() {
			@Override
			public boolean isRecallPopupEnabled() {
				return true;
			}
		};
		// With the pop-up enabled, no second notification appears and RecallActivity starts
		// instead.
		assertTrue(MessageRecallHelper.handleSpecialMessage(receive("20004", "f", mark(), 6), 0));
		assertEquals(1, notifications());
		assertEquals(RecallActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void markedMessageIsRecalledAfterItsWaitWhileItsChatIsOpen() throws Exception {
		signIn(602);
		// The chat screen is on top for the rest of this test.
		ActivityManager.RunningTaskInfo chatOnTop = new ActivityManager.RunningTaskInfo();
		chatOnTop.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), ChatFragmentActivity.class);
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class))
				.setTasks(Collections.singletonList(chatOnTop));

		// one that reached the server is withdrawn
		MyApplication.pendingValue = "20001";
		Message delivered = receive("20001", "delivered", mark(), 1000);
		// A UId marks the message as one the server received, so it is removed rather than
		// replaced.
		delivered.setUId("u1");
		assertTrue(MessageRecallHelper.handleSpecialMessage(delivered, 0));
		// The message is still there right after handling; it disappears only after the wait.
		assertEquals(1, conversation("20001").size());
		AppHost.await(() -> conversation("20001").isEmpty());

		// else it is replaced by a notice, and what came after it stays after it
		MyApplication.pendingValue = "20002";
		Message local = receive("20002", "local", mark(), 2000);
		// A later unmarked message arrives before the marked one is handled.
		receive("20002", "later", null, 3000);
		assertTrue(MessageRecallHelper.handleSpecialMessage(local, 0));
		AppHost.await(() -> conversation("20002").stream().anyMatch(c -> c instanceof InformationNotificationMessage));
		// Runs any main-looper work still queued before the conversation is read.
		shadowOf(Looper.getMainLooper()).idle();
		List<Object> left = conversation("20002");
		assertEquals(2, left.size());
		// Newest first: the later text leads and the notice sits where the marked message was.
		assertEquals("later", left.get(0));
		assertTrue(left.get(1) instanceof InformationNotificationMessage);
	}
}
