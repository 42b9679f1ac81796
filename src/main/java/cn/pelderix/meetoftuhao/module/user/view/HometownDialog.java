/*
 * Shows a full-width dialog with two linked wheels and hands the chosen pair to a listener. The
 * left wheel holds provinces and the right wheel holds that province's cities. The constructor
 * inflates the layout, binds views through initViews and wires both buttons. Picking a province
 * stores its name in selectedProvince and rebuilds the city wheel from the cached asset map.
 * Confirm then reads that stored name together with the city wheel's current value.
 * setOnHometownSelectListener must be called before confirm is tapped, because the confirm handler
 * calls the listener directly.
 */
package cn.pelderix.meetoftuhao.module.user.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.wheel.ArrayWheelAdapter;
import cn.pelderix.meetoftuhao.view.wheel.WheelView;

public class HometownDialog extends Dialog {

	private Window window = null;
	private Button cancelButton;
	private Button confirmButton;
	private OnHometownSelectListener listener;
	private View contentView;

	private WheelView provinceWheel;
	private WheelView cityWheel;
	/**
	 * Holds the province last picked on the wheel. It starts as a decrypted default and is
	 * replaced only when onNowItemClick fires, so confirming without touching the province wheel
	 * reports this default.
	 */
	private String selectedProvince = StringDecryptor.decrypt("");

	public HometownDialog(Context context, int theme) {
		super(context, theme);

		// 设置点击外部区域可取消
		this.setCanceledOnTouchOutside(true);

		// 从布局文件中读取视图到contentview中
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(LayoutInflater.class);
		contentView = inflater.inflate(
				R.layout.yh_user_personaldetail_hometowndialog, null);
		// 设置我们自己定义的布局文件作为弹出框的Content
		setContentView(contentView);
		window = this.getWindow();
		// Width fills the screen while height follows the content, so the dialog spans edge to
		// edge.
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		// Must come after setContentView, because initViews looks up views in the content just
		// set. The click listeners below are attached to the fields it fills.
		initViews();

		cancelButton.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		confirmButton.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The province comes from the stored field and the city straight from the wheel,
				// so each is read from a different source at confirm time.
				listener.onSelected(selectedProvince,
						cityWheel.getCurrentItemValue());
				dismiss();
			}
		});
	}

	void initViews() {
		cancelButton = (Button) this
				.findViewById(R.id.personaldetail_hometowndialog_cancel_btn);
		confirmButton = (Button) this
				.findViewById(R.id.personaldetail_hometowndialog_sure_btn);
		provinceWheel = (WheelView) contentView
				.findViewById(R.id.provincewheel);
		cityWheel = (WheelView) contentView.findViewById(R.id.citywheel);

		provinceWheel.setAdapter(new ArrayWheelAdapter(
				MyApplication.stringTableFive));
		provinceWheel.setCurrentItem(MyApplication.stringTableFive.length);
		provinceWheel.setCyclic(true);
		provinceWheel.setInterpolator(new AnticipateOvershootInterpolator());
		provinceWheel
				.setNowitemClickListener(new WheelView.OnNowItemClickListener() {

					// 选中省份后刷新城市列表
					@Override
					public void onNowItemClick(String content) {
						selectedProvince = content;
						// Each province name is a key into the cached asset map, whose value is
						// cast to that province's city array. A new adapter is built on every
						// selection rather than the old one being updated.
						cityWheel.setAdapter(new ArrayWheelAdapter(
								(String[]) MyApplication.loadCachedAssetMap()
										.get(content)));
						cityWheel.setCurrentItem(cityWheel
								.getAdapter().getItemsCount());
					}
				});
		// The city wheel is filled once up front from the map entry for a decrypted default key,
		// so it has items before any province is picked.
		cityWheel
				.setAdapter(new ArrayWheelAdapter((String[]) MyApplication
						.loadCachedAssetMap().get(
								StringDecryptor.decrypt(""))));
		cityWheel.setCurrentItem(cityWheel
				.getAdapter().getItemsCount());
		cityWheel.setCyclic(true);
		cityWheel.setInterpolator(new AnticipateOvershootInterpolator());
	}

	public void setOnHometownSelectListener(
			OnHometownSelectListener listener) {
		this.listener = listener;
	}

	public interface OnHometownSelectListener {
		void onSelected(String v1, String v2);
	}
}
