package cn.pelderix.meetoftuhao.module.date.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.AppointmentOrder;
import cn.pelderix.meetoftuhao.module.date.adapter.DateListAdapter2;
import cn.pelderix.meetoftuhao.module.date.fragment.NearbyDateListFragment;
import cn.pelderix.meetoftuhao.module.date.view.TopBarView;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.storage.PrefsHelper;

/**
 * 我应约的约会列表
 */
public class ReplyDateListActivity extends BaseActivity {
	/**
	 * 列表类型：我应约的（我发起的为-1）
	 */
	private static final int DATE_TYPE = 1;

	private TopBarView topBar;
	private NearbyDateListFragment listFragment;
	private DateListAdapter2 adapter;
	private AppointmentOrder currentItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (MyApplication.currentUser == null) {
			ActivityNavigator.startActivityIfLoggedIn(getActivityInstance(), ReplyDateListActivity.class);
			finish();
		} else {
			setContentView(R.layout.yh_date_replydatelist);
			topBar = new TopBarView(getActivityInstance(), findViewById(R.id.datemanage_top));

			adapter = new DateListAdapter2(messageHandler, getActivityInstance(), new PageList<AppointmentOrder>());
			listFragment = new NearbyDateListFragment(adapter, DATE_TYPE);

			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.add(R.id.replydatelist_content_rl, listFragment);
			fragmentTransaction.commit();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		topBar.refresh(topBar.replyText);
	}

	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 34:
				// 跳转到用户主页
				currentItem = (AppointmentOrder) msg.obj;
				Long ownerId = currentItem.getUser().getUserId();
				if (ownerId.equals(MyApplication.currentUser.getUserId())) {
					openActivity(MeHomeActivity.class);
					return;
				}
				PrefsHelper.putLong(StringDecryptor.decrypt(""), ownerId);
				openActivity(OthersHomeActivity.class);
				break;
			case 36:
				// 约会详情
				currentItem = (AppointmentOrder) msg.obj;
				PrefsHelper.putLong(StringDecryptor.decrypt(""), currentItem.getAppointment().getId());
				PrefsHelper.putLong(StringDecryptor.decrypt(""), currentItem.getUser().getUserId());
				PrefsHelper.putString(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
				openActivity(DetailTestActivitiy.class);
				break;
			default:
				break;
			}
		}
	};
}
