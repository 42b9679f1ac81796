/*
 * Lists the dates under one theme in a paged, refreshable fragment. onCreate reads the theme id
 * from the launching intent and builds a PushListDateAdapter bound to this activity's handler. It
 * then places a ThemeDatesFragment that loads pages for that id. When the adapter posts message 36
 * with a row position, the handler writes that date's id and host id to preferences and opens the
 * detail page.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.json.ResponseParser;
import cn.pelderix.meetoftuhao.module.base.view.TopBarView;
import cn.pelderix.meetoftuhao.module.date.adapter.PushListDateAdapter;
import cn.pelderix.meetoftuhao.request.RequestFactory;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.list.RefreshListFragment;
import frame.net.upload.HttpResponse;
import frame.net.upload.RequestConfig;
import frame.storage.PrefsHelper;

/**
 * 同一主题（地点）下的约会列表
 */
public class SameThemeDatesActivity extends BaseActivity {

	/**
	 * Shared by the fragment, which fills it with pages, and by the handler, which reads items
	 * from it by position.
	 */
	private PushListDateAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_date_same_theme_dates);

		TopBarView topBar = new TopBarView(getActivityInstance(), findViewById(R.id.yh_top));
		topBar.titleText.setText(StringDecryptor.decrypt(""));
		topBar.rightView.setVisibility(View.GONE);
		topBar.leftLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		String themeId = getIntent().getStringExtra(StringDecryptor.decrypt(""));
		// handler is set by a field initializer, so it already exists when passed here even though
		// it is declared below.
		adapter = new PushListDateAdapter(getActivityInstance(), new PageList<AppointmentMessage>(), null, handler);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.same_theme_dates_content_fl, new ThemeDatesFragment(adapter, themeId))
				.commit();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 36 carries the tapped position as an Integer in obj; other message codes are
			// ignored.
			switch (msg.what) {
			case 36:// 约会按钮：进入约会详情处理
				AppointmentMessage message = adapter.getPageItem((Integer) msg.obj);
				// The values go to preferences; nothing is put on the intent that starts the
				// detail page.
				PrefsHelper.putLong(StringDecryptor.decrypt(""), message.getId());
				PrefsHelper.putLong(StringDecryptor.decrypt(""), message.getHost().getUserId().longValue());
				PrefsHelper.putString(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
				startActivity(new Intent(SameThemeDatesActivity.this, DetailTestActivitiy.class));
				break;
			}
		}
	};

	/**
	 * 按主题id分页加载约会
	 */
	public static class ThemeDatesFragment extends RefreshListFragment<AppointmentMessage> {

		private String themeId;

		/**
		 * The framework re-creates fragments through this public no-argument constructor.
		 */
		public ThemeDatesFragment() {
			super();
		}

		public ThemeDatesFragment(PageListAdapter<AppointmentMessage> adapter, String themeId) {
			super(adapter);
			this.themeId = themeId;
		}

		@Override
		public RequestConfig getSender(String param) {
			// Builds the search-filter request for this theme, with 0 as the second argument and
			// the paging parameter supplied by the base class.
			return RequestFactory.buildSearchFilterRequest(themeId, 0, param);
		}

		@Override
		public PageList<AppointmentMessage> parseResponse(HttpResponse response) {
			return ResponseParser.parseAppointmentMessagePage(response.getJson());
		}

		@Override
		public int getListViewId() {
			return R.id.date_lv;
		}

		@Override
		public int getSummaryViewId() {
			return R.id.date_lv_nullTx;
		}

		@Override
		public int getLayoutId() {
			return R.layout.yh_datelist_nearby_listview;
		}

		@Override
		public void onPageApplied() {
			// Shows the empty-state view only when no date has been loaded at all, for example
			// after a first page with zero items.
			summaryView.setVisibility(getAdapter().getPageList().size() == 0 ? View.VISIBLE : View.GONE);
		}
	}
}
