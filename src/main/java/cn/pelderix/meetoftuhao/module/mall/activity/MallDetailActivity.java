/*
 * Lists the goods of the mall held in MyApplication.jumpMall. Sort tabs and a gender popup drive
 * the list, and each change calls checkDate, which swaps in a new GoodsListPage built from the
 * current sortType and sexFilter. The goods adapter talks back through handler. Messages 111 and
 * 112 open a MallBuyDialog, 235 opens a user picker whose result (request 222) picks the
 * recipient, and 411 or 412 sends an order request. onJsonResponse handles that order's reply by
 * updating the cached user, logging goods sent to MyApplication.previousUser, and, for a sale with
 * a recipient, sending a RongIM rich message.
 */
package cn.pelderix.meetoftuhao.module.mall.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.mall.goods.GoodsListPage;
import cn.pelderix.meetoftuhao.module.mall.adapter.GoodsAdapter;
import cn.pelderix.meetoftuhao.module.mall.search.MallTopBar;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.user.activity.ChoiceFollowActivity;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.MallBuyDialog;

import frame.base.bean.PageList;
import frame.net.upload.HttpResponse;
import frame.storage.PrefsHelper;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.RichContentMessage;

import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class MallDetailActivity extends BaseActivity {
	/**
	 * The three filter values are also the Integer tags stored on sexLayout and passed to
	 * GoodsListPage.
	 */
	private final int FILER_WONAN=0;//女
	private final int FILER_MAN=1;//男
	private final int FILER_ALL=2;//全部
	private int sexFilter=FILER_ALL;//性别过滤
	private TextView sexText;
	private LinearLayout defaultLayout,newLayout,priceLayout,sexLayout;
	/**
	 * 0 default, 1 newest, 2 and 3 the two price orders; the value is read only when checkDate or
	 * onCreate builds a fragment.
	 */
	private int sortType;
	private TextView defaultText,newText,priceText;
	private ImageView priceImage,sexImage;
	private MallTopBar mallHead;
	private PageList<Goods> goodsPage;
	private GoodsAdapter goodsAdapter;
	private GoodsListPage goodsFragment;
	private android.support.v4.app.FragmentTransaction fragmentTransaction;
	private MallBuyDialog buyDialog;
	/**
	 * Starts as MyApplication.previousUser when the activity is constructed and is replaced by the
	 * user returned from the picker; sendPurchaseMessage sends to this user.
	 */
	private User chosenUser=MyApplication.previousUser;
	private Goods selectedGoods;
	/**
	 * Set only from an order message whose recipient id is not -1, so it can keep the value from
	 * an earlier order.
	 */
	private Long targetUserId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(MyApplication.currentUser==null){
			ActivityNavigator
			.startActivityIfLoggedIn(getActivityInstance(),
					MallDetailActivity.class);
			finish();
		}else{
			setContentView(R.layout.yh_mall_detail);
			


			mallHead=new MallTopBar(getActivityInstance(), findViewById(R.id.mall_head));
			defaultText=(TextView) findViewById(R.id.mall_detail_default_tx);
			newText=(TextView) findViewById(R.id.mall_detail_new_tx);
			priceText=(TextView) findViewById(R.id.mall_detail_price_tx);
			sexText=(TextView) findViewById(R.id.mall_detail_sex_tx);
			defaultLayout=(LinearLayout) findViewById(R.id.mall_detail_default_ly);
			newLayout=(LinearLayout) findViewById(R.id.mall_detail_new_ly);
			priceLayout=(LinearLayout) findViewById(R.id.mall_detail_price_ly);
			sexLayout=(LinearLayout) findViewById(R.id.mall_detail_sex_ly);
			
			priceImage=(ImageView) findViewById(R.id.mall_detail_price_img);
			sexImage=(ImageView) findViewById(R.id.mall_detail_sex_img);
			
			// The title comes from the shared MyApplication.jumpMall, which must be set before
			// this activity starts, or this line throws.
			mallHead.titleText.setText(""+MyApplication.jumpMall.name);
			mallHead.searchButton.setVisibility(View.GONE);
			defaultLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					resetTabColors();
					defaultText.setTextColor(StringDecryptor.decrypt("").isEmpty() ? defaultText.getCurrentTextColor() : Color.parseColor(StringDecryptor.decrypt("")));
					sortType=0;
					checkDate();
				}
			});
			
			
			
			newLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					resetTabColors();
					newText.setTextColor(StringDecryptor.decrypt("").isEmpty() ? newText.getCurrentTextColor() : Color.parseColor(StringDecryptor.decrypt("")));
					sortType=1;
					checkDate();
				}
			});
			// The tag on priceText toggles between 1 and 2. The first click finds no tag and uses
			// sortType 2, a second click uses 3, and a third returns to 2.
			priceLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The old tag is read before resetTabColors, because that call writes 1 to it;
					// reading afterwards would always pick sortType 2.
					int priceSort=1;
					if(priceText.getTag()==null){
						priceText.setTag(1);
					}else{
						priceSort=(Integer) priceText.getTag();
					}
					resetTabColors();
					priceText.setTextColor(StringDecryptor.decrypt("").isEmpty() ? priceText.getCurrentTextColor() : Color.parseColor(StringDecryptor.decrypt("")));
					if(priceSort==1){
						priceImage.setBackgroundResource(R.drawable.yh_mall_price2);
						priceText.setTag(2);
						sortType=2;
						checkDate();
					}else if(priceSort==2){
						priceImage.setBackgroundResource(R.drawable.yh_mall_price3);
						priceText.setTag(1);
						sortType=3;
						checkDate();
					}
				}
			});
			
			// sexLayout's tag holds the current filter (0, 1 or 2), which the popup uses to hide
			// the row already chosen.
			sexLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					int defaultSexType=FILER_ALL;
					if(sexLayout.getTag()==null){
						sexLayout.setTag(FILER_ALL);
					}else{
						defaultSexType=(Integer) sexLayout.getTag();
					}
					PopupWindow popup=createSexPopup(defaultSexType);
					popup.showAsDropDown(sexLayout);
				}
			});
			
			// The adapter and its page list are made once and shared by every GoodsListPage that
			// checkDate creates later.
			goodsPage=new PageList<>();//初始化商品
			goodsAdapter=new GoodsAdapter(getActivityInstance(), goodsPage,handler);
			goodsFragment=new GoodsListPage(goodsAdapter, sortType, sexFilter);
			 
			fragmentTransaction=getSupportFragmentManager().beginTransaction();
			fragmentTransaction.replace(R.id.mall_detail_rl, goodsFragment);
			fragmentTransaction.commit();
		}
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	/**
	 * Runs on the main thread. Message codes come from the goods adapter, the buy dialog and this
	 * class's own flow. obj carries an Integer, Goods or Long according to the code, and arg1 and
	 * arg2 are used only by 411 and 412.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			Intent intent;
			switch (msg.what) {
			// obj is an Integer pay type, and either branch opens RechargeVoiceActivity with this
			// class passed as an extra.
			case 400:
				int getType=(Integer) msg.obj;
				if(getType==1){
					openActivityWithClassExtra(RechargeVoiceActivity.class, StringDecryptor.decrypt(""), MallDetailActivity.class);
				}else{
					openActivityWithClassExtra(RechargeVoiceActivity.class, StringDecryptor.decrypt(""), MallDetailActivity.class);
				}
				break;
			// 111 and 112 differ only in the mode passed to MallBuyDialog, 1 or 0. Both save the
			// goods in selectedGoods, which later order and message steps read.
			case 111:
				if(MyApplication.currentUser==null){
					ActivityNavigator.startActivityIfLoggedIn(getActivityInstance(), null);
				}else{
					selectedGoods=(Goods) msg.obj;
					buyDialog=new MallBuyDialog(getActivityInstance(), R.style.Dialog, 1, selectedGoods, handler);
					buyDialog.show();
				}
				break;
			case 112:
				if(MyApplication.currentUser==null){
					ActivityNavigator.startActivityIfLoggedIn(getActivityInstance(), null);
				}else{
					selectedGoods=(Goods) msg.obj;
					buyDialog=new MallBuyDialog(getActivityInstance(), R.style.Dialog, 0, selectedGoods, handler);
					
					buyDialog.show();
				}
				break;
			// The result returns through onActivityResult with request code 222.
			case 235:
				intent=new Intent(getActivityInstance(), ChoiceFollowActivity.class);
				intent.putExtra(StringDecryptor.decrypt(""), selectedGoods);
				startActivityForResult(intent, 222);
				break;
			// arg1 is the quantity, arg2 the pay type, and obj a Long recipient id, where -1 means
			// no recipient. The request uses the goods held in selectedGoods.
			case 411:
				showLoadingDialog(StringDecryptor.decrypt(""));
				int quantity=msg.arg1;
				int ptype=msg.arg2;
				long getterId=(Long) msg.obj;
				if(getterId!=-1L){//获取人id
					targetUserId=getterId;
				}
				RequestFactory.buildOrderStatusRequest(selectedGoods.getId(), quantity, ptype, getterId, 1,0).execute(getActivityInstance(), 411, StringDecryptor.decrypt(""));
				break;
			// Same as 411 except it passes 2 instead of 1 as the fifth argument. The request is
			// still sent with tag 411, so onJsonResponse handles both alike.
			case 412:
				showLoadingDialog(StringDecryptor.decrypt(""));
				int quantity1=msg.arg1;
				int ptype1=msg.arg2;
				long getterId1=(Long) msg.obj;
				if(getterId1!=-1L){
					targetUserId=getterId1;
				}
				RequestFactory.buildOrderStatusRequest(selectedGoods.getId(), quantity1, ptype1, getterId1, 2,0).execute(getActivityInstance(), 411, StringDecryptor.decrypt(""));
				break;
			default:
				break;
			}
		}
	};
	

	@Override
	protected void onDestroy() {
		// The stored flag defaults to true when absent; once it reads true, it is written false
		// here, so it stays false after the first destroy.
		if(PrefsHelper.readBoolean(StringDecryptor.decrypt(""),true)){
			PrefsHelper.putBoolean(StringDecryptor.decrypt(""), false);
		}
		super.onDestroy();
	}
	/**
	 * 按当前排序和性别过滤重新加载商品列表
	 */
	private void checkDate(){
		
		// A new fragment replaces the old one in mall_detail_rl each time, passing it the current
		// sortType and sexFilter.
		goodsFragment=new GoodsListPage(goodsAdapter, sortType, sexFilter);
		fragmentTransaction=getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.mall_detail_rl, goodsFragment);
		fragmentTransaction.commit();
	}
	/**初始化选项卡颜色*/
	private void resetTabColors(){
		defaultText.setTextColor(StringDecryptor.decrypt("").isEmpty() ? defaultText.getCurrentTextColor() : Color.parseColor(StringDecryptor.decrypt("")));
		newText.setTextColor(StringDecryptor.decrypt("").isEmpty() ? newText.getCurrentTextColor() : Color.parseColor(StringDecryptor.decrypt("")));
		priceText.setTextColor(StringDecryptor.decrypt("").isEmpty() ? priceText.getCurrentTextColor() : Color.parseColor(StringDecryptor.decrypt("")));
		// Resetting the tag and icon makes the next price click start from sortType 2.
		priceText.setTag(1);
		priceImage.setBackgroundResource(R.drawable.yh_mall_price1);
	}
	
	@Override
	public void onJsonResponse(HttpResponse data,int tag) {
			dismissProgressDialog();
			JSONObject json = data.getJson();
			// A non-zero status shows the server message for any tag; only tag 411 with status 0
			// goes on to the purchase handling below.
			int statusCode=json.optInt(StringDecryptor.decrypt(""));
			if(statusCode!=0){//不等于零 
				showToast(""+json.optString(StringDecryptor.decrypt("")));
			}
			if (tag == 411 && statusCode==0) {// 购买
				// payType 0 subtracts the goods' fcoin price from the cached user's longitude
				// value, and payType 1 subtracts the price from its latitude value.
				if(buyDialog.payType==0){
					MyApplication.currentUser.setLongitude(MyApplication.currentUser.getLongitude()-selectedGoods.getFcoinPrice());
				}else if(buyDialog.payType==1){
					MyApplication.currentUser.setLatitude(MyApplication.currentUser.getLatitude()-selectedGoods.getPrice());
				}
				// A targetUserId of -1 on the dialog means no recipient was picked: only a toast
				// and a list refresh follow, and no message is sent.
				if(buyDialog.targetUserId==-1L){
					showToast(StringDecryptor.decrypt(""));
					goodsAdapter.refresh();
				}else{
					// Goods whose recipient is MyApplication.previousUser are appended to the
					// shared MyApplication.goodsList, which is created on first use.
					if(targetUserId!=null){
						if (MyApplication.previousUser!=null&&targetUserId.longValue()==MyApplication.previousUser.getUserId().longValue()) {
							if(MyApplication.goodsList==null){
								MyApplication.goodsList=new Vector<>();
							}
							MyApplication.goodsList.add(selectedGoods);
						}
						
					}
					showToast(StringDecryptor.decrypt(""));
					sendPurchaseMessage(json.optLong(StringDecryptor.decrypt("")),json.optLong(StringDecryptor.decrypt("")));
					goodsAdapter.refresh();
				}
				
				// Runs for every successful order, with or without a recipient, taking the credit
				// value from the response and saving the user data.
				MyApplication.currentUser.setCredit(json.optInt(StringDecryptor.decrypt("")));
				MyApplication.saveUserData();
			}
	}
	/**
	 * 发送购买提示
	 */
	protected void sendPurchaseMessage(long id,long quantity) {
		// The extra JSON travels inside the RichContentMessage, alongside the goods name and image
		// URL shown in the message itself.
		String content = buildMessageExtra(selectedGoods, id, quantity);
		String name=StringDecryptor.decrypt("");
		RichContentMessage message = RichContentMessage.obtain(selectedGoods.getName(), 
				name, selectedGoods.getImageUrl());
		message.setExtra(content);
		boolean isConnected=(RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED));
		// When RongIM is not connected or no recipient is set, nothing is sent and no toast
		// appears.
		if(isConnected&&chosenUser!=null){
			// A private conversation whose target id is the recipient's user id as a decimal
			// string.
			RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE,
					chosenUser.getUserId().longValue()+"", 
					message, "", "", new RongIMClient.SendMessageCallback() {
						
						@Override
						public void onSuccess(Object result) {
							// The success result is cast to Integer before the toast.
							handleSendResult((Integer) result);							
						}
						
						public void handleSendResult(Integer messageId){
							showToast(StringDecryptor.decrypt(""));
						}
						@Override
						public void onError(Integer messageId, RongIMClient.ErrorCode errorCode) {
							showToast(StringDecryptor.decrypt(""));
						}
					}, null);
			}
	}
	/**
	 * Builds the message extra from nine entries: one fixed pair, the buyer's nickname, the order
	 * id and quantity from the response, and the goods name, description, image URL, price and
	 * fcoin price.
	 */
	private String buildMessageExtra(Goods goods,long buyId,long quantity){
		JSONObject json=new JSONObject();
		try {
			json.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			json.put(StringDecryptor.decrypt(""), MyApplication.currentUser.getNickname());
			json.put(StringDecryptor.decrypt(""), buyId);
			json.put(StringDecryptor.decrypt(""), quantity);
			json.put(StringDecryptor.decrypt(""), goods.getName());
			json.put(StringDecryptor.decrypt(""), goods.getDescription());
			json.put(StringDecryptor.decrypt(""), goods.getImageUrl());
			json.put(StringDecryptor.decrypt(""), goods.getPrice());
			json.put(StringDecryptor.decrypt(""), goods.getFcoinPrice());
		} catch (JSONException e) {
			// A JSONException is only printed, so the JSON holding the entries put so far is still
			// returned.
			e.printStackTrace();
		}
		return json.toString();
	}
	
	
	//选择类型
	/**
	 * 创建性别筛选popup并返回
	 * @param defaultSexType 当前选中的性别类型
	 * @return popup
	 */
	
    private PopupWindow createSexPopup(int defaultSexType){
		
		LayoutInflater inflater=LayoutInflater.from(getActivityInstance());
		View wordlayout=inflater.inflate(R.layout.yh_mall_sex_pop, null, false);
		// -2 is WRAP_CONTENT for both sizes, and the popup is focusable.
		final PopupWindow popup=new PopupWindow(wordlayout, -2,-2, true);
		LinearLayout man=(LinearLayout) wordlayout.findViewById(R.id.sex_pop_man_rl);
		LinearLayout all=(LinearLayout) wordlayout.findViewById(R.id.sex_pop_all_rl);
		LinearLayout woman=(LinearLayout) wordlayout.findViewById(R.id.sex_pop_woman_rl);
		View mLineView=wordlayout.findViewById(R.id.sex_pop_man_line);
		// The row for the current filter is hidden, so only the other two choices show; for woman
		// the man-row separator line is hidden too.
		if(defaultSexType==FILER_ALL){//全部默认影藏全部
			all.setVisibility(View.GONE);
		}else if(defaultSexType==FILER_MAN){//男隐藏男
			man.setVisibility(View.GONE);
		}else if(defaultSexType==FILER_WONAN){//女隐藏女
			woman.setVisibility(View.GONE);
			mLineView.setVisibility(View.GONE);
		}
		// The arrow icon shows as closed while the popup is open, and the dismiss listener sets it
		// back to open.
		sexImage.setImageResource(R.drawable.yh_img_close);//图标改变
		popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				sexImage.setImageResource(R.drawable.yh_img_open);
			}
		});
		man.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each choice writes its filter value to sexLayout's tag and to sexFilter, then
				// reloads the list through checkDate.
				sexLayout.setTag(1);
				sexText.setText(StringDecryptor.decrypt(""));
				popup.dismiss();
				sexFilter=FILER_MAN;
				checkDate();
			}
		});
		woman.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sexLayout.setTag(0);
				sexText.setText(StringDecryptor.decrypt(""));
				popup.dismiss();
				sexFilter=FILER_WONAN;
				checkDate();
			}
		});
		all.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sexLayout.setTag(2);
				sexText.setText(StringDecryptor.decrypt(""));
				popup.dismiss();
				sexFilter=FILER_ALL;
				checkDate();
			}
		});
		//背景必须设置，否则无法退出
		popup.setBackgroundDrawable(new BitmapDrawable());
		return popup;
	}
    
    /**
     * Only RESULT_OK for request 222 is handled. The picked user becomes the recipient in both the
     * open buy dialog and chosenUser, so the later message goes to that user.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	if(resultCode==RESULT_OK){
    		switch (requestCode) {
			case 222:
				chosenUser=(User) data.getSerializableExtra(StringDecryptor.decrypt(""));
				buyDialog.targetUserId=chosenUser.getUserId();
				buyDialog.bindUser(chosenUser);
				break;

			default:
				break;
			}
    	}
    	
    };
    /**
     * Returns true for Enter and D-pad centre on both key down and key up, so those keys never
     * reach focused views; every other key goes to the default dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
    	switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_ENTER:
		case KeyEvent.KEYCODE_DPAD_CENTER:
			return true;
		}
    	return super.dispatchKeyEvent(event);
    }
}
