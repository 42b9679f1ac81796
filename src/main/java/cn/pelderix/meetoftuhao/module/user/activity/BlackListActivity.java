/*
 * Shows the logged-in user's block list, loaded at creation with request 1111 and filled into a
 * BlacklistAdapter. The adapter is given the handler. Message 1111 opens a one-item dialog for the
 * chosen user, and message 110 opens that user's home page. The dialog item sends request 99, and
 * its success removes the user from the list. Opening another user's home uses request code 114; a
 * returned true flag also removes the user. selectedUser is shared by the handler, the dialog, the
 * response and onActivityResult, so each of them acts on the user picked last.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.view.TopDefaultBar;
import cn.pelderix.meetoftuhao.module.user.adapter.BlacklistAdapter;
import cn.pelderix.meetoftuhao.json.ResponseParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.net.upload.HttpResponse;
import frame.storage.PrefsHelper;

import java.util.Vector;

import org.json.JSONObject;

public class BlackListActivity extends BaseActivity
{

	private ListView blacklistView;
	private BlacklistAdapter blacklistAdapter;
	private User selectedUser;
	/**
	 * Links the startActivityForResult call to the check in onActivityResult.
	 */
	private final int homeRequestCode = 114;

	/**
	 * msg.what picks the action, and msg.obj is cast to the User it concerns; each branch first
	 * records that user as selectedUser.
	 */
	private Handler handler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{

			switch (msg.what)
			{
			case 1111:
				selectedUser = (User) msg.obj;
				checkDate();
				break;
			case 110:
				selectedUser = (User) msg.obj;
				// With no current user, the message is ignored.
				if (MyApplication.currentUser != null)
				{
					// Compares ids as primitive longs, so two distinct Long objects with the same
					// value still match. The user's own entry opens MeHomeActivity; any other
					// user's id is first stored in preferences.
					if (selectedUser.getUserId().longValue() == MyApplication.currentUser.getUserId().longValue())
						openActivity(MeHomeActivity.class);
					else
					{
						PrefsHelper.putLong(StringDecryptor.decrypt(""), selectedUser.getUserId().longValue());
						Intent intent = new Intent(BlackListActivity.this, OthersHomeActivity.class);
						startActivityForResult(intent, homeRequestCode);
					}
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Without a logged-in user, startActivityIfLoggedIn is called and this instance finishes
		// and returns. No layout is set and no request is sent.
		if (MyApplication.getCurrentUserId() == null)
		{
			ActivityNavigator.startActivityIfLoggedIn(getActivityInstance(), BlackListActivity.class);
			this.finish();
			return;
		}

		setContentView(R.layout.yh_user_blacklist);

		TopDefaultBar topbar = new TopDefaultBar(getActivityInstance(), findViewById(R.id.yh_top));
		topbar.updateContent(R.drawable.x_yh_top_back, StringDecryptor.decrypt(""));
		topbar.leftButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				finish();
			}
		});

		blacklistView = (ListView) findViewById(R.id.user_blacklist_listview);
		// Starts with no items; setItems fills it when response 1111 succeeds.
		blacklistAdapter = new BlacklistAdapter(getActivityInstance(), null, handler);
		blacklistView.setAdapter(blacklistAdapter);
		showLoadingDialog(null);
		RequestFactory.buildListAllRequest().execute(getActivityInstance(), 1111);

	}

	@Override
	public void onJsonResponse(HttpResponse response, int requestCode)
	{
		// Dismissed for every response, including request 99, which opened its own loading dialog.
		dismissProgressDialog();
		JSONObject json = response.getJson();
		int resultCode = json.optInt(StringDecryptor.decrypt(""));
		// A non-zero result only shows the message; both branches below require zero.
		if (resultCode != 0)
		{
			showToast("" + json.optString(StringDecryptor.decrypt("")));
		}
		if (requestCode == 1111 && resultCode == 0)
		{
			Vector<User> vector = ResponseParser.parseUserVector(json);
			blacklistAdapter.setItems(vector);
		}

		if (requestCode == 99 && resultCode == 0)
		{
			// Removes the user from the adapter's local items and refreshes, so no reload request
			// is needed.
			blacklistAdapter.items.remove(selectedUser);
			blacklistAdapter.notifyDataSetChanged();
		}

	}

	private void checkDate()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivityInstance());
		builder.setTitle(selectedUser.getNickname());
		// The menu has a single entry, so which is 0 for every tap.
		String[] gridviewMenu =
		{ StringDecryptor.decrypt(""), };
		builder.setItems(gridviewMenu, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				switch (which)
				{
				case 0:// 拉黑\取消拉黑
					showLoadingDialog(StringDecryptor.decrypt(""));
					// Request code 99 routes the reply to the removal branch of onJsonResponse.
					RequestFactory.buildSetStatusRequest(selectedUser.getUserId()).execute(getActivityInstance(),
							99, StringDecryptor.decrypt(""));
					break;
				default:
					break;
				}

			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// The user is removed only when all four conditions hold: RESULT_OK, request code 114,
		// non-null data, and the boolean extra true.
		if (resultCode == RESULT_OK)
		{
			if (requestCode == homeRequestCode)
			{
				if (data != null)
				{
					if (data.getBooleanExtra(StringDecryptor.decrypt(""), false))
					{
						blacklistAdapter.items.remove(selectedUser);
						blacklistAdapter.notifyDataSetChanged();
					}
				}

			}
		}
	}
}
