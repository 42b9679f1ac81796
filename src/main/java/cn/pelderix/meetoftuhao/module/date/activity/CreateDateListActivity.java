/*
 * Shows the signed-in user's own created dates in a list fragment and turns row actions into
 * dialogs, screen changes and server requests. The adapter is given messageHandler, and each
 * message's what code picks a branch while its obj is the tapped AppointmentOrder, kept in
 * currentItem. Dialog buttons, onJsonResponse and onActivityResult then act on that shared
 * currentItem, so the handler must set it before they run. Requests carry codes 113, 117 and 118,
 * which onJsonResponse uses to route each reply: success removes, marks or reloads rows.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.AppointmentOrder;
import cn.pelderix.meetoftuhao.bean.ReplyMessage;
import cn.pelderix.meetoftuhao.module.date.adapter.DateListAdapter2;
import cn.pelderix.meetoftuhao.module.date.fragment.NearbyDateListFragment;
import cn.pelderix.meetoftuhao.module.date.view.CreditDialog;
import cn.pelderix.meetoftuhao.module.date.view.ListOptionDialog;
import cn.pelderix.meetoftuhao.module.date.view.OptionPickerDialog;
import cn.pelderix.meetoftuhao.module.date.view.TopBarView;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.net.upload.HttpResponse;
import frame.storage.PrefsHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 我发起的约会列表
 */
public class CreateDateListActivity extends BaseActivity {
	private TopBarView topBar;
	private RelativeLayout contentLayout;
	private NearbyDateListFragment listFragment;
	/**
	 * Label lists that checkDate builds and then copies into timeItems and typeItems for the
	 * option picker.
	 */
	private List<String> timeList;
	private List<String> typeList;
	private String[] timeItems;
	private String[] typeItems;
	private FragmentTransaction fragmentTransaction;
	private DateListAdapter2 adapter;
	/**
	 * Page list handed to the adapter at creation; the 113 reply removes rows through
	 * adapter.pageList.
	 */
	private PageList<AppointmentOrder> dateList;
	private CreditDialog numberDialog;
	/**
	 * Row the latest handler message was about; later callbacks read this field when they run, not
	 * when they were set up.
	 */
	private AppointmentOrder currentItem;
	private ListOptionDialog actionDialog;
	private OptionPickerDialog optionDialog;
	private ReplyMessage replyMessage;//约会信息
	/**
	 * Passed to the list fragment as is; nothing in this class changes it from -1.
	 */
	private int dateType = -1;
	/**
	 * Pattern for picker date labels and for the date written into a signed-date message in
	 * submitDate.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecryptor.decrypt(""));
	private SimpleDateFormat timeFormat = new SimpleDateFormat(StringDecryptor.decrypt(""));
	private SimpleDateFormat monthFormat = new SimpleDateFormat(StringDecryptor.decrypt(""));

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without a user, the navigator is given this class as target and this instance finishes
		// without inflating its layout; only the else branch builds views and the list.
		if (MyApplication.currentUser == null) {
			ActivityNavigator.startActivityIfLoggedIn(getActivityInstance(), CreateDateListActivity.class);
			finish();
		} else {
			setContentView(R.layout.yh_date_createdatelist);

			initViews();

			dateList = new PageList<AppointmentOrder>();
			// Giving the adapter messageHandler is what routes row actions to the switch below.
			adapter = new DateListAdapter2(messageHandler, getActivityInstance(), dateList);
			listFragment = new NearbyDateListFragment(adapter, dateType);

			// The fragment goes into createdatelist_content_rl, the same container initViews looks
			// up.
			fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.add(R.id.createdatelist_content_rl, listFragment);
			fragmentTransaction.commit();
		}
	}

	/**
	 * On a first call timeList gets a fixed label, today, then the next 13 days, so 15 entries
	 * with today at index 1. typeItems is built only while null, so its four labels are made once.
	 */
	protected void checkDate() {
		Calendar can = Calendar.getInstance();
		can.setTime(new Date());
		if (timeList == null) {
			timeList = new ArrayList<>();
		}
		timeList.add(StringDecryptor.decrypt(""));
		timeList.add(dateFormat.format(can.getTime()));
		for (int i = 0; i < 13; i++) {
			// Calendar is lenient by default, so adding one to the last day rolls over, e.g. day
			// 31 plus one becomes the 1st of the next month.
			can.set(Calendar.DAY_OF_MONTH, can.get(Calendar.DAY_OF_MONTH) + 1);
			timeList.add(dateFormat.format(can.getTime()));
		}
		int recommendLen = timeList.size();
		timeItems = timeList.toArray(new String[recommendLen]);

		if (typeItems == null) {
			if (typeList == null) {
				typeList = new ArrayList<>();
				typeList.add(StringDecryptor.decrypt(""));
				typeList.add(StringDecryptor.decrypt(""));
				typeList.add(StringDecryptor.decrypt(""));
				typeList.add(StringDecryptor.decrypt(""));
			}
			int typeLen = typeList.size();
			typeItems = typeList.toArray(new String[typeLen]);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Re-run on every return to the screen so the badge follows configHolder's count; a count
		// of 0 or less hides it.
		topBar.refresh(topBar.titleText);
		if (MyApplication.configHolder.getCount() > 0) {
			topBar.badgeText.setVisibility(View.VISIBLE);
			topBar.badgeText.setText("" + MyApplication.configHolder.getCount());
		} else {
			topBar.badgeText.setVisibility(View.GONE);
		}
	}

	void initViews() {
		topBar = new TopBarView(getActivityInstance(), findViewById(R.id.datemanage_top));
		contentLayout = (RelativeLayout) findViewById(R.id.createdatelist_content_rl);
	}

	/**
	 * Row actions from the adapter: 33 reply list, 34 user home, 36 detail, 50 cancel confirm, 51
	 * rating, 52 date picker.
	 */
	private Handler messageHandler = new Handler() {
		Intent intent;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 33:
				currentItem = (AppointmentOrder) msg.obj;
				// Pay type is cleared and the row redrawn before leaving, then prefs carry the
				// appointment and user ids; the result comes back in onActivityResult.
				currentItem.setPayType(0);
				adapter.notifyDataSetChanged();
				intent = new Intent(CreateDateListActivity.this, ReplyListActivity.class);
				PrefsHelper.putLong(StringDecryptor.decrypt(""), currentItem.getAppointment().getId());
				PrefsHelper.putLong(StringDecryptor.decrypt(""), MyApplication.currentUser.getUserId());
				PrefsHelper.putString(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
				PrefsHelper.putInt(StringDecryptor.decrypt(""), 0);
				startActivityForResult(intent, 3);
				break;
			case 34:
				// 跳转到用户主页
				currentItem = (AppointmentOrder) msg.obj;
				Long ownerId = currentItem.getUser().getUserId();
				// Null-safe id comparison: both null also counts as the user's own row, which
				// opens MeHomeActivity and returns early.
				if (ownerId == null ? MyApplication.currentUser.getUserId() == null
						: ownerId.equals(MyApplication.currentUser.getUserId())) {
					openActivity(MeHomeActivity.class);
					return;
				}
				PrefsHelper.putLong(StringDecryptor.decrypt(""), currentItem.getUser().getUserId());
				openActivity(OthersHomeActivity.class);
				break;
			case 36:
				currentItem = (AppointmentOrder) msg.obj;
				PrefsHelper.putLong(StringDecryptor.decrypt(""), currentItem.getAppointment().getId());
				PrefsHelper.putLong(StringDecryptor.decrypt(""), MyApplication.currentUser.getUserId());
				PrefsHelper.putString(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
				openActivity(DetailTestActivitiy.class);
				break;
			case 50:
				currentItem = (AppointmentOrder) msg.obj;
				// Confirming sends a reply request with 0 for this appointment; its reply arrives
				// as 113 and removes the row on success.
				actionDialog = new ListOptionDialog(CreateDateListActivity.this, R.style.Dialog);
				actionDialog.setCustomText(StringDecryptor.decrypt(""));
				actionDialog.setOnFirstClickListener(new ListOptionDialog.OnFirstClickListener() {
					@Override
					public void onClick2() {
						showLoadingDialog(null);
						RequestFactory.buildReplyRequest(null, "" + currentItem.getAppointment().getId(),
								0).execute(getActivityInstance(), 113);
					}
				});
				actionDialog.show();
				break;
			case 51:
				currentItem = (AppointmentOrder) msg.obj;
				numberDialog = new CreditDialog(CreateDateListActivity.this, R.style.Dialog);
				numberDialog.confirmButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// With no score chosen only a toast shows and the dialog stays open;
						// otherwise the score is scaled by 20, e.g. 4 becomes 80, and the reply is
						// routed as 117.
						if (numberDialog.score == null) {
							showToast(StringDecryptor.decrypt(""));
						} else {
							numberDialog.dismiss();
							showLoadingDialog(StringDecryptor.decrypt(""));
							RequestFactory.buildRangeRequest(numberDialog.score.intValue() * 20, currentItem.getUser()
									.getUserId(), currentItem.getAppointment().getId()).execute(getActivityInstance(),
									117, StringDecryptor.decrypt(""));
						}
					}
				});
				numberDialog.show();
				break;
			case 52:
				currentItem = (AppointmentOrder) msg.obj;
				checkDate();

				// The picker is built once with today's label preselected and reused later; its
				// listener reads currentItem when an option is picked, so it uses the latest
				// tapped row.
				if (optionDialog == null) {
					optionDialog = OptionPickerDialog.create(getActivityInstance(), R.style.Dialog, timeItems[1], timeItems,
							typeItems);
					optionDialog.setOptionSelectListener(new OptionPickerDialog.OptionSelectListener() {
						@Override
						public void onOptionSelected(String option, int dateSequence) {
							submitDate(option, dateSequence, currentItem);
						}
					});
				}
				optionDialog.show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Turns a picker choice into a sign request: index 0 to 3 maps to types 1, 3, 4 and 5, each
	 * with its own message suffix; any other index leaves type at -1.
	 */
	private void submitDate(String option, int dateSequence, AppointmentOrder item) {
		String dateMessage = null;
		int type = -1;
		switch (dateSequence) {
		case 0:
			type = 1;
			dateMessage = StringDecryptor.decrypt("");
			break;
		case 1:
			type = 3;
			dateMessage = StringDecryptor.decrypt("");
			break;
		case 2:
			type = 4;
			dateMessage = StringDecryptor.decrypt("");
			break;
		case 3:
			type = 5;
			dateMessage = StringDecryptor.decrypt("");
			break;

		default:
			break;
		}
		
		// An option holding this marker overrides the index: type 2, and the message starts with
		// the date seven days ahead, e.g. the 28th of a 30-day month gives the 5th of the next
		// month.
		if (option.contains(StringDecryptor.decrypt(""))) {
			type = 2;
			dateMessage = StringDecryptor.decrypt("");
			Calendar can = Calendar.getInstance();
			can.set(Calendar.DAY_OF_MONTH, can.get(Calendar.DAY_OF_MONTH) + 7);
			Date nextDate = can.getTime();
			String freeMessage = dateFormat.format(nextDate) + dateMessage;
			dateMessage = freeMessage;
		} else {
			dateMessage = option + dateMessage;
		}
		
		showLoadingDialog(StringDecryptor.decrypt(""));
		// The reply comes back as request type 118 and reloads the list on success.
		RequestFactory.buildSignRequest(dateMessage, type, item.getAppointment().getId()).execute(getActivityInstance(),
				118, StringDecryptor.decrypt(""));
	}

	@Override
	public void onJsonResponse(HttpResponse response, int requestType) {
		// Each branch closes the progress dialog and treats status 0 as success; other request
		// types are ignored.
		JSONObject json = response.getJson();
		if (requestType == 117) {
			dismissProgressDialog();
			if (json.optInt(StringDecryptor.decrypt("")) == 0) {
				showToast(StringDecryptor.decrypt(""));
				// Setting a coupon id of 1 is what the redraw uses to show the row as rated.
				currentItem.setCouponId(Integer.valueOf(1));
				adapter.notifyDataSetChanged();
			} else {
				showToast(json.optString(StringDecryptor.decrypt("")));
			}
		} else if (requestType == 118) {
			dismissProgressDialog();
			if (json.optInt(StringDecryptor.decrypt("")) == 0) {
				showToast(StringDecryptor.decrypt(""));
				// The list reloads from the server instead of editing one row, since signing
				// changes the appointment.
				listFragment.listView.triggerRefresh();
			} else {
				showToast(json.optString(StringDecryptor.decrypt("")));
			}
		} else if (requestType == 113) {
			dismissProgressDialog();
			if (json.optInt(StringDecryptor.decrypt("")) == 0) {
				showToast(StringDecryptor.decrypt(""));
				adapter.pageList.remove(currentItem);
				adapter.notifyDataSetChanged();
			} else {
				showToast(json.optString(StringDecryptor.decrypt("")));
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Switches on the result code, not the request code; code 3 carries a ReplyMessage whose
		// appointment, amount and refund status replace currentItem's fields, with sequence set to
		// 1.
		switch (resultCode) {
		case 3:
			replyMessage = (ReplyMessage) intent.getExtras().get(StringDecryptor.decrypt(""));
			if (replyMessage != null) {
				currentItem.setSequence(1);
				currentItem.setAppointment(replyMessage.getAppointment());
				currentItem.setAmount(replyMessage.getAmount());
				currentItem.setRefundStatus(replyMessage.getRefundStatus().intValue());
				adapter.notifyDataSetChanged();
			}
			
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The top bar handles back first; the event still goes on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			topBar.handleBack();
		}
		return super.onKeyDown(keyCode, event);
	}
}
