/*
 * Runs a user search screen that starts collapsed and switches to a search page with the keyboard
 * raised when the search bar is tapped. Confirming a non-empty keyword swaps a fresh
 * NearbyUserList fragment, backed by a new PageList and NearbyListAdapter, into the list container
 * and hides the keyboard; cancel only clears the text. onCreate closes the screen when no user is
 * logged in, otherwise it inflates the layout and binds listeners in checkDate.
 */
package cn.pelderix.meetoftuhao.module.find.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.find.nearby.NearbyUserList;
import cn.pelderix.meetoftuhao.module.freshfeel.nearby.NearbyListAdapter;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;

/**
 * 查询 Activity
 * */
public class SearchActivity extends BaseActivity {

	private LinearLayout searchLayout; // 搜搜布居
	private LinearLayout confirmLayout; // 确认布居
	private EditText searchEdit; // 搜索编辑框
	private LinearLayout searchPageLayout; // 搜索页面布居
	private RelativeLayout mainSearchLayout;
	private RelativeLayout listLayout; // 列表页面布居
	private LinearLayout cancelLayout; // 取消布居
	private LinearLayout returnLayout; // 返回按钮
	private String keyword; // 搜索关键词
	private InputMethodManager inputMethodManager;
	private NearbyUserList resultFragment;
	/**
	 * Page size and start index handed to every new result fragment; neither changes in this
	 * class, so each search starts at page 0.
	 */
	private int pageSize = 2;
	private int pageIndex = 0;
	PageList<User> userList = new PageList<>();

	/**
	 * Both callbacks are empty, so the fragment's empty or non-empty state changes nothing on this
	 * screen.
	 */
	private NearbyUserList.StateListener resultListener = new NearbyUserList.StateListener() {
		@Override
		public void onEmpty() {
		}
		@Override
		public void onNotEmpty() {

		}
	};

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			/* 查询跳转按钮 */
			case R.id.find_search_search_ly:
				mainSearchLayout.setVisibility(View.GONE);
				searchPageLayout.setVisibility(View.VISIBLE);
				
				// The edit text is made focusable before requestFocus so the request can take
				// effect, then the keyboard is forced open.
				searchEdit.setFocusable(true);
				searchEdit.setFocusableInTouchMode(true);
				searchEdit.requestFocus();
				
				inputMethodManager = (InputMethodManager) getSystemService(InputMethodManager.class);
				inputMethodManager.toggleSoftInput(0,
						InputMethodManager.SHOW_FORCED);
				break;

			/* 返回按钮 */
			case R.id.find_search_return_ll:
				finish();
				break;

			/* 搜索确认按钮 */
			case R.id.find_search_searchpage_confirm_ly:
				keyword = searchEdit.getText().toString();
				// Only the exact empty string is refused; whitespace-only input passes and is sent
				// as the keyword.
				if (keyword.equals("")) {
					showEmptyKeywordTip();
					return;
				} else {
					listLayout.setVisibility(View.VISIBLE);
					// A new list and fragment are made for each search, and replace removes the
					// previous fragment, so results from an earlier keyword do not carry over.
					userList = new PageList<>();
					resultFragment = new NearbyUserList(createAdapter(userList),
							pageSize, pageIndex, keyword, resultListener);
					FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
					fragmentTransaction.replace(R.id.find_search_listview_rl,
							resultFragment);
					fragmentTransaction.commit();
					// Any exception from hiding the keyboard is swallowed, so the search already
					// committed stays in place.
					try {
						InputMethodManager imm = (InputMethodManager) getSystemService(InputMethodManager.class);
						imm.hideSoftInputFromWindow(searchEdit
								.getWindowToken(), 0);
					} catch (Exception e) {
					}
				}
				break;

			/* 查询取消按钮 */
			case R.id.find_search_searchpage_cancel_ly:
				// Clears the text only; the search page and any result list stay as they are.
				searchEdit.setText("");
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (MyApplication.currentUser == null) {
			ActivityNavigator.startActivityIfLoggedIn(getActivityInstance(),
					SearchActivity.class);
			finish();
			return;
		}
		setContentView(R.layout.yh_find_search);
		checkDate();
	}

	/**
	 * Looks up the views and attaches the shared listener to the search bar and the confirm,
	 * cancel and return layouts; the edit text and the page and list containers are only read,
	 * shown or hidden later. Must run after setContentView.
	 */
	private void checkDate() {
		searchLayout = (LinearLayout) findViewById(R.id.find_search_search_ly);
		searchLayout.setOnClickListener(clickListener);

		confirmLayout = (LinearLayout) findViewById(R.id.find_search_searchpage_confirm_ly);
		confirmLayout.setOnClickListener(clickListener);

		searchEdit = (EditText) findViewById(R.id.find_search_searchpage_et);

		searchPageLayout = (LinearLayout) findViewById(R.id.find_search_searchpage_ly);
		mainSearchLayout = (RelativeLayout) findViewById(R.id.find_search_rl);

		cancelLayout = (LinearLayout) findViewById(R.id.find_search_searchpage_cancel_ly);
		cancelLayout.setOnClickListener(clickListener);

		listLayout = (RelativeLayout) findViewById(R.id.find_search_listview_rl);

		returnLayout = (LinearLayout) findViewById(R.id.find_search_return_ll);
		returnLayout.setOnClickListener(clickListener);
	}

	// 创建适配器
	private PageListAdapter<User> createAdapter(PageList<User> users) {
		return new NearbyListAdapter(getActivityInstance(), users);
	}

	// 显示关键词不能为空提示
	private void showEmptyKeywordTip() {
		Toast.makeText(this, StringDecryptor.decrypt(""),
				Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
}
