/*
 * Base activity for screens that talk to ServiceRegistry, combining its listener role with helpers
 * for toasts, progress dialogs and starting other activities. Tasks go out through executeTask
 * with this activity as the listener. Of the onJsonResponse and onRequest callbacks, only
 * onRequestFailed has a body; it closes the dialog and shows a fixed toast. Every helper that sets
 * the single progressDialog field closes the current dialog first. On destroy the activity
 * unregisters from ServiceRegistry and closes any dialog still showing.
 */
package frame.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.StringDecryptor;

import frame.net.ResponseListener;
import frame.net.ServiceRegistry;
import frame.net.upload.HttpResponse;
import frame.storage.LoadingDialogs;

import java.io.Serializable;

public class FrameActivity extends FragmentActivity implements
		ResponseListener {

	protected Toast toast = null;
	public Dialog progressDialog;

	@Override
	public void executeTask(BackgroundTask task, String errorMessage) {
		ServiceRegistry.execute(this, task, errorMessage);
	}

	/**
	 * Posts the message through ServiceRegistry with this activity as sender and a null second
	 * argument; the dialog cancel listeners below send their cancel messages this way.
	 */
	public void showMessage(String message) {
		ServiceRegistry.post(this, null, message);
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs after super.onDestroy. dismissProgressDialog acts only when a dialog exists and is
		// showing, so calling it here is harmless when none is open.
		ServiceRegistry.unregister(this);
		dismissProgressDialog();
	}

	/**
	 * 点击后关闭当前Activity
	 *
	 */
	public View.OnClickListener finishClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			FrameActivity.this.finish();

		}
	};

	@Override
	public void onRequestFailed(int errAction) {
		dismissProgressDialog();
		showToast(StringDecryptor.decrypt(""));
	}

	@Override
	public void onJsonResponse(HttpResponse resp, int action) {
	}

	@Override
	public void onRequestCancelled(int action) {

	}

	@Override
	public void onRequestCompleted(HttpResponse resp, int action) {

	}

	@Override
	public void onRequestFinished(int action) {

	}

	public FrameActivity getActivityInstance() {
		return this;
	}

	public void showToast(String text) {
		if (toast == null) {
			toast = Toast.makeText(getActivityInstance(), text,
					Toast.LENGTH_SHORT);
		} else {
			toast.setText(text);
		}
		toast.show();
	}

	public void showToastCentered(String text) {
		// Unlike showToast, this builds the toast from the application context. If showToast
		// already made the toast, that toast is reused and only its text and gravity change.
		if (toast == null) {
			toast = Toast
					.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
		} else {
			toast.setText(text);
		}
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * 打开指定的Activity对象
	 *
	 * @param clz
	 */
	public void openActivity(Class<?> clz) {
		// Each openActivity helper builds an explicit Intent from this activity to clz and starts
		// it; the variants differ only in the extras and flags they add.
		Intent intent = new Intent(getActivityInstance(), clz);
		getActivityInstance().startActivity(intent);
	}

	/**
	 * 打开Activity并且向下个Activity传递key对应的参数
	 */
	public void openActivityWithExtra(Class<?> clz, String key, Serializable obj) {
		Intent intent = new Intent(getActivityInstance(), clz);
		intent.putExtra(key, obj);
		getActivityInstance().startActivity(intent);
	}

	/**
	 * 打开Activity并且向下个Activity传递key和key2对应的参数
	 */
	public void openActivityWithTwoExtras(Class<?> clz, String key,
			Serializable obj, String key2, Serializable obj2) {
		Intent intent = new Intent(getActivityInstance(), clz);
		intent.putExtra(key, obj);
		intent.putExtra(key2, obj2);
		getActivityInstance().startActivity(intent);
	}

	/**
	 * 打开Activity并且向下个Activity传递key、key2、key3和key4对应的参数
	 */
	public void openActivityWithFourExtras(Class<?> clz, String key,
			Serializable obj, String key2, Serializable obj2,
			String key3, Serializable obj3, String key4, Serializable obj4) {
		Intent intent = new Intent(getActivityInstance(), clz);
		intent.putExtra(key, obj);
		intent.putExtra(key2, obj2);
		intent.putExtra(key3, obj3);
		intent.putExtra(key4, obj4);
		getActivityInstance().startActivity(intent);
	}

	/**
	 * 打开Activity并且向下个Activity传递key、key2和key3对应的参数
	 */
	public void openActivityWithThreeExtras(Class<?> clz, String key,
			Serializable obj, String key2, Serializable obj2,
			String key3, String obj3) {
		Intent intent = new Intent(getActivityInstance(), clz);
		intent.putExtra(key, obj);
		intent.putExtra(key2, obj2);
		// In this variant the third value is typed as a String, not a general Serializable.
		intent.putExtra(key3, obj3);
		getActivityInstance().startActivity(intent);
	}

	public void openActivityWithClassExtra(Class<?> clz, String key,
			Class<?> obj) {
		Intent intent = new Intent(getActivityInstance(), clz);
		// Class implements Serializable, so this call resolves to the Serializable overload of
		// putExtra.
		intent.putExtra(key, obj);
		getActivityInstance().startActivity(intent);
	}

    public void openActivityClearTop(Class<?> clz) {
		Intent intent = new Intent(getActivityInstance(), clz);
		// With FLAG_ACTIVITY_CLEAR_TOP, if clz already runs in this task, the activities above it
		// are finished instead of a new copy being stacked on top. A boolean extra set to true
		// goes with the Intent under a fixed key.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra(StringDecryptor.decrypt(""), true);
		getActivityInstance().startActivity(intent);
	}

	/**
	 * 如果目标Actiivty已经在栈中，那么就销毁目标Activity以及目标Activity
	 * 之上的所有Activity，目标Activity重新启动。可以添加参数。
	 *
	 * @param clz
	 * @param key
	 * @param obj
	 */
	public void openActivityClearTopWithExtra(Class<?> clz, String key,
			Serializable obj) {
		Intent intent = new Intent(getActivityInstance(), clz);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra(key, obj);
		getActivityInstance().startActivity(intent);
	}

	public void openActivitySingleTop(Class<?> clz) {
		Intent intent = new Intent(getActivityInstance(), clz);
		// The flag is FLAG_ACTIVITY_REORDER_TO_FRONT: an existing clz instance is moved to the
		// front of its task without finishing other activities, and a new one is created only if
		// none exists.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		getActivityInstance().startActivity(intent);
	}

	public void openActivitySingleTopWithExtra(Class<?> clz, String key,
			Serializable obj) {
		Intent intent = new Intent(getActivityInstance(), clz);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		// When an existing instance is brought forward, it receives this Intent and its extra
		// through onNewIntent, not onCreate.
		intent.putExtra(key, obj);
		getActivityInstance().startActivity(intent);
	}

	/**
	 * 关闭进度框对象 /
	 */
	public void dismissProgressDialog() {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}

	/**
	 * 显示进度框对象
	 *
	 * @param message
	 *            进度框显示的内容
	 * @param cancelMessage
	 *            取消后发送的消息，如果为null则不发送消息
	 */
	public void showProgressDialog(String message, String cancelMessage) {
		// Passes a null title to the shared builder.
		showProgressDialogCancelable(null, message, cancelMessage);
	}

	/**
	 * 显示进度框对象 /
	 */
	public void showLoading(String loadingtitle) {
		// Same dialog with no cancel message, so cancelling only closes it.
		showProgressDialogCancelable(null, loadingtitle, null);
	}

	/**
	 * 显示进度框对象 /
	 */
	public void showProgressDialogCancelable(String title, String message, String cancelMessage) {
		dismissProgressDialog();
		// Both booleans are true, making the dialog indeterminate and cancelable, so the back key
		// cancels it and fires the listener below when one is set.
		progressDialog = ProgressDialog.show(getActivityInstance(), title,message,
		true, true);
		// A non-null cancelMessage is sent through showMessage when the user cancels the dialog.
		if (cancelMessage != null) {
			final String c = cancelMessage;
			progressDialog
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							showMessage(c);
						}
					});
		}
		progressDialog.show();
	}

	/**
	 * 显示包含当前Android系统版本号的提示框
	 */
	public void showVersionDialog(){
		dismissProgressDialog();
		// The message is the running Android release string placed between two fixed texts. The
		// only button has a null listener, so pressing it just closes the dialog.
		new AlertDialog.Builder(this)
				.setTitle(null)
				.setMessage(StringDecryptor.decrypt("") + Build.VERSION.RELEASE + StringDecryptor.decrypt(""))
				.setPositiveButton(StringDecryptor.decrypt(""), null).show();
	}

	/**
	 * 显示进度框对象 /
	 */
    public void showLoadingDialog(String cancelMessage) {
		dismissProgressDialog();
		// Same flow as showProgressDialogCancelable, but the dialog comes from LoadingDialogs and
		// takes no title or message.
		progressDialog=LoadingDialogs.create(getActivityInstance());
		if (cancelMessage != null) {
			final String c = cancelMessage;
			progressDialog
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							showMessage(c);
						}
					});
		}
		progressDialog.show();
	}

	public String getTextOrNull(TextView tv) {
		// instanceof is false for null, so a null view yields null; otherwise the text comes back
		// trimmed, which may be an empty string.
		if (tv instanceof TextView) {
			return tv.getText().toString().trim();
		}
		return null;
	}

}
