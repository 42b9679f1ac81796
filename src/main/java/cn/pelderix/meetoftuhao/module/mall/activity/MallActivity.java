/*
 * Shows the mall home screen for a logged-in user, or, when MyApplication.currentUser is null,
 * hands off to ActivityNavigator and finishes at once. Otherwise onCreate builds a fixed grid of
 * twelve garment categories, sets that grid's height from the screen width, and sends a request
 * tagged 111 while a loading dialog is up. The framework later calls onJsonResponse with that tag.
 * It closes the dialog and, when the status code is 0, fills the brand and special grids from the
 * same JSON object. Enter and D-pad centre presses are swallowed.
 */
package cn.pelderix.meetoftuhao.module.mall.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.BrandItem;
import cn.pelderix.meetoftuhao.bean.Favorite;
import cn.pelderix.meetoftuhao.json.ResponseParser;
import cn.pelderix.meetoftuhao.module.mall.adapter.BrandAdapter;
import cn.pelderix.meetoftuhao.module.mall.adapter.GarmentAdapter;
import cn.pelderix.meetoftuhao.module.mall.adapter.SpecialAdapter;
import cn.pelderix.meetoftuhao.module.mall.search.MallTopBar;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.MyGridView;

import frame.net.upload.HttpResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MallActivity extends BaseActivity {
	private GridView commodityGridView;
	private MyGridView brandGridView,specialGridView;
	private List<GarmentCategory> garmentList;
	private List<BrandItem> brandList;//品牌列表
	private List<Favorite> specialList;
	private GarmentAdapter commodityAdapter;
	private BrandAdapter brandAdapter;
	private SpecialAdapter specialAdapter;
	/**
	 * itemHeight is the pixel height given to the category grid; gridSpacing is a pixel value
	 * derived from dp in onCreate.
	 */
	private int itemHeight,gridSpacing;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The login check runs before setContentView, so a finished instance never inflates its
		// layout or sends a request.
		if(MyApplication.currentUser==null){
			ActivityNavigator.startActivityIfLoggedIn(getActivityInstance(), MallActivity.class);
			finish();
		}else{
			
			setContentView(R.layout.yh_mall_main);
			
			commodityGridView = (GridView) findViewById(R.id.mall_commodity_gridview);
			brandGridView = (MyGridView) findViewById(R.id.mall_brand_gridview);
			specialGridView = (MyGridView) findViewById(R.id.mall_special_gridview);
			
			MallTopBar mallHead = new MallTopBar(getActivityInstance(),findViewById(R.id.mall_head));
			mallHead.titleText.setText(StringDecryptor.decrypt(""));
			mallHead.searchButton.setVisibility(View.GONE);
			gridSpacing=dpToPx(MallActivity.this, 28);
			gridSpacing=dpToPx(MallActivity.this, 20);
			// Integer division runs first. With a 1080 px wide screen at density 3, gridSpacing is
			// (int)(20*3+0.5)=60, so itemHeight is 1080/3*4-60 = 1380 px.
			itemHeight=getWindowManager().getDefaultDisplay().getWidth()/3*4-gridSpacing;
			LinearLayout.LayoutParams params=(LinearLayout.LayoutParams) commodityGridView.getLayoutParams();
			params.height=itemHeight;
			
			// The list order is the display order, so ids run 1, 6, 3, 7, … rather than
			// numerically; every count starts at 0.
			garmentList = new ArrayList<GarmentCategory>();
			garmentList.add(new GarmentCategory(1, R.drawable.profile_garment_icon_head, StringDecryptor.decrypt(""), 0));
			garmentList.add(new GarmentCategory(6, R.drawable.profile_garment_icon_shoulder, StringDecryptor.decrypt(""), 0));
			garmentList.add(new GarmentCategory(3, R.drawable.profile_garment_icon_coat, StringDecryptor.decrypt(""), 0));
			garmentList.add(new GarmentCategory(7, R.drawable.profile_garment_icon_hand, StringDecryptor.decrypt(""), 0));
			garmentList.add(new GarmentCategory(5, R.drawable.profile_garment_icon_foot, StringDecryptor.decrypt(""), 0));
			garmentList.add(new GarmentCategory(4, R.drawable.profile_garment_icon_leg, StringDecryptor.decrypt(""), 0));
			garmentList.add(new GarmentCategory(2, R.drawable.profile_garment_icon_neck, StringDecryptor.decrypt(""), 0));
			garmentList.add(new GarmentCategory(8, R.drawable.profile_garment_icon_trinket, StringDecryptor.decrypt(""), 0));
			garmentList.add(new GarmentCategory(9, R.drawable.profile_garment_icon_pet, StringDecryptor.decrypt(""), 0));
			garmentList.add(new GarmentCategory(10, R.drawable.profile_garment_icon_house, StringDecryptor.decrypt(""), 0));
			garmentList.add(new GarmentCategory(11, R.drawable.profile_garment_icon_car, StringDecryptor.decrypt(""), 0));
			garmentList.add(new GarmentCategory(12, R.drawable.profile_garment_icon_more, StringDecryptor.decrypt(""), 0));
			commodityAdapter = new GarmentAdapter(this, garmentList);
			commodityGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));//listview 点击高度颜色设置透明
			commodityGridView.setAdapter(commodityAdapter);
			
			
			brandGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));//listview 点击高度颜色设置透明
			//加载
			showLoadingDialog(null);
			RequestFactory.buildLogoutRequest().execute(getActivityInstance(), 111, StringDecryptor.decrypt(""));
			
		}
	}
	
	/**
	 * Holds one grid cell for GarmentAdapter: a category id, a drawable resource for its icon, a
	 * display name and a count.
	 */
	public class GarmentCategory {
		public int id;
		public int iconRes;
		public String name;
		public int count;
		

		public GarmentCategory(int id, int icon, String title, int count) {
			this.id = id;
			this.iconRes = icon;
			this.name = title;
			this.count = count;
		}
	}
	
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			default:
				break;
			}

		}
	};
	/**
	 * The dialog is dismissed before the tag is checked, so any response closes it. Both grids are
	 * filled from the one response, and each gets a new adapter on every success.
	 */
	@Override
	public void onJsonResponse(HttpResponse data,int tag) {
		JSONObject json = data.getJson();
		dismissProgressDialog();
		if(tag==111){
			// A status of 0 means success, and each list is then parsed with ResponseParser; any
			// other status shows the response's message text as a toast.
			if (json.optInt(StringDecryptor.decrypt("")) == 0) {//返回状态码 返回值为0 表示加载数据成功
				brandList=ResponseParser.parseLabelList(json);
				brandAdapter=new BrandAdapter(MallActivity.this, brandList);
				brandGridView.setAdapter(brandAdapter);
				
				specialList=ResponseParser.parseTagList(json);
				specialAdapter=new SpecialAdapter(MallActivity.this, specialList);
				specialGridView.setAdapter(specialAdapter);
			} else { // 失败返回错误提示
				showToast(json.optString(StringDecryptor.decrypt("")));
			}
		}
	}
	/**
	 * Converts dp to whole pixels by scaling by display density and rounding half up through
	 * truncation, e.g. 20 dp at density 1.33 gives 26.6+0.5 = 27.1, so 27.
	 */
	public int dpToPx(Context mContext, float dp) {
        float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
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
