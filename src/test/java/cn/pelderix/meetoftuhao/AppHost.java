package cn.pelderix.meetoftuhao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

import frame.net.ResponseHandler;
import frame.net.upload.HttpResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The host's part of Android under Robolectric: starts the app's launcher activity, then every
 * activity and service the app itself starts, and runs the main looper between them.
 */
public class AppHost {

	public final Application app = RuntimeEnvironment.getApplication();
	private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
	public final List<Service> services = new ArrayList<>();

	public AppHost() {
		// a device with its shared storage in place
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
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
		while ((next = shadow.getNextStartedActivity()) != null) {
			start(next);
		}
		while ((next = shadow.getNextStartedService()) != null) {
			Class<? extends Service> cls = resolve(next, true);
			if (cls != null) {
				System.out.println("host: start service " + cls.getName());
				ServiceController<? extends Service> service = Robolectric.buildService(cls, next).create().startCommand(0, 1);
				services.add(service.get());
			}
		}
		for (ActivityController<? extends Activity> c : new ArrayList<>(activities)) {
			if (c.get().isFinishing()) {
				System.out.println("host: finished " + c.get().getClass().getName());
				boolean wasTop = c == top();
				activities.remove(c);
				c.pause().stop().destroy();
				if (wasTop && top() != null) {
					top().restart().start().resume();
				}
			}
		}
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

	/** Starts one activity as Android would, pausing the one below it. */
	public Activity start(Intent intent) {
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
		ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
		activities.add(c);
		c.setup();
		if (below != null) {
			below.stop();
		}
		return c.get();
	}

	private ActivityController<? extends Activity> top() {
		return activities.isEmpty() ? null : activities.get(activities.size() - 1);
	}

	/** Taps the view with this id on the foreground screen and lets the app react. */
	public Activity click(int id) {
		View view = foreground().findViewById(id);
		if (view == null) {
			throw new AssertionError("no view " + app.getResources().getResourceEntryName(id) + " on " + foreground());
		}
		view.performClick();
		return settle(2);
	}

	/**
	 * Signs in from the entry screen: taps "login" on the launcher screen, then hands LoginActivity the answer
	 * a server gives to its login request (here there is no server), through the activity's own response handler.
	 */
	public Activity signIn() throws Exception {
		launch();
		Activity login = click(R.id.loading_bottom_login_img);
		JSONObject answer = new JSONObject().put(StringDecryptor.decrypt(""), new JSONObject().put(StringDecryptor.decrypt(""), 1));
		((ResponseHandler) login).onJsonResponse(new HttpResponse(answer.toString()), 22);
		return settle(5);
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
