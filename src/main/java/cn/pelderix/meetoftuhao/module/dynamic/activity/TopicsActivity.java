/*
 * Shows the topic list inside a TopicsFragment placed in topics_rl, with a TopicsAdapter built on
 * an initially empty PageList. The adapter receives selectHandler, and a message 666 carrying a
 * chosen Topics saves its id and name to preferences, then opens DynamicTopicActivity.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.TopicsAdapter;
import cn.pelderix.meetoftuhao.module.dynamic.detail.TopicsFragment;

import frame.base.bean.PageList;
import frame.storage.PrefsHelper;

/**
 * 话题页面
 *
 */
public class TopicsActivity extends BaseActivity {

	// 适配器
	private TopicsAdapter topicsAdapter;
	// Fragment
	private TopicsFragment topicsFragment;

	private PageList<Topics> topicsPage = new PageList<Topics>();
	//返回
	private LinearLayout backLayout;
	// 选择话题
	private Topics selectedTopic;
	private int selectedPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_topic_topic);
		backLayout = (LinearLayout)findViewById(R.id.topics_back_ly);
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		checkDate();
	}

	protected void checkDate() {

		// Passing selectHandler lets topic taps reach this activity as message 666.
		topicsAdapter = new TopicsAdapter(getActivityInstance(), topicsPage, selectHandler, StringDecryptor.decrypt(""));
		topicsFragment = new TopicsFragment(topicsAdapter, StringDecryptor.decrypt(""));
		FragmentTransaction manager = getSupportFragmentManager().beginTransaction();
		manager.replace(R.id.topics_rl, topicsFragment);
		// commitAllowingStateLoss lets the fragment swap commit even if the activity's state was
		// already saved, at the cost of that swap not being restored.
		manager.commitAllowingStateLoss();

	}

	Handler selectHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 666:
					// msg.obj must be a Topics and arg2 holds its list position; the id is turned
					// into a string by concatenation before both values are stored under decrypted
					// keys.
					selectedTopic = (Topics) msg.obj;
					selectedPosition = msg.arg2;
					// 保存当前选择的topic
					PrefsHelper.putString(StringDecryptor.decrypt(""), "" + selectedTopic.getId());
					PrefsHelper.putString(StringDecryptor.decrypt(""), selectedTopic.getName());
					openActivity(DynamicTopicActivity.class);
					break;
			}
		}
	};

}
