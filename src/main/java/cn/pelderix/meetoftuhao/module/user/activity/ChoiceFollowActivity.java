/*
 * Lets the logged-in user pick a user from a list shown by a GoodsNearbyUserList fragment,
 * optionally bounded by a Goods passed in the intent. The intent also supplies a title; when goods
 * is present, a prompt shows its limit and a text for its type. Handler message 111 checks the
 * chosen user's credit against the goods limit. If it passes, the adapter's selectedIds go back to
 * the caller with RESULT_OK and the screen finishes. onJsonResponse also finishes with RESULT_OK
 * when request 662 succeeds.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.view.TopDefaultBar;
import cn.pelderix.meetoftuhao.module.user.adapter.FollowAdapter;
import cn.pelderix.meetoftuhao.module.user.fragment.GoodsNearbyUserList;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.net.upload.HttpResponse;

import org.json.JSONObject;

public class ChoiceFollowActivity extends BaseActivity
{

	private FollowAdapter followAdapter;
	private PageList<User> users;
	private GoodsNearbyUserList followFragment;
	private User selectedUser;
	private String title;
	private Handler handler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			switch (msg.what)
			{
			// 点击用户
			case 111:
				selectedUser = (User) msg.obj;
				// The check applies only when both goods and the user's credit are non-null. It is
				// strict: with a limit of 100, credit 150 is refused with a toast, while credit
				// 100 is accepted.
				if (goods != null && selectedUser.getCredit() != null
						&& selectedUser.getCredit() > goods.getLimit())
				{
					showToast(StringDecryptor.decrypt(""));
				} else
				{
					
					Intent resultData = new Intent();
					// Returns the adapter's selectedIds rather than selectedUser itself.
					resultData.putExtra(StringDecryptor.decrypt(""),
							followAdapter.selectedIds);
					setResult(RESULT_OK, resultData);
					finish();
				}
				break;
			}
		}
	};
	/**
	 * Null when the intent carries no goods. Then the prompt is hidden and no credit limit is
	 * applied.
	 */
	private Goods goods;
	private LinearLayout promptLayout;
	private TextView promptView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Without a logged-in user, the else branch is skipped, so no layout, adapter or fragment
		// is created.
		if (MyApplication.getCurrentUserId() == null)
		{
			ActivityNavigator.startActivityIfLoggedIn(getActivityInstance(),
					ChoiceFollowActivity.class);
			this.finish();
		} else
		{
			setContentView(R.layout.yh_user_myfollows);
			title = getIntent().getStringExtra(StringDecryptor.decrypt(""));
			// Must be read before checkDate, which decides from goods whether the prompt is shown.
			goods = (Goods) getIntent().getSerializableExtra(StringDecryptor.decrypt(""));
			checkDate();
			// An empty or missing title falls back to a fixed default.
			if (TextUtils.isEmpty(title))
				title = StringDecryptor.decrypt("");
			TopDefaultBar topbar = new TopDefaultBar(getActivityInstance(),
					findViewById(R.id.yh_top));
			topbar.updateContent(R.drawable.x_yh_top_back, title);
			topbar.leftButton.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					finish();
				}
			});

			// The empty page list is shared with the adapter. The fragment receives the adapter,
			// the current user id and goods, so it can fill the list itself.
			users = new PageList<User>();
			followAdapter = new FollowAdapter(getActivityInstance(), users,
					handler);

			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			followFragment = new GoodsNearbyUserList(followAdapter,
					MyApplication.getCurrentUserId(), goods);
			transaction.add(R.id.choice_myfollows_rl, followFragment);
			transaction.commit();
		}
	}

	private void checkDate()
	{
		promptLayout = (LinearLayout) findViewById(R.id.choice_promt_ll);
		promptView = (TextView) findViewById(R.id.choice_promt_tx);

		if (goods != null)
		{
			String typeTxt = getGoodsTypeText();
			int limit = goods.getLimit();
			// Builds the prompt from fixed pieces around the numeric limit and the type text.
			promptView.setText(StringDecryptor.decrypt("") + limit
					+ StringDecryptor.decrypt("") + typeTxt + StringDecryptor.decrypt(""));
			promptLayout.setVisibility(View.VISIBLE);
		} else
		{
			promptLayout.setVisibility(View.GONE);
		}
	}

	private String getGoodsTypeText()
	{
		String str = "";
		// Only types 0 and 1 have a text; any other type gives an empty string inside the prompt.
		switch (goods.getType())
		{
		case 0:
			str = StringDecryptor.decrypt("");
			break;
		case 1:
			str = StringDecryptor.decrypt("");
			break;
		default:
			break;
		}
		return str;
	}

	@Override
	public void onJsonResponse(HttpResponse response, int requestCode)
	{
		JSONObject json = response.getJson();
		int resultCode = json.optInt(StringDecryptor.decrypt(""));
		if (resultCode != 0)
		{
			showToast("" + json.optString(StringDecryptor.decrypt("")));
		}
		// On success, a toast is shown and the screen finishes with RESULT_OK and an empty result
		// intent.
		if (resultCode == 0 && requestCode == 662)
		{
			showToast(StringDecryptor.decrypt(""));
			Intent resultData = new Intent();
			setResult(RESULT_OK, resultData);
			finish();
		}

	}
}
