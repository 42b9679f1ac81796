/*
 * Works like CityDialog as a province and city picker, fed by the same string table and cached
 * city map. It hides the cancel button and sets the title to a decrypted string, so confirm is the
 * only button left. Tapping the current province stores it and reloads the cities, and confirm
 * passes the stored province with the city wheel's current label.
 */
package cn.pelderix.meetoftuhao.module.user.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.wheel.ArrayWheelAdapter;
import cn.pelderix.meetoftuhao.view.wheel.WheelView;

/**
 * 地区选择Dialog,类似CityDialog
 */
public class RegionDialog extends Dialog {

	private Button cancelButton;
	private Button sureButton;
	private Window window = null;

	private WheelView provinceWheel;
	private WheelView cityWheel;
	public View contentView; // 弹出窗口的布局对象
	private TextView titleText;

	private RegionPickListener listener; // 更改地区
	/**
	 * Stays at this decrypted initial value until a province item is tapped; confirm sends
	 * whatever it holds.
	 */
	private String selectedProvince = StringDecryptor.decrypt("");
	private String defaultCity = StringDecryptor.decrypt("");

	public RegionDialog(Context context, int theme) {
		super(context, theme);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(LayoutInflater.class);
		contentView = inflater.inflate(
				R.layout.yh_user_personaldetail_hometowndialog, null);

		this.setContentView(contentView);
		window = this.getWindow(); // 得到对话框
		window.setLayout(WindowManager.LayoutParams.FILL_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT); // 设置窗口宽度

		initViews();

		// 取消按钮监听
		cancelButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				RegionDialog.this.dismiss();

			}
		});

		// 确定按钮监听
		sureButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The listener is called without a check, so setOnSelectListener must run before
				// confirm is tapped.
				listener.onSelected(selectedProvince,
						cityWheel.getCurrentItemValue());
				RegionDialog.this.dismiss();
			}
		});
	}

	/**
	 * Binds the wheels a second time after the chained constructor, so the city list comes from
	 * the cached entry for defaultRegion.
	 */
	public RegionDialog(Context context, int theme, String defaultRegion) {
		this(context, theme);
		this.defaultCity = defaultRegion;
		initViews();
	}

	/**
	 * Runs twice with the three-argument constructor; the title, the hidden cancel button and the
	 * adapters are simply applied again.
	 */
	void initViews() {
		titleText = (TextView) findViewById(R.id.personaldetail_hometowndialog_text);
		cancelButton = (Button) findViewById(R.id.personaldetail_hometowndialog_cancel_btn);
		sureButton = (Button) findViewById(R.id.personaldetail_hometowndialog_sure_btn);
		provinceWheel = (WheelView) contentView.findViewById(R.id.provincewheel);
		cityWheel = (WheelView) contentView.findViewById(R.id.citywheel);

		provinceWheel.setAdapter(new ArrayWheelAdapter(
				MyApplication.stringTableFour));
		provinceWheel.setCurrentItem(MyApplication.stringTableFour.length);
		provinceWheel.setCyclic(true);
		Interpolator ath = new AnticipateOvershootInterpolator();
		provinceWheel.setInterpolator(ath);

		// With cancel hidden, the dialog closes through confirm or through whatever cancel
		// handling the Dialog defaults provide.
		cancelButton.setVisibility(View.GONE);
		titleText.setText(StringDecryptor.decrypt(""));

		provinceWheel.setNowitemClickListener(new WheelView.OnNowItemClickListener() {
			// Records the tapped province and replaces the city list with the cached entry for
			// that name.
			public void onNowItemClick(String item) {
				selectedProvince = item;
				cityWheel.setAdapter(new ArrayWheelAdapter(MyApplication
						.getCachedStringMapQ().get(item)));
				cityWheel.setCurrentItem(cityWheel
						.getAdapter().getItemsCount());
			}
		});

		cityWheel.setAdapter(new ArrayWheelAdapter(MyApplication
				.getCachedStringMapQ().get(defaultCity)));
		cityWheel.setCurrentItem(cityWheel
				.getAdapter().getItemsCount());
		cityWheel.setCyclic(true);
		Interpolator ath2 = new AnticipateOvershootInterpolator();
		cityWheel.setInterpolator(ath2);
	}

	public void setOnSelectListener(RegionPickListener selectListner) {
		listener = selectListner;
	}

	// 修改地区回调接口
	public interface RegionPickListener {
		public void onSelected(String province, String city);
	}
}
