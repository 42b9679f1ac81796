/*
 * Shows a user's paged list of WantGo entries with pull-to-refresh and load-more, and opens a
 * theme detail screen when an entry is clicked. Without a logged-in user it hands off to
 * ActivityNavigator and closes. For the current user's own list, a cached copy is shown first. The
 * first page is then fetched after a short delay. Responses tagged 444 replace the list and
 * refresh the cache, while those tagged 445 append the next page. A stored preference index, -1
 * meaning none, marks an own-list entry to drop when the screen resumes.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.WantGo;
import cn.pelderix.meetoftuhao.json.ResponseParser;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.user.adapter.WantGoAdapter;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.net.upload.HttpResponse;
import frame.storage.DataCache;
import frame.storage.PrefsHelper;
import frame.view.RefreshListView;

import java.util.Vector;

import org.json.JSONObject;

public class WantGoActivity extends BaseActivity {
	private LinearLayout backLayout;
	private RefreshListView listView;
	private WantGoAdapter adapter;
	private TextView titleView;
	private TextView emptyText;
	private long userId;
	private int sourceType;
	/**
	 * Starts empty so the adapter built in checkDate always has a list; later replaced by the
	 * cache or a page-one response, or appended to on load-more.
	 */
	private Vector<WantGo> wantGoList = new Vector<WantGo>();
	/**
	 * Next page for load-more, set by updatePaging to the server's page plus one.
	 */
	private int pageIndex = 1;
	private DataCache<Vector<WantGo>> cache;
	private int selectedPosition;

	/**
	 * Receives item clicks from the adapter as what 111 with the position in arg2, and also runs
	 * the delayed first load.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 111:
				selectedPosition = msg.arg2;
				// The position and the theme id of that entry are passed as extras, so the
				// position must still index wantGoList.
				openActivityWithTwoExtras(DateThemeDetailActivity.class,StringDecryptor.decrypt(""), selectedPosition, StringDecryptor.decrypt(""), "" + wantGoList.get(selectedPosition).getThemeId());
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_user_wantgo_main);

		//未登录则显示登录界面
		if (MyApplication.currentUser == null) {
			ActivityNavigator.startActivityIfLoggedIn(getActivityInstance(), WantGoActivity.class);
			// Finishing here keeps this screen from running without a user.
			finish();
		} else {
			// 设置偏好值
			PrefsHelper.putInt(StringDecryptor.decrypt(""), -1);

			//初始化
			checkDate();
			initTopViews();

			Intent intent = getIntent();
			// Missing extras default to the current user's id and to source type 1.
			userId = intent.getLongExtra(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
			sourceType = intent.getIntExtra(StringDecryptor.decrypt(""), 1);
			if (userId == MyApplication.getCurrentUserId()) {
				titleView.setText(StringDecryptor.decrypt(""));
				cache=new DataCache<Vector<WantGo>>();
				// The cache key is a fixed prefix plus the user id, so each user's list is cached
				// separately.
				wantGoList=cache.get(StringDecryptor.decrypt("")+userId);
				if(wantGoList==null){
					// A cache miss returns null; an empty vector keeps later remove and addAll
					// calls working.
					wantGoList=new Vector<WantGo>();
				}
				
				if(wantGoList!=null&&!wantGoList.isEmpty()){
					adapter.setList(wantGoList);
				}
			} else if (sourceType == 0) {
				titleView.setText(StringDecryptor.decrypt(""));
			} else {
				titleView.setText(StringDecryptor.decrypt(""));
			}

			// Page one is requested 500 ms later with code 444, replacing whatever the cache
			// showed.
			this.handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					loadWantGoList(userId, 1, 444);
				}
			}, 500L);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// A stored value other than -1 is removed by position from the own list only, then the
		// marker is reset so the removal happens once.
		if (PrefsHelper.getInt(StringDecryptor.decrypt("")) != -1 && userId == MyApplication.getCurrentUserId()) {
			wantGoList.remove(PrefsHelper.getInt(StringDecryptor.decrypt("")));
			adapter.setList(wantGoList);
			PrefsHelper.putInt(StringDecryptor.decrypt(""), -1);
		}
	}

	private void checkDate() {
		listView = (RefreshListView) findViewById(R.id.wantgo_listview);
		listView.setHeaderLoading();
		listView.setOnRefreshListener(refreshListener);
		listView.setOnLoadListener(loadListener);
		listView.setCanLoadMore(true);
		listView.setCanRefresh(true);

		adapter = new WantGoAdapter(getActivityInstance(), wantGoList, handler);
		listView.setAdapter(adapter);
		
	}

	public RefreshListView.RefreshListener refreshListener = new RefreshListView.RefreshListener() {
		@Override
		public void onRefresh() {
			showMessage(StringDecryptor.decrypt(""));
			// Pull-to-refresh always restarts from page one with code 444.
			listView.completeLoad();
			loadWantGoList(userId, 1, 444);
		}
	};

	RefreshListView.LoadListener loadListener = new RefreshListView.LoadListener() {
		@Override
		public void onLoad() {
			showMessage(StringDecryptor.decrypt(""));
			listView.completeRefresh();
			// Load-more asks for pageIndex with code 445 so the response is appended rather than
			// replacing the list.
			loadWantGoList(userId, pageIndex, 445);
		}
	};

	private void loadWantGoList(long userId, int index, int requestCode) {
		// The request code is also appended to the tag string, so page-one and load-more requests
		// carry different tags.
		RequestFactory.buildExchangeRequest(userId, index).execute(getActivityInstance(), requestCode, StringDecryptor.decrypt("") + requestCode);
	}

	/**
	 * 更新刷新状态
	 */
	private void updatePaging(JSONObject json) {
		// When the flag is true, the next page is the returned page plus one; for example, page 2
		// leads to 3. A missing or false flag turns off load-more.
		boolean hasData = json.optBoolean(StringDecryptor.decrypt(""), false);
		if (hasData) {
			pageIndex = json.optInt(StringDecryptor.decrypt(""));
			pageIndex = pageIndex + 1;
			listView.setOnLoadListener(loadListener);
		} else {
			listView.setCanLoadMore(false);
		}
	}

	@Override
	public void onJsonResponse(HttpResponse response, int requestCode) {
		dismissProgressDialog();
		JSONObject json = response.getJson();
		int code = json.optInt(StringDecryptor.decrypt(""));
		// Any nonzero status shows the server's message and leaves the list unchanged.
		if (code != 0) {
			showToast(json.optString(StringDecryptor.decrypt("")));
			return;
		}
		if (requestCode == 444) {

			// 更新数据
			updatePaging(json);
			listView.completeRefresh();
			// Page one replaces the whole list, and only the current user's own list is written
			// back to the cache.
			wantGoList = ResponseParser.parseWantGoList(json);
			adapter.setList(wantGoList);
			updateEmptyView(wantGoList);

			// 更新缓存
			if (userId == MyApplication.getCurrentUserId()) {
				DataCache.put(StringDecryptor.decrypt("") + userId, wantGoList);
			}
		}
		if (requestCode == 445) {
			// 更新数据
			updatePaging(json);
			listView.completeLoad();

			// Appended pages do not touch the empty view or the cache.
			Vector<WantGo> coll = ResponseParser.parseWantGoList(json);
			wantGoList.addAll(coll);
			adapter.setList(wantGoList);
		}
	}

	/**
	 * 更新空白列表显示
	 * @param tempList
	 */
	private void updateEmptyView(Vector<WantGo> tempList) {
		if (tempList.size() > 0) {
			emptyText.setVisibility(View.GONE);
		} else {
			emptyText.setText(StringDecryptor.decrypt(""));
			emptyText.setVisibility(View.VISIBLE);
		}
	}
	
	//初始化控件
	private void initTopViews() {
		titleView = (TextView) findViewById(R.id.wantgo_top_title_tx);
		backLayout = (LinearLayout) findViewById(R.id.wantgo_top_back_ly);
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		emptyText = (TextView) findViewById(R.id.wantgo_lv_nullTx);
	}
	@Override
	public void onRequestFailed(int requestCode) {
		super.onRequestFailed(requestCode);
		// Both indicators are stopped because the failed request may have been either a refresh or
		// a load-more.
		listView.completeRefresh();
		listView.completeLoad();
	}
}
