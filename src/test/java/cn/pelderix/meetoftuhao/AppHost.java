package cn.pelderix.meetoftuhao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityThread;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.bean.UserDataConfig;
import cn.pelderix.meetoftuhao.module.agoracall.helper.AgoraCallHelper;
import cn.pelderix.meetoftuhao.module.agoracall.service.SignalingService;
import cn.pelderix.meetoftuhao.module.dynamic.publish.PublishQueue;
import cn.pelderix.meetoftuhao.module.message.command.CommandMessageHandler;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.net.ResponseHandler;
import frame.net.upload.HttpResponse;
import frame.storage.DataCache;

import io.agora.AgoraAPIOnlySignal;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.CommandMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part of Android under Robolectric: starts the app's launcher activity, then every
 * activity and service the app itself starts, and runs the main looper between them.
 */
public class AppHost {

	public final Application app = RuntimeEnvironment.getApplication();
	private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
	public final List<Service> services = new ArrayList<>();
	private final List<ServiceController<? extends Service>> serviceControllers = new ArrayList<>();
	/** The activities started for a result: the activity that asked, and its request. */
	private final Map<Activity, Activity> requesters = new HashMap<>();
	private final Map<Activity, Intent> requests = new HashMap<>();
	private static AppHost previous;

	public AppHost() {
		// the previous run of the app ends: its screens and services go away, as they do when a process dies
		if (previous != null) {
			previous.close();
		}
		previous = this;
		// ... and so does what it kept in memory (Robolectric keeps static fields between tests): a new process
		// starts with nobody signed in, the default config, no publish tasks and an empty memory cache
		MyApplication.currentUser = null;
		MyApplication.userConfig = new UserDataConfig();
		PublishQueue.publishList.clear();
		((Map<?, ?>) ReflectionHelpers.getStaticField(DataCache.class, "cache")).clear();
		// no signalling client yet, and no call set up
		SignalingService.agoraSignal = null;
		ReflectionHelpers.setStaticField(AgoraAPIOnlySignal.class, "instance", null);
		AgoraCallHelper.getInstance().state = 0;
		// a device with its shared storage in place
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	private void close() {
		for (int i = activities.size() - 1; i >= 0; i--) {
			try {
				activities.get(i).pause().stop().destroy();
			} catch (RuntimeException e) {
				// a screen of the ended run that can no longer close cleanly
			}
		}
		activities.clear();
		for (ServiceController<? extends Service> service : serviceControllers) {
			try {
				service.destroy();
			} catch (RuntimeException e) {
				// likewise
			}
		}
	}

	/** Starts the activity that the manifest names as the launcher and lets the app settle. */
	public Activity launch() {
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		start(intent);
		return settle(10);
	}

	/** Runs the main looper for the given seconds of app time, starting what the app starts. */
	public Activity settle(int seconds) {
		for (int i = 0; i < seconds * 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			startPending();
		}
		return foreground();
	}

	/** Starts the activities and services that the app asked for. */
	public void startPending() {
		ShadowApplication shadow = shadowOf(app);
		Intent next;
		List<Intent> started = new ArrayList<>();
		while ((next = shadow.getNextStartedActivity()) != null) {
			started.add(0, next); // the shadow hands the latest first; Android starts them in order
		}
		Activity asking = foreground(); // the screen that asked (the app starts screens from the one in front)
		for (Intent intent : started) {
			start(intent, requestCode(intent) >= 0 ? asking : null);
		}
		while ((next = shadow.getNextStartedService()) != null) {
			Class<? extends Service> cls = resolve(next, true);
			if (cls != null) {
				System.out.println("host: start service " + cls.getName());
				ServiceController<? extends Service> service = Robolectric.buildService(cls, next).create().startCommand(0, 1);
				services.add(service.get());
				serviceControllers.add(service);
			}
		}
		for (ActivityController<? extends Activity> c : new ArrayList<>(activities)) {
			if (c.get().isFinishing()) {
				System.out.println("host: finished " + c.get().getClass().getName());
				boolean wasTop = c == top();
				activities.remove(c);
				c.pause().stop().destroy();
				if (wasTop && top() != null) {
					top().restart().start();
				}
				returnResult(c.get());
				if (wasTop && top() != null) {
					top().resume();
				}
			}
		}
		showTask();
	}

	/** The device's task list shows the app's task with the foreground activity on top. */
	private void showTask() {
		List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<>();
		if (!activities.isEmpty()) {
			ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
			task.baseActivity = new ComponentName(app, activities.get(0).get().getClass());
			task.topActivity = new ComponentName(app, foreground().getClass());
			task.numActivities = activities.size();
			tasks.add(task);
		}
		shadowOf(app.getSystemService(ActivityManager.class)).setTasks(tasks);
	}

	@SuppressWarnings("unchecked")
	private <T> Class<? extends T> resolve(Intent intent, boolean service) {
		ComponentName component = intent.getComponent();
		if (component == null) {
			List<ResolveInfo> found = service
					? app.getPackageManager().queryIntentServices(intent, 0)
					: app.getPackageManager().queryIntentActivities(intent, 0);
			if (found.isEmpty()) {
				return null;
			}
			ResolveInfo info = found.get(0);
			component = service ? new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name)
					: new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
		}
		try {
			return (Class<? extends T>) Class.forName(component.getClassName());
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	/** The request code with which the app started this intent (-1: not for a result). */
	private static int requestCode(Intent intent) {
		Object shadow = Shadow.extract(((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation());
		Object target = ReflectionHelpers.callInstanceMethod(shadow, "getTargetAndRequestCodeForIntent",
				ReflectionHelpers.ClassParameter.from(Intent.class, intent));
		return ReflectionHelpers.getField(target, "requestCode");
	}

	/** Android hands the result of an activity started for a result to the activity that asked, once it finishes. */
	private void returnResult(Activity finished) {
		Activity requester = requesters.remove(finished);
		Intent request = requests.remove(finished);
		if (requester != null && !requester.isDestroyed()) {
			System.out.println("host: result of " + finished.getClass().getName() + " to " + requester.getClass().getName());
			shadowOf(requester).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
		}
	}

	/** Starts one activity as Android would, pausing the one below it. */
	public Activity start(Intent intent) {
		return start(intent, null);
	}

	/** Starts one activity, which hands its result to the requester (if any) when it finishes. */
	private Activity start(Intent intent, Activity requester) {
		Class<? extends Activity> cls = resolve(intent, false);
		if (cls == null) {
			System.out.println("host: no activity for " + intent);
			return null;
		}
		ActivityController<? extends Activity> below = top();
		if (below != null) {
			below.pause();
		}
		System.out.println("host: start " + cls.getName());
		Intent request = new Intent(intent); // as the app asked (the controller may complete the intent)
		ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
		if (requester != null) {
			requesters.put(c.get(), requester);
			requests.put(c.get(), request);
		}
		c.create();
		if (c.get().isFinishing()) {
			// Android destroys an activity that finishes in onCreate without starting it
			System.out.println("host: finished " + cls.getName());
			c.destroy();
			returnResult(c.get());
			if (below != null) {
				below.resume();
			}
			return c.get();
		}
		activities.add(c);
		c.start().postCreate(null).resume().visible().topActivityResumed(true);
		if (below != null) {
			below.stop();
		}
		showTask();
		return c.get();
	}

	private ActivityController<? extends Activity> top() {
		return activities.isEmpty() ? null : activities.get(activities.size() - 1);
	}

	/** The row a list shows at this position, as on the screen: a user can reach no other. */
	public static View row(android.widget.AdapterView<?> list, int position) {
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		if (row == null || !row.isShown()) {
			throw new AssertionError("a user can't see row " + position + " of " + list.getResources().getResourceEntryName(list.getId()));
		}
		return row;
	}

	/** Taps a view, as a user can only when it shows. */
	public static void tap(View view) {
		if (!view.isShown()) {
			throw new AssertionError("a user can't see " + view.getResources().getResourceEntryName(view.getId()));
		}
		view.performClick();
	}

	/** Taps the view with this id on the foreground screen, as a user can only when it shows, and lets the app react. */
	public Activity click(int id) {
		View view = foreground().findViewById(id);
		if (view == null) {
			throw new AssertionError("no view " + app.getResources().getResourceEntryName(id) + " on " + foreground());
		}
		tap(view);
		return settle(2);
	}

	/**
	 * Signs in from the entry screen: taps "login" on the launcher screen, then hands LoginActivity the answer
	 * a server gives to its login request (here there is no server), through the activity's own response handler.
	 */
	public Activity signIn() throws Exception {
		return signIn(1);
	}

	/** Signs in with an answer whose every value reads as this number (1: a VIP; 0: a user who is not one). */
	public Activity signIn(int value) throws Exception {
		launch();
		Activity login = click(R.id.loading_bottom_login_img);
		JSONObject answer = new JSONObject().put(StringDecryptor.decrypt(""), new JSONObject().put(StringDecryptor.decrypt(""), value));
		((ResponseHandler) login).onJsonResponse(new HttpResponse(answer.toString()), 22);
		return settle(5);
	}

	/**
	 * Hands the news service that sign-in started the server's answer to its config request (115), through the
	 * service's own handler. Every value of the config reads as this number (read as a whole number, 0.5 is 0),
	 * every flag as false.
	 */
	public void config(Number value) throws Exception {
		for (Service service : services) {
			if (service instanceof cn.pelderix.meetoftuhao.service.NewsService) {
				JSONObject answer = new JSONObject().put(StringDecryptor.decrypt(""), new JSONObject().put(StringDecryptor.decrypt(""), value));
				((ResponseHandler) service).onJsonResponse(new HttpResponse(answer.toString()), 115);
				settle(1);
				return;
			}
		}
		throw new AssertionError("the news service is not running");
	}

	/** Turns the device: the system saves the foreground screen's state and makes it again from that state. */
	public Activity turn() {
		top().recreate();
		return settle(1);
	}

	/** Presses and releases the back key on the foreground screen and lets the app react. */
	public Activity back() {
		Activity a = foreground();
		a.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
		return settle(2);
	}

	/**
	 * The intent with which the WeChat app hands its answer to one of the app's WeChat entry screens (no WeChat
	 * app runs here: the test that calls this stands in for it), signed as the WeChat SDK checks it.
	 */
	public Intent weChatAnswer(Class<? extends Activity> entry, com.tencent.mm.opensdk.modelbase.BaseResp resp) {
		android.os.Bundle answer = new android.os.Bundle();
		resp.toBundle(answer);
		String content = "weixin://sendresp", weChat = "com.tencent.mm";
		return new Intent(app, entry).putExtras(answer).putExtra("wx_token_key", weChat + ".openapi.token")
				.putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", 1)
				.putExtra("_mmessage_appPackage", weChat).putExtra("_wxapi_command_type", resp.getType())
				.putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 1, weChat));
	}

	/**
	 * Answers the foreground screen's latest request for a result as the other app would (e.g. the device's camera
	 * hands back its picture), then lets the app react. Returns the request that was answered.
	 */
	public Intent answer(int resultCode, Intent data) {
		Activity a = foreground();
		Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
		shadowOf(a).receiveResult(request, resultCode, data);
		settle(1);
		return request;
	}

	/** Runs the app until the condition holds, for work it ends on its own threads (requests, payment SDKs). */
	public void settleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			settle(1);
			Thread.sleep(50);
		}
		if (!condition.getAsBoolean()) {
			throw new AssertionError("the app did not get there in time");
		}
	}

	/** Runs the main looper until the condition holds, for work the app ends on its own threads (5 s at most). */
	public static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		if (!condition.getAsBoolean()) {
			throw new AssertionError("the app did not get there in time");
		}
	}

	/** What the IM cloud hands the app's receive listener when this user calls: the call command (name and key hidden). */
	public static void callFrom(String userId) {
		CommandMessage call = new CommandMessage() {
			@Override
			public String getName() {
				return StringDecryptor.decrypt("");
			}

			@Override
			public String getData() {
				return "{\"" + StringDecryptor.decrypt("") + "\":" + userId + "}";
			}
		};
		Message message = Message.obtain(userId, Conversation.ConversationType.PRIVATE, call);
		message.setSenderUserId(userId);
		CommandMessageHandler.handleCommand(message, call);
	}

	/** The messages the IM keeps in the conversation with this user. */
	public static List<Message> conversation(String targetId) {
		List<Message> kept = new ArrayList<>();
		RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, targetId, 10,
				new RongIMClient.ResultCallback<List<Message>>() {
					@Override
					public void onSuccess(List<Message> messages) {
						kept.addAll(messages);
					}

					@Override
					public void onError(RongIMClient.ErrorCode errorCode) {
					}
				});
		shadowOf(Looper.getMainLooper()).idle();
		return kept;
	}

	/** The dialog shown last. */
	public Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	public Activity foreground() {
		ActivityController<? extends Activity> top = top();
		return top == null ? null : top.get();
	}

	/** Prints the foreground activity, the texts it shows and its clickable views. */
	public void describe(PrintStream out) {
		Activity a = foreground();
		out.println("foreground: " + (a == null ? "none" : a.getClass().getName()));
		if (a != null) {
			walk(a.getWindow().getDecorView(), out, "");
		}
	}

	private void walk(View v, PrintStream out, String indent) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		String id = v.getId() > 0 ? idName(v) : "";
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.println(indent + "text " + id + ": " + ((TextView) v).getText());
		} else if (v.isClickable() && !id.isEmpty()) {
			out.println(indent + "clickable " + v.getClass().getSimpleName() + " " + id);
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				walk(g.getChildAt(i), out, indent);
			}
		}
	}

	private String idName(View v) {
		try {
			return v.getResources().getResourceEntryName(v.getId());
		} catch (RuntimeException e) {
			return "";
		}
	}

	/** Draws the foreground activity's window into a PNG file. */
	public File screenshot(String path) throws Exception {
		View root = foreground().getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File(path);
		file.getParentFile().mkdirs();
		try (FileOutputStream stream = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
		return file;
	}
}
