/*
 * Exercises MessageLimiter's static checks against a user set up per test. filterMessage returns a
 * message it counts toward a limit and marks its extra, and gives null for one it leaves alone.
 * isMessageAllowed tells whether the limits leave room for one more message to a target.
 * showLimitDialog shows FreeLimitDialog at most once per user. The counts persist per user, so
 * every test signs in a user id of its own. Ids up to 10000 are the app's own accounts and are not
 * counted, and an image that reaches the limit in the open chat finishes that chat and opens it
 * again.
 */
package cn.pelderix.meetoftuhao.module.message.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.UserDataConfig;
import cn.pelderix.meetoftuhao.module.base.view.FreeLimitDialog;
import cn.pelderix.meetoftuhao.module.message.activity.ChatFragmentActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The free users' chat limits: how many conversations, and how many messages in each. */
@RunWith(RobolectricTestRunner.class)
public class MessageLimiterTest {

	/**
	 * Signs in a user (each test its own, as the counts are kept per user) whose config allows the given
	 * number of conversations and of messages in each; limitFlag 1 marks a user the limits apply to.
	 */
	private static void signIn(long userId, final int limitFlag, int status, final int conversations, final int messages) {
		// An anonymous User returns the given limitFlag directly instead of storing it.
		User user = new User() {
			@Override
			public int getLimitFlag() {
				return limitFlag;
			}
		};
		user.setUserId(userId);
		user.setStatus(status);
		user.setSex(0);
		MyApplication.currentUser = user;
		MyApplication.userConfig = new UserDataConfig();
		MyApplication.userConfig.setMaxConversations(conversations);
		MyApplication.userConfig.setMaxMessagesPerConversation(messages);
	}

	private static Message text(String targetId) {
		// A text message, so extra() can read the mark filterMessage sets.
		return Message.obtain(targetId, Conversation.ConversationType.PRIVATE, TextMessage.obtain("hi"));
	}

	private static String extra(Message message) {
		return ((TextMessage) message.getContent()).getExtra();
	}

	@Test
	public void accountsUpTo10000AreTheAppsOwnAndNoUsers() {
		// true marks an id that is never counted: 10000, an empty id and a non-number all give
		// true, and 10001 gives false.
		assertTrue(MessageLimiter.isNumberAboveLimit("10000"));
		assertFalse(MessageLimiter.isNumberAboveLimit("10001"));
		assertTrue(MessageLimiter.isNumberAboveLimit(""));
		assertTrue(MessageLimiter.isNumberAboveLimit("not a number"));
	}

	@Test
	public void freeUserIsHeldToItsConversationsAndMessagesInEach() {
		// Limits of two conversations and two messages in each.
		signIn(501, 1, 0, 2, 2);
		Message first = text("20001");
		assertSame(first, MessageLimiter.filterMessage(first));
		assertNotNull("a counted message is marked", extra(first));
		// The mark in the extra stops the same message from being counted twice.
		assertNull("a marked message is not counted again", MessageLimiter.filterMessage(first));
		assertTrue(MessageLimiter.isMessageAllowed("20001"));

		assertNotNull(MessageLimiter.filterMessage(text("20001")));
		// The second message fills 20001's quota of two, so no more are allowed; the third is left
		// unmarked and gets null.
		assertFalse(MessageLimiter.isMessageAllowed("20001"));
		Message third = text("20001");
		assertNull(MessageLimiter.filterMessage(third));
		assertNull(extra(third));

		// 20002 is the second conversation; after one message it is still within its own quota of
		// two, while 20003 would be a third conversation and is refused.
		assertTrue(MessageLimiter.isMessageAllowed("20002"));
		assertNotNull(MessageLimiter.filterMessage(text("20002")));
		assertTrue("its count is its own", MessageLimiter.isMessageAllowed("20002"));
		assertFalse("no third conversation", MessageLimiter.isMessageAllowed("20003"));
		assertNull(MessageLimiter.filterMessage(text("20003")));
	}

	@Test
	public void limitsSpareVipsUnflaggedUsersUnlimitedConfigsAndTheAppsAccounts() {
		// Status 1 exempts the user: nothing is counted or marked, and isMessageAllowed also
		// reports false.
		signIn(502, 1, 1, 2, 2);
		Message toVip = text("20001");
		assertNull(MessageLimiter.filterMessage(toVip));
		assertNull(extra(toVip));
		assertFalse(MessageLimiter.isMessageAllowed("20001"));

		// A limitFlag of 0, a cap of zero conversations and a cap of zero messages each switch
		// counting off.
		signIn(503, 0, 0, 2, 2);
		assertNull(MessageLimiter.filterMessage(text("20001")));
		signIn(504, 1, 0, 0, 2);
		assertNull(MessageLimiter.filterMessage(text("20001")));
		signIn(505, 1, 0, 2, 0);
		assertNull(MessageLimiter.filterMessage(text("20001")));

		signIn(506, 1, 0, 2, 2);
		// Id 10000 is not counted and takes no conversation, so 20001 and 20002 still fit the cap
		// of two.
		assertNull(MessageLimiter.filterMessage(text("10000")));
		assertNotNull("the app's accounts took no conversation", MessageLimiter.filterMessage(text("20001")));
		assertNotNull(MessageLimiter.filterMessage(text("20002")));
	}

	@Test
	public void imageThatReachesTheLimitInTheOpenChatReopensIt() {
		// A cap of one message, so the first image reaches it.
		signIn(509, 1, 0, 2, 1);
		// Opens the chat through RongIM and builds ChatFragmentActivity from the intent it
		// started, so that chat is the open one.
		RongIM.getInstance().startPrivateChat(RuntimeEnvironment.getApplication(), "20001", "20001");
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		ChatFragmentActivity chat = Robolectric.buildActivity(ChatFragmentActivity.class, open).setup().get();
		Message image = Message.obtain("20001", Conversation.ConversationType.PRIVATE, new ImageMessage());
		assertSame(image, MessageLimiter.filterMessage(image));
		// Reaching the limit finishes the open chat and starts it again for the same target.
		assertTrue(chat.isFinishing());
		Intent reopen = shadowOf(chat).getNextStartedActivity();
		assertEquals("20001", reopen.getData().getQueryParameter(StringDecryptor.decrypt("")));
		assertNotNull(((ImageMessage) image.getContent()).getExtra());
	}

	@Test
	public void limitDialogIsShownOncePerUserAndOnlyForSmallLimits() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// A cap of three conversations counts as small and shows the dialog; the cap of 100 below
		// does not.
		signIn(507, 1, 0, 3, 5);
		MessageLimiter.showLimitDialog(activity);
		Dialog shown = ShadowDialog.getLatestDialog();
		assertTrue(shown instanceof FreeLimitDialog && shown.isShowing());
		shown.dismiss();
		// The same user asks again and the latest dialog is still the first one.
		MessageLimiter.showLimitDialog(activity);
		assertSame("not twice", shown, ShadowDialog.getLatestDialog());

		signIn(508, 1, 0, 100, 5);
		MessageLimiter.showLimitDialog(activity);
		assertSame(shown, ShadowDialog.getLatestDialog());
		// User 508 was asked once already, at the cap of 100, so lowering the cap to 3 shows
		// nothing either.
		signIn(508, 1, 0, 3, 5);
		MessageLimiter.showLimitDialog(activity);
		assertEquals("asked once, even when not shown", shown, ShadowDialog.getLatestDialog());
	}
}
