/*
 * Drives CommandMessageHandler.handleCommand with hand-made command messages and reads back what
 * it did through Robolectric: the activities it started, with the foreground task faked through
 * the ActivityManager shadow, and the messages AppHost keeps per conversation. signIn resets the
 * shared static state before each test: user 701, a default config, the ready flag set and no
 * current screen. The tests cover which screens on top drop a call, a call in the background
 * opening the chat and the call screen as new tasks, the voice call path taken when the config's
 * call price is 1, and when showRecallActivity opens RecallActivity.
 */
package cn.pelderix.meetoftuhao.module.message.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Intent;

import cn.pelderix.meetoftuhao.AppHost;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.UserDataConfig;
import cn.pelderix.meetoftuhao.module.agoracall.activity.ChatSingleCallActivity;
import cn.pelderix.meetoftuhao.module.message.activity.RecallActivity;
import cn.pelderix.meetoftuhao.module.message.activity.VideoCallActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.PayActivity1;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.CommandMessage;
import io.rong.message.RichContentMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Commands the app server sends through the IM: a call, and the new-message pop-up. */
@RunWith(RobolectricTestRunner.class)
public class CommandMessageHandlerTest {

	/** A call from user 20001 (the command's name and its data's keys are hidden names). */
	private static final String CALL = "{\"" + StringDecryptor.decrypt("") + "\":20001}";

	/**
	 * These are static fields shared by all tests; clearing currentContext keeps a screen from an
	 * earlier test from counting as current.
	 */
	@Before
	public void signIn() {
		User user = new User();
		user.setUserId(701L);
		MyApplication.currentUser = user;
		MyApplication.userConfig = new UserDataConfig();
		MyApplication.readyFlag = true;
		BaseActivity.currentContext = null;
	}

	private static void receive(final String name, final String data) {
		// An anonymous subclass lets a test set any name and data, a null name included.
		CommandMessage command = new CommandMessage() {
			@Override
			public String getName() {
				return name;
			}

			@Override
			public String getData() {
				return data;
			}
		};
		// Sender and target are 20001, the same user id the CALL data names.
		Message message = Message.obtain("20001", Conversation.ConversationType.PRIVATE, command);
		message.setSenderUserId("20001");
		CommandMessageHandler.handleCommand(message, command);
	}

	/**
	 * Fakes the foreground task so the handler sees the given activity on top; a test that never
	 * calls this runs with the app in the background.
	 */
	private static void onTop(Class<?> activity) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), activity);
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class))
				.setTasks(Collections.singletonList(task));
	}

	/** The screens the app asked for, in order. */
	private static List<Intent> started() {
		List<Intent> intents = new ArrayList<>();
		Intent next;
		// getNextStartedActivity hands back and removes the most recent start, so inserting at the
		// front restores the order of the starts, and each call sees only starts made after the
		// previous one.
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			intents.add(0, next);
		}
		return intents;
	}

	private static String screen(Intent intent) {
		// The chat is opened by a URI with no component, so its intent gives null here.
		return intent.getComponent() == null ? null : intent.getComponent().getClassName();
	}

	private static void assertChatWith20001InNewTask(Intent intent) {
		// The chat intent is recognised by the target id in its data URI.
		assertEquals("20001", intent.getData().getQueryParameter(StringDecryptor.decrypt("")));
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void callIsDroppedOnScreensNotToInterruptAndWhenItCannotBeRead() {
		// With PayActivity1 on top, a readable call starts nothing.
		onTop(PayActivity1.class);
		receive(StringDecryptor.decrypt(""), CALL);
		// With RecallActivity on top, a call with unreadable data and a call with a null name
		// start nothing either.
		onTop(RecallActivity.class);
		receive(StringDecryptor.decrypt(""), "not json");
		receive(null, CALL);
		assertTrue(started().isEmpty());
	}

	@Test
	public void callInTheBackgroundOpensTheCallersChatAndTheCallAsNewTasks() {
		// No task is set, so the app counts as in the background.
		receive(StringDecryptor.decrypt(""), CALL);
		List<Intent> intents = started();
		// The chat opens first and the call screen after it, each as a new task.
		assertEquals(2, intents.size());
		assertChatWith20001InNewTask(intents.get(0));
		assertEquals(VideoCallActivity.class.getName(), screen(intents.get(1)));
		assertTrue((intents.get(1).getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void withVoiceCallsOnTheCallIsKeptInTheChatAndRingsTheVoiceCall() {
		// A call price of 1 switches the call to the voice call screen.
		MyApplication.userConfig = new UserDataConfig() {
			@Override
			public double getCallPrice() {
				return 1;
			}
		};
		receive(StringDecryptor.decrypt(""), CALL);
		List<Intent> intents = started();
		assertEquals(2, intents.size());
		// the chat's id is read from the call's data, whose entries all stand under the one hidden name
		assertNotNull(intents.get(0).getData());
		assertEquals(ChatSingleCallActivity.class.getName(), screen(intents.get(1)));
		assertTrue((intents.get(1).getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		// The call is also kept in 20001's conversation, as a rich content message from the
		// caller.
		List<Message> kept = AppHost.conversation("20001");
		assertEquals(1, kept.size());
		assertTrue(kept.get(0).getContent() instanceof RichContentMessage);
		assertEquals("20001", kept.get(0).getSenderUserId());

		// With the video call screen on top, no call screen is opened, but the message is still
		// kept, so the count reaches 2.
		onTop(VideoCallActivity.class);
		receive(StringDecryptor.decrypt(""), CALL);
		assertTrue("no call screen over a call", started().isEmpty());
		assertEquals("yet the call is kept", 2, AppHost.conversation("20001").size());
	}

	@Test
	public void popUpShowsATextOnlyWhenTheAppIsReadyOrTheScreenLocked() {
		CommandMessageHandler.showRecallActivity("hi", "20001");
		assertEquals(RecallActivity.class.getName(), screen(started().get(0)));
		// An empty text opens nothing, and once readyFlag is false nothing opens either; started()
		// drains, so the empty list covers both calls.
		CommandMessageHandler.showRecallActivity("", "20001");
		MyApplication.readyFlag = false;
		CommandMessageHandler.showRecallActivity("hi", "20001");
		assertTrue(started().isEmpty());
		// While the keyguard is in restricted input mode, the pop-up opens even though the app is
		// not ready.
		shadowOf((KeyguardManager) RuntimeEnvironment.getApplication().getSystemService(KeyguardManager.class))
				.setinRestrictedInputMode(true);
		CommandMessageHandler.showRecallActivity("hi", "20001");
		assertEquals(RecallActivity.class.getName(), screen(started().get(0)));
	}
}
