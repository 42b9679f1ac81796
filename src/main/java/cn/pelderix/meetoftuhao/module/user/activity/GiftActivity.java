/*
 * Shows a user's gifts in a replaceable list fragment and lets the owner put gifts on or take them
 * off, or send one to another user. Adapter and popup clicks post messages to the shared handler,
 * which starts a request whose request code equals the message code. onJsonResponse then updates
 * the selected goods, the shared page list and the global user state. isSelf decides whether the
 * store icon shows and whether a result carrying dataChanged is set on leaving. Goods removed
 * elsewhere can arrive as an intent extra and are dropped from the list on resume.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.mall.activity.MallActivity;
import cn.pelderix.meetoftuhao.module.popup.PopupItemAdapter;
import cn.pelderix.meetoftuhao.module.user.adapter.GiftAdapter;
import cn.pelderix.meetoftuhao.module.user.fragment.PackageGoodsList;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.net.upload.HttpResponse;
import frame.storage.Logger;
import frame.storage.PrefsHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONObject;

public class GiftActivity extends BaseActivity {
	private LinearLayout returnLayout;
	private TextView titleText;
	private LinearLayout titleLayout;
	private ImageView titleArrow;
	private List<String> marketNames;
	private ImageView storeIcon;
	/**
	 * Popup position i maps to gift status giftIds[i], which here equals i; a position outside
	 * 0..12 would throw in the handler.
	 */
	private int[] giftIds = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
	private PackageGoodsList giftFragment;
	/**
	 * One page list is shared by every GiftAdapter built in showGiftList, so removals in
	 * onJsonResponse and onResume reach whichever adapter is current.
	 */
	private PageList<Goods> goodsPage = new PageList<Goods>();
	private int pageIndex = 0;
	private Boolean isSelf = false;
	final private int maxGifts = 70; 
	private Long userId ;
	private User targetUser; //送给谁
	private GiftAdapter giftAdapter;
	private Goods selectedGoods;
	/**
	 * -1 means no type has been picked yet; the dismiss listener then restores the default title.
	 */
	private int selectedType = -1;
	private int selectedIndex = -1;
	private PopupWindow popupWindow;
	private Boolean isFirstLoad = false;
	private Boolean dataChanged = false; //判断送出礼物后，返回要不要刷新
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.yh_user_gift);
		// The id read here is both compared with the logged-in user and passed to the list
		// fragment.
		userId = PrefsHelper.getLong(StringDecryptor.decrypt(""));
		// Compares with longValue so that two distinct Long objects holding the same id still
		// match.
		if(MyApplication.currentUser.getUserId().longValue()==userId.longValue()){
			isSelf = true;
		}else{
			isSelf = false;
		}
		
		// checkDate needs isSelf already set, because it hides the store icon for the owner.
		checkDate();
	}
	protected void showGiftList(final int giftStatus) {
		// Each call builds a new adapter and fragment over the same goodsPage and handler;
		// giftStatus picks which gifts the fragment loads, 0 on first open.
		giftAdapter = new GiftAdapter(getActivityInstance(), goodsPage, handler);
		giftFragment = new PackageGoodsList(giftAdapter, userId, giftStatus) ;
		FragmentTransaction transction = this.getSupportFragmentManager().beginTransaction();
		transction.replace(R.id.gift_listview_rl, giftFragment);
		transction.commit();
	}
	/***
	 * 初始化
	 */
	void checkDate() {
		titleLayout = (LinearLayout) findViewById(R.id.personal_gift_main_title_ll);
		titleText = (TextView) findViewById(R.id.personal_gift_main_title_tx);
		titleText.setText(StringDecryptor.decrypt(""));
		titleArrow = (ImageView) findViewById(R.id.personal_gift_main_title_img);
		returnLayout = (LinearLayout) findViewById(R.id.personal_gift_main_return_ll);
		titleText.setVisibility(View.VISIBLE);
		titleArrow.setVisibility(View.VISIBLE);
		returnLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
          		// finishWithResult only sets the result; the finish below still closes the screen
          		// in both cases.
          		if(isSelf){
						finishWithResult();
					}         
				finish();
			}
		});
		//礼物类型切换
		titleLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new popup is built on every tap, and the arrow points up until the dismiss
				// listener turns it back down.
				PopupWindow popup = createPopup();
				popup.showAsDropDown(titleLayout);
				titleArrow.setBackgroundResource(R.drawable.initiate_list_pull_icon_up);
			}
		});
		/* 跳转到商城 */
		storeIcon = (ImageView) findViewById(R.id.personal_gift_ent_store_iv);
		// The mall entry is offered only when viewing someone else's gifts.
		storeIcon.setVisibility(isSelf ? View.GONE : View.VISIBLE);
		storeIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			           	 openActivity(MallActivity.class);
			}
		});
		showGiftList(0);
		
	}
	private PopupWindow createPopup() {
		View view = LayoutInflater.from(getActivityInstance()).inflate(R.layout.yh_tradingmarket_blackmarket_pop, null, false);
		popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		List<String> list = new ArrayList<String>();
		// The new list is always empty, so names are reloaded on every open, which also refreshes
		// marketNames for the dismiss listener.
		list = (list.size() == 0 ? loadMarketNames() : list);
		ListView mainPopList = (ListView) view.findViewById(R.id.yh_market_main_pop_lv);
		mainPopList.setAdapter(new PopupItemAdapter(getActivityInstance(), handler, list));
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
					// The 443 message sets selectedIndex before it calls dismiss, so the title
					// follows the pick; for example, picking position 3 shows marketNames.get(3)
					// and loads status 3.
					if (selectedIndex > -1) {
						/* 改变标题 */
						titleText.setText(marketNames.get(selectedIndex));
					}else if (selectedIndex == -1) {
						titleText.setText(StringDecryptor.decrypt(""));
					}
				titleArrow.setBackgroundResource(R.drawable.initiate_list_pull_icon_down);// 收起箭头
			}
		});
		return popupWindow;
	}
	private List<String> loadMarketNames() {
		List<String> array = java.util.Arrays.asList(MyApplication.stringTableOne);
		this.marketNames = new ArrayList<String>(array);
		return marketNames;
	}
	// 是市场的消息返回
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Sent by the popup adapter, with the tapped position in arg1.
			case 443:
				selectedIndex = msg.arg1;
				  selectedType = giftIds[selectedIndex];
					popupWindow.dismiss();
					showGiftList(selectedType);
				break;			
			// Put-on: a count request with flag 0; a successful reply marks the goods status 1.
			case 662:
				selectedGoods = giftAdapter.getPageItem(msg.arg1);
				showLoadingDialog(StringDecryptor.decrypt(""));
				RequestFactory.buildCountRequest(selectedGoods.getId(), 0).execute(getActivityInstance(), 662, StringDecryptor.decrypt(""));
				break;
			// Send: arg2 is the amount and obj is the receiving User, kept in targetUser for the
			// reply.
			case 663:
				selectedGoods = giftAdapter.getPageItem(msg.arg1);
				showLoadingDialog(StringDecryptor.decrypt(""));
				targetUser = (User) msg.obj;
				RequestFactory.buildAmountRequest(selectedGoods.getId(), msg.arg2, targetUser.getUserId()).execute(getActivityInstance(), 663, StringDecryptor.decrypt(""));
				break;
			// Take-off: a count request with flag 1; a successful reply marks the goods status 0.
			case 661: {// 戴上、脱下
				selectedGoods = giftAdapter.getPageItem(msg.arg1);
				showLoadingDialog(StringDecryptor.decrypt(""));
				RequestFactory.buildCountRequest(selectedGoods.getId(), 1).execute(getActivityInstance(), 661, StringDecryptor.decrypt(""));
			}
				break;
			}
		}
	};
	// 服务器消息处理
	@Override
	public void onJsonResponse(HttpResponse response, int r) {
		dismissProgressDialog();
		JSONObject obj = response.getJson();
		// A nonzero result code only shows the server message and leaves all local state
		// untouched.
		if (obj.optInt(StringDecryptor.decrypt("")) != 0) {
			showToast("" +obj.optString(StringDecryptor.decrypt("")));
		} else {
			if (r == 661) {//戴上、脱下
				selectedGoods.setStatus(0);
				// goodsMap is keyed by goods type, so it holds at most one worn item per type;
				// putting on another of the same type replaces the entry.
				MyApplication.currentUser.goodsMap.remove(selectedGoods.getType());
				giftAdapter.notifyDataSetChanged();
				dataChanged = true;
				showToast(StringDecryptor.decrypt(""));
			}else if (r == 662) {//戴上、脱下
				selectedGoods.setStatus(1);
				MyApplication.currentUser.goodsMap.put(selectedGoods.getType(), selectedGoods);
				giftAdapter.notifyDataSetChanged();
				dataChanged = true;
				showToast(StringDecryptor.decrypt(""));
			}
			else if (r == 663) {// 送出
				// When the receiver is the previously viewed user, the sent goods are queued in
				// the global goodsList, which is created on first use.
				if (null != targetUser && null != MyApplication.previousUser && (targetUser.getUserId().longValue() == MyApplication.previousUser.getUserId().longValue())) {
					if (MyApplication.goodsList == null) {
						MyApplication.goodsList = new Vector<Goods>();
					}
					MyApplication.goodsList.add(selectedGoods);
				}
				showToast(StringDecryptor.decrypt(""));
				// Removing the item from the shared goodsPage drops it from the adapter's data
				// before the fragment refreshes.
				goodsPage.remove(selectedGoods);
				giftAdapter.notifyDataSetChanged();
				giftFragment.refresh();
				dataChanged = true;
			}
			// Only a positive value replaces the user's credit and is saved; zero or a missing
			// field leaves the credit as it is.
			int weight = obj.optInt(StringDecryptor.decrypt(""));
			if (weight > 0) {
				MyApplication.currentUser.setCredit(weight);
				MyApplication.saveUserData();
			}
		}
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the intent makes onResume read the extras of the newest launch rather than the
		// first one.
		setIntent(intent);  
	}
	@Override
	protected void onResume() {
		super.onResume();
		String goodsId = this.getIntent().getStringExtra(StringDecryptor.decrypt(""));
		Logger.log(StringDecryptor.decrypt(""), ""+goodsId);
		// The extra must be a decimal id, or parseLong throws; only the first goods with that id
		// is removed.
		if (!TextUtils.isEmpty(goodsId)) {
				int index = -1;
				long id = Long.parseLong(goodsId);
				for (int i = 0; i < giftAdapter.getPageList().getList().size(); i++) {
					if (id == ((Goods) giftAdapter.getPageList().getList().get(i)).getId()) {
						index = i;
						break;
					}
				}
				if (-1 != index) {
					giftAdapter.getPageList().remove(index);
					giftAdapter.notifyDataSetChanged();
					giftFragment.refresh();
					dataChanged = true;
				}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Sets the result before super handles the key, which then finishes the activity
			// through the default back handling.
			if(isSelf){
				finishWithResult();
			}
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Reports whether any put-on, take-off, send or removal happened while the screen was open;
	 * the caller must still call finish.
	 */
	void finishWithResult() {
		Intent in = new Intent();
		in.putExtra(StringDecryptor.decrypt(""), dataChanged);
		setResult(RESULT_OK, in);
	}
	
}
