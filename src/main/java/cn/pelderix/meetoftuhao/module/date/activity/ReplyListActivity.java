/*
 * Shows the replies received by one date and lets its sponsor pick one of them. onCreate reads the
 * date id, sponsor id and stage from preferences, then sends the view request with code 31.
 * onJsonResponse fills the shared replies list from that response and refreshes ReplyAdapter. A
 * row's choose button goes through confirmChoose, which stores the reply in selectedReply before
 * sending the collect request with code 32. On success that reply is updated and returned to the
 * caller with result code 3; a result of 2 opens the recharge page instead.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.ReplyMessage;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.json.ResponseParser;
import cn.pelderix.meetoftuhao.module.base.view.TopBarView;
import cn.pelderix.meetoftuhao.module.date.view.ConfirmDialog;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.net.upload.HttpResponse;
import frame.storage.PrefsHelper;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 应约列表：我的约会收到的应约，发起人可以选择其中一位
 */
public class ReplyListActivity extends BaseActivity {

	private TopBarView topBar;
	private ListView listView;
	private TextView emptyText;
	private ReplyAdapter adapter;
	/**
	 * Backing list for ReplyAdapter. It is cleared and refilled in place, so the adapter always
	 * reads this same list object.
	 */
	private ArrayList<ReplyMessage> replies = new ArrayList<ReplyMessage>();

	private long dateId;
	private long sponsorId;
	/**
	 * Date stage read at startup; only 0 lets the sponsor choose (see canChoose).
	 */
	private int stage;
	/**
	 * Reply awaiting the collect response. It is set just before request 32 is sent and read when
	 * that response arrives.
	 */
	private ReplyMessage selectedReply;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_date_reply_list);

		// 参数由打开本页的页面写入偏好设置
		dateId = PrefsHelper.getLong(StringDecryptor.decrypt(""));
		sponsorId = PrefsHelper.getLong(StringDecryptor.decrypt(""));
		stage = PrefsHelper.getInt(StringDecryptor.decrypt(""));

		topBar = new TopBarView(getActivityInstance(), findViewById(R.id.yh_top));
		topBar.titleText.setText(StringDecryptor.decrypt(""));
		topBar.rightView.setVisibility(View.GONE);
		topBar.leftLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		listView = (ListView) findViewById(R.id.reply_list_lv);
		emptyText = (TextView) findViewById(R.id.reply_list_nullTx);
		adapter = new ReplyAdapter();
		listView.setAdapter(adapter);

		// The loading dialog is dismissed at the top of onJsonResponse, whichever request code
		// arrives.
		showLoadingDialog(StringDecryptor.decrypt(""));
		// Request code 31 routes the reply-list response to the first case of onJsonResponse.
		RequestFactory.buildViewRequest(dateId).execute(getActivityInstance(), 31, StringDecryptor.decrypt(""));
	}

	/**
	 * 是否是约会发起人（发起人且未选定时可以选择应约者）
	 */
	private boolean canChoose() {
		// Both conditions must hold. With stage 1, or when the current user id differs from
		// sponsorId, every row hides its choose button.
		return stage == 0 && MyApplication.getCurrentUserId().longValue() == sponsorId;
	}

	/**
	 * Asks for confirmation before choosing; nothing is sent unless the dialog's first button is
	 * pressed.
	 */
	private void confirmChoose(final ReplyMessage reply) {
		final ConfirmDialog dialog = new ConfirmDialog(getActivityInstance(), R.style.Dialog);
		dialog.setMessage(StringDecryptor.decrypt("") + reply.getUser().getNickname() + StringDecryptor.decrypt(""));
		dialog.setOnFirstClickListener(new ConfirmDialog.OnFirstClickListener() {
			@Override
			public void onFirstClick() {
				// Stored before the request so the code 32 response can update and return this
				// exact reply.
				selectedReply = reply;
				showLoadingDialog(StringDecryptor.decrypt(""));
				// The date id is sent as a string and the chosen user's id as a long; request code
				// 32 selects the second case.
				RequestFactory.buildCollectRequest("" + dateId, reply.getUser().getUserId().longValue())
						.execute(getActivityInstance(), 32, StringDecryptor.decrypt(""));
			}
		});
		dialog.show();
	}

	@Override
	public void onJsonResponse(HttpResponse response, int requestCode) {
		JSONObject json = response.getJson();
		// Dismissed before any branch, so failed responses also close the dialog.
		dismissProgressDialog();
		switch (requestCode) {
		case 31:
			// A result code of 0 means success; any other value shows the response message as a
			// toast.
			if (json.optInt(StringDecryptor.decrypt("")) == 0) {
				ArrayList<ReplyMessage> list = ResponseParser.parseReplyList(json);
				replies.clear();
				// A null parse result is treated like an empty list, which makes the empty text
				// visible.
				if (list != null) {
					replies.addAll(list);
				}
				adapter.notifyDataSetChanged();
				emptyText.setVisibility(replies.isEmpty() ? View.VISIBLE : View.GONE);
			} else {
				showToast(json.optString(StringDecryptor.decrypt("")));
			}
			break;
		case 32:
			// Three outcomes: 0 returns the chosen reply, 2 opens recharge, and any other value
			// shows the message.
			int code = json.optInt(StringDecryptor.decrypt(""));
			if (code == 0) {
				// 选定应约者，把约会的新状态带回列表页
				selectedReply.setAppointment(ResponseParser.parseAppointmentDetail(json));
				selectedReply.setAmount(json.optDouble(StringDecryptor.decrypt("")));
				selectedReply.setRefundStatus(Integer.valueOf(json.optInt(StringDecryptor.decrypt(""))));
				Intent intent = new Intent();
				intent.putExtra(StringDecryptor.decrypt(""), selectedReply);
				// Result code 3 carries the chosen reply back to the opening page, and the
				// activity then closes.
				setResult(3, intent);
				finish();
			} else if (code == 2) {
				// 余额不足，去充值
				openActivityWithClassExtra(RechargeVoiceActivity.class, StringDecryptor.decrypt(""), ReplyListActivity.class);
			} else {
				showToast(json.optString(StringDecryptor.decrypt("")));
			}
			break;
		}
	}

	/**
	 * Draws each reply from the shared replies list. Rows are recycled through the ReplyHolder
	 * kept in the view tag.
	 */
	private class ReplyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return replies.size();
		}

		@Override
		public Object getItem(int position) {
			return replies.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ReplyHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(ReplyListActivity.this).inflate(R.layout.yh_date_reply_list_item, null);
				holder = new ReplyHolder();
				holder.avatarImage = (SimpleDraweeView) convertView.findViewById(R.id.reply_item_head_img);
				holder.nameText = (TextView) convertView.findViewById(R.id.reply_item_name_tx);
				holder.timeText = (TextView) convertView.findViewById(R.id.reply_item_time_tx);
				holder.contentText = (TextView) convertView.findViewById(R.id.reply_item_content_tx);
				holder.giftText = (TextView) convertView.findViewById(R.id.reply_item_gift_tx);
				holder.chooseText = (TextView) convertView.findViewById(R.id.reply_item_choose_tx);
				convertView.setTag(holder);
			} else {
				holder = (ReplyHolder) convertView.getTag();
			}
			final ReplyMessage reply = replies.get(position);
			final User user = reply.getUser();
			holder.avatarImage.setImageURI(Uri.parse(CommonUtils.filterPrefix(user.getAvatar())));
			holder.nameText.setText(user.getNickname());
			holder.timeText.setText(reply.getCreateTime());
			holder.contentText.setText(reply.getContent());
			// The gift line appears only when the reply carries goods. It is hidden in the other
			// case because a recycled row may still show an earlier gift.
			if (reply.getGoods() != null) {
				holder.giftText.setVisibility(View.VISIBLE);
				holder.giftText.setText(StringDecryptor.decrypt("") + reply.getGoods().getName());
			} else {
				holder.giftText.setVisibility(View.GONE);
			}
			// canChoose does not depend on the row, so every row shows or hides the button
			// together.
			holder.chooseText.setVisibility(canChoose() ? View.VISIBLE : View.GONE);
			// Listeners are set again on each bind so a recycled row acts on its current reply,
			// not the one it first showed.
			holder.chooseText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					confirmChoose(reply);
				}
			});
			holder.avatarImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the current user's own avatar opens their home page. Any other
					// user's id is written to preferences before OthersHomeActivity starts.
					if (user.getUserId().longValue() == MyApplication.getCurrentUserId().longValue()) {
						openActivity(MeHomeActivity.class);
					} else {
						PrefsHelper.putLong(StringDecryptor.decrypt(""), user.getUserId());
						openActivity(OthersHomeActivity.class);
					}
				}
			});
			return convertView;
		}
	}

	/**
	 * Caches the row's views so findViewById runs only when a row is first inflated.
	 */
	private class ReplyHolder {
		SimpleDraweeView avatarImage;
		TextView nameText;
		TextView timeText;
		TextView contentText;
		TextView giftText;
		TextView chooseText;
	}
}
