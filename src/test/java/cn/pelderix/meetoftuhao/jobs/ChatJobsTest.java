package cn.pelderix.meetoftuhao.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.AppHost;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.module.agoracall.activity.ChatSingleCallActivity;
import cn.pelderix.meetoftuhao.module.agoracall.service.SignalingService;
import cn.pelderix.meetoftuhao.module.message.activity.ChatFragmentActivity;
import cn.pelderix.meetoftuhao.module.message.activity.NewsActivity;
import cn.pelderix.meetoftuhao.module.message.activity.VideoCallActivity;
import cn.pelderix.meetoftuhao.module.message.command.FileCache;
import cn.pelderix.meetoftuhao.module.message.command.MessageRecallHelper;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.recevier.Receiver;
import cn.pelderix.meetoftuhao.utils.ImMessageHandler;

import frame.list.RefreshListFragment;
import frame.net.upload.HttpResponse;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

/** The chat, and the calls. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

	private final AppHost host = new AppHost();

	/** The texts of the rows a list on the foreground screen shows. */
	private List<String> rows(int containerId) {
		ListView list = find(host.foreground().findViewById(containerId), ListView.class);
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			texts.add(String.valueOf(find(row, TextView.class).getText()));
		}
		return texts;
	}

	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void textSentInTheChatArrivesInTheConversationAndItsListEntry() throws Exception {
		host.signIn();
		// the news poll: NewsService has set its alarm to poll again
		boolean polling = false;
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(host.app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
			polling |= alarm.operation != null && Receiver.class.getName()
					.equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		}
		assertTrue(polling);
		Activity news = host.click(R.id.main_bottom_btn2);
		assertTrue(news instanceof NewsActivity);
		// the nearby list, others' homes and the new-message pop-up open a chat this way
		RongIM.getInstance().startPrivateChat(news, "20001", "20001");
		Activity chat = host.settle(2);
		assertTrue(chat instanceof ChatFragmentActivity);
		assertEquals("20001", ((TextView) chat.findViewById(R.id.chat_name)).getText().toString());

		((EditText) chat.findViewById(android.R.id.edit)).setText("hello");
		host.click(android.R.id.button1);
		assertEquals(Arrays.asList("hello"), rows(R.id.conversation_layout));

		assertTrue(host.click(R.id.yh_chat_back_ly) instanceof NewsActivity);
		assertEquals(Arrays.asList("20001"), rows(R.id.news_conversation_list_fl));
		ListView conversations = find(host.foreground().findViewById(R.id.news_conversation_list_fl), ListView.class);
		conversations.performItemClick(null, 0, 0);
		assertTrue(host.settle(2) instanceof ChatFragmentActivity);
		assertEquals(Arrays.asList("hello"), rows(R.id.conversation_layout));
	}

	@Test
	public void messageMarkedForRecallIsWithdrawnWhenItsChatIsBackInFront() throws Exception {
		host.signIn(0); // a user who is not a VIP: the chat offers the VIP page
		Activity news = host.click(R.id.main_bottom_btn2);
		RongIM.getInstance().startPrivateChat(news, "20001", "20001");
		assertTrue(host.settle(2) instanceof ChatFragmentActivity);
		assertTrue(host.click(R.id.yh_chat_buyvip_prompt_ll) instanceof VipActivity);

		// meanwhile the server marks a message to be withdrawn again: the IM keeps it and hands it to the app's listener
		TextMessage content = TextMessage.obtain("see me");
		content.setExtra(new JSONObject().put(StringDecryptor.decrypt(""), MessageRecallHelper.TYPE_NOTIFY).toString());
		List<Message> kept = new ArrayList<>();
		RongIM.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, "20001", "20001",
				new Message.ReceivedStatus(0), content, 1000, new RongIMClient.ResultCallback<Message>() {
					@Override
					public void onSuccess(Message message) {
						kept.add(message);
					}

					@Override
					public void onError(RongIMClient.ErrorCode errorCode) {
					}
				});
		host.settle(1);
		Message message = kept.get(0);
		message.setUId("u1");
		RongIMClient.OnReceiveMessageListener listener = ReflectionHelpers.getField(RongIM.getInstance(), "receiveMessageListener");
		assertTrue(listener.onReceived(message, 0));
		// its chat is not in front, so the chat's state keeps it and its wait; under the one hidden key the wait
		// takes the message's place: the test puts it back, as distinct keys keep it
		ImMessageHandler.getConversationState("20001").put(StringDecryptor.decrypt(""), message);

		// back in the chat (which hides marked messages), the message is withdrawn after its wait
		host.click(R.id.vip_back_ly);
		AppHost.tap(host.dialog().findViewById(R.id.yh_pay_prompt_dialog_exit_btn));
		assertTrue(host.settle(1) instanceof ChatFragmentActivity);
		assertEquals(1, AppHost.conversation("20001").size());
		AppHost.await(() -> AppHost.conversation("20001").isEmpty());
	}

	@Test
	public void messagesOfAUserWhoIsNotAVipCountAgainstTheConfigsFreeLimit() throws Exception {
		host.signIn(0);
		host.config(1); // one free conversation of one message, for a user the config marks as limited
		// the user's follows first: their page is kept under the key the limiter keeps its counts under
		host.click(R.id.main_bottom_btn4);
		Activity follows = host.click(R.id.user_mine_myfriment_rl);
		for (Fragment page : ((FragmentActivity) follows).getSupportFragmentManager().getFragments()) {
			if (page instanceof RefreshListFragment) {
				((RefreshListFragment<?>) page).onJsonResponse(new HttpResponse("{\"\":[{\"\":8}]}"), 1);
			}
		}
		host.click(R.id.follows_back_ly);
		RongIM.getInstance().startPrivateChat(host.click(R.id.main_bottom_btn2), "20001", "20001");
		((EditText) host.settle(2).findViewById(android.R.id.edit)).setText("hello");
		host.click(android.R.id.button1);
		// what went out carries the limiter's mark (under the hidden key, the chat takes it for a hidden message)
		List<Message> kept = AppHost.conversation("20001");
		assertEquals("hello", ((TextMessage) kept.get(0).getContent()).getContent());
		assertNotNull(((TextMessage) kept.get(0).getContent()).getExtra());
	}

	@Test
	public void videoFileCallThatCannotPlayEndsWhenAnswered() throws Exception {
		host.signIn();
		// a call whose kind reads 2 (every key is the hidden ""): its video, "2", was cached earlier and cannot be played
		File video = new File(new FileCache().getFilePath("2"));
		video.getParentFile().mkdirs();
		new FileOutputStream(video).close();
		AppHost.callFrom("2");
		assertTrue(host.settle(2) instanceof VideoCallActivity);
		// answered, the player fails and the call ends as when its video ends
		host.click(R.id.jm_video_call_answer_btn);
		assertTrue(host.settle(1) instanceof ChatFragmentActivity);
	}

	@Test
	public void callCommandRingsTheVideoCallOverTheCallersChat() throws Exception {
		host.signIn();
		// what the IM cloud hands the app's receive listener
		AppHost.callFrom("20001");
		assertTrue(host.settle(2) instanceof VideoCallActivity);

		host.click(R.id.jm_video_call_answer_btn);
		assertEquals(View.VISIBLE, host.foreground().findViewById(R.id.jm_video_call_hangup_btn).getVisibility());
		host.settle(3);
		assertEquals("00:05", ((TextView) host.foreground().findViewById(R.id.jm_video_call_time_tx)).getText().toString());

		Activity chat = host.click(R.id.jm_video_call_hangup_btn);
		assertTrue(chat instanceof ChatFragmentActivity);
		assertEquals("20001", ((TextView) chat.findViewById(R.id.chat_name)).getText().toString());
		assertEquals(View.GONE, chat.findViewById(R.id.yh_chat_bottom_voice_btn).getVisibility());

		// the server's config sets a call price (0.5, while its mode reads 0): signalling starts, the chat of the
		// signed-in VIP shows the voice-call button, and the same command now rings the voice call
		host.config(0.5);
		assertEquals(1, SignalingService.agoraSignal.isOnline());
		host.back();
		RongIM.getInstance().startPrivateChat(host.foreground(), "20001", "20001");
		assertEquals(View.VISIBLE, host.settle(2).findViewById(R.id.yh_chat_bottom_voice_btn).getVisibility());
		AppHost.callFrom("20001");
		Activity ringing = host.settle(2);
		assertTrue(ringing instanceof ChatSingleCallActivity);
		// refused, the signalling client sends the refusal and the call screen closes
		host.click(R.id.yh_chat_voip_call_refuse);
		assertTrue(host.settle(2) instanceof ChatFragmentActivity);
		// the next call, answered with enough coins: the signalling client takes the answer
		AppHost.callFrom("20001");
		ringing = host.settle(2);
		host.click(R.id.yh_chat_voip_call_answer);
		assertFalse(ringing.findViewById(R.id.yh_chat_voip_call_answer).isEnabled());
	}
}
