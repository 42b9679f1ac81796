/*
 * Shows the user's phone-credit offer and lets them submit a number to receive it. Each onResume
 * shows a loading dialog and requests the status with code 111; onJsonResponse then picks one of
 * five layouts from a status number in the reply. Submitting goes through a confirmation
 * PromptDialog whose confirm button sends the number with code 222, and that reply stores the
 * number under a per-user preferences key and closes the page. Other controls open detail, credit
 * or VIP screens.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.graphics.drawable.ClipDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.date.view.PromptDialog;
import cn.pelderix.meetoftuhao.module.find.activity.GainFcionActivity;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.net.upload.HttpResponse;
import frame.storage.PrefsHelper;

import org.json.JSONObject;

/**
 * 话费充值页面：根据服务器返回的状态显示领取信息
 */
public class PrepaidActivity extends BaseActivity {
	/**
	 * View references are bound once in checkDate; onJsonResponse only changes their text,
	 * visibility or enabled state.
	 */
	private LinearLayout returnLayout, aboveLayout, belowLayout,
			noReceiveLayout;
	private TextView  repeatText;
	private EditText phoneEdit;
	private Button billButton, vipButton;
	private RelativeLayout proportionLayout;
	private ImageView proportionImage;
	private TextView statusText, priceText, timeText, proportionText,
			detailsText;
	/**
	 * Set on each valid bill click; both the confirm callback and the code 222 reply read this
	 * field rather than a copy, so they see the latest number entered.
	 */
	private String phoneNumber;
	/**
	 * Created on the first valid bill click and reused afterwards; its cancel listener is set
	 * once, its prompt text and confirm listener on every use.
	 */
	private PromptDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prepaid_main);
		// Despite its name, checkDate only binds views and listeners; the data arrives from the
		// request made in onResume.
		checkDate();

	}

	@Override
	protected void onResume() {
		super.onResume();
		showLoadingDialog("");
		// Sent on every resume, not only on create, so returning from another screen refreshes the
		// state; the reply comes back as code 111.
		RequestFactory.buildCardListRequest().execute(getActivityInstance(), 111);
		// A confirmation dialog still open from before is closed when the page resumes.
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();

	}

	private void checkDate() {
		returnLayout = (LinearLayout) findViewById(R.id.prepaid_return_ll);
		returnLayout.setOnClickListener(clickListener);

		aboveLayout = (LinearLayout) findViewById(R.id.prepaid_above_ll);
		belowLayout = (LinearLayout) findViewById(R.id.prepaid_below_ll);
		belowLayout.setOnClickListener(clickListener);
		noReceiveLayout = (LinearLayout) findViewById(R.id.prepaid_noreceive_ll);

		repeatText = (TextView) findViewById(R.id.prepaid_repeat_tx);

		phoneEdit = (EditText) findViewById(R.id.prepaid_phone_et);

		billButton = (Button) findViewById(R.id.prepaid_bill_btn);
		billButton.setOnClickListener(clickListener);
		vipButton = (Button) findViewById(R.id.prepaid_vip_btn);
		vipButton.setOnClickListener(clickListener);
		proportionImage = (ImageView) findViewById(R.id.prepaid_proportion_img);

		statusText = (TextView) findViewById(R.id.prepaid_status_tx);
		priceText = (TextView) findViewById(R.id.prepaid_price_tx);
		timeText = (TextView) findViewById(R.id.prepaid_time_tx);
		proportionLayout = (RelativeLayout) findViewById(R.id.prepaid_proportion_rl);
		proportionText = (TextView) findViewById(R.id.prepaid_proportion_tx);
		detailsText = (TextView) findViewById(R.id.prepaid_details_tx);
		detailsText.setOnClickListener(clickListener);
		// levelDrawable must be set here, before any code 111 reply calls setLevel on it; the
		// image's drawable has to be a ClipDrawable or this cast throws.
		levelDrawable = (ClipDrawable) proportionImage.getDrawable();
	}

	@Override
	public void onJsonResponse(HttpResponse response, int requestCodes) {
		super.onJsonResponse(response, requestCodes);
		JSONObject jsonObject = response.getJson();
		dismissProgressDialog();
		// A nonzero result code shows the server's message and skips both request cases, so
		// neither the layout nor the stored number changes.
		if (jsonObject.optInt(StringDecryptor.decrypt("")) != 0) {
			showToast(jsonObject.optString(StringDecryptor.decrypt("")));
		} else {
			switch (requestCodes) {
			case 111:

				// One status field selects the layout; values other than 1 to 5 leave the views as
				// they are.
				if (jsonObject.optInt(StringDecryptor.decrypt("")) == 1) {// 不充话费且未领取页面
					aboveLayout.setVisibility(View.VISIBLE);
					belowLayout.setVisibility(View.VISIBLE);
					proportionLayout.setVisibility(View.GONE);
					statusText
							.setText(StringDecryptor.decrypt(""));
					priceText
							.setText(StringDecryptor.decrypt(""));
					timeText.setText(StringDecryptor.decrypt("") + jsonObject.optString(StringDecryptor.decrypt(""))
							+ StringDecryptor.decrypt("") + jsonObject.optString(StringDecryptor.decrypt("")));
					// A field from the reply is compared with a fixed string; on a match the input
					// is blanked, otherwise it is filled from the reply. States 2 and 3 repeat
					// this step.
					if (jsonObject.optString(StringDecryptor.decrypt(""))
							.equals(StringDecryptor.decrypt(""))) {
						phoneEdit.setText("");
					} else {
						phoneEdit
								.setText(jsonObject.optString(StringDecryptor
										.decrypt("")));
					}
					detailsText.setVisibility(View.VISIBLE);
				} else if (jsonObject
						.optInt(StringDecryptor.decrypt("")) == 2) {// 不充话费，已领取页面
					aboveLayout.setVisibility(View.VISIBLE);
					statusText
							.setText(StringDecryptor.decrypt(""));
					// State 2 hides the price and, unlike states 1 and 3, does not reveal
					// belowLayout.
					priceText.setVisibility(View.GONE);
					timeText.setText(StringDecryptor.decrypt("")
							+ jsonObject.optString(StringDecryptor.decrypt(""))
							+ StringDecryptor.decrypt("") + jsonObject.optString(StringDecryptor.decrypt("")));
					// Greyed out and disabled, so in this state no number can be submitted.
					billButton.setBackgroundResource(R.drawable.btn_withdrawal_grey);
					billButton.setEnabled(false);
					if (jsonObject.optString(StringDecryptor.decrypt(""))
							.equals(StringDecryptor.decrypt(""))) {
						phoneEdit.setText("");
					} else {
						phoneEdit
								.setText(jsonObject.optString(StringDecryptor
										.decrypt("")));
					}
					detailsText.setVisibility(View.VISIBLE);
				} else if (jsonObject
						.optInt(StringDecryptor.decrypt("")) == 3) {// 充话费中界面
					aboveLayout.setVisibility(View.VISIBLE);
					belowLayout.setVisibility(View.VISIBLE);
					statusText
							.setText(StringDecryptor.decrypt(""));
					priceText
							.setText(StringDecryptor.decrypt(""));
					// Progress text joins two integers from the reply with a fixed separator
					// string between them.
					proportionText
							.setText(jsonObject
									.optInt(StringDecryptor
											.decrypt("")) + StringDecryptor.decrypt("") + jsonObject
									.optInt(StringDecryptor
											.decrypt("")));
					timeText.setText(StringDecryptor.decrypt("") + jsonObject.optString(StringDecryptor.decrypt(""))
							+ StringDecryptor.decrypt("") + jsonObject.optString(StringDecryptor.decrypt("")));
					// ClipDrawable levels run 0 to 10000, so the first value over the second gives
					// the shown fraction; integer math truncates, e.g. 1 of 3 gives 3333, about a
					// third of the bar.
					levelDrawable.setLevel(jsonObject.optInt(StringDecryptor.decrypt("")) * 10000 / jsonObject.optInt(StringDecryptor.decrypt("")));

					billButton.setBackgroundResource(R.drawable.btn_withdrawal_grey);
					billButton.setEnabled(false);
					if (jsonObject.optString(StringDecryptor.decrypt(""))
							.toString()
							.equals(StringDecryptor.decrypt(""))) {
						phoneEdit.setText("");
					} else {
						phoneEdit
								.setText(jsonObject.optString(StringDecryptor
										.decrypt("")));
					}
					detailsText.setVisibility(View.VISIBLE);

				} else if (jsonObject
						.optInt(StringDecryptor.decrypt("")) == 4) {
					// 不能领取话费，显示vip按钮
					noReceiveLayout.setVisibility(View.VISIBLE);
					// States 4 and 5 take the same path: the no-receive notice and the VIP button
					// replace the details link.
					vipButton.setVisibility(View.VISIBLE);
					detailsText.setVisibility(View.GONE);
				} else if (jsonObject
						.optInt(StringDecryptor.decrypt("")) == 5) {
					// 不能领取话费，显示vip按钮
					noReceiveLayout.setVisibility(View.VISIBLE);
					vipButton.setVisibility(View.VISIBLE);
					detailsText.setVisibility(View.GONE);
				}
				break;
			case 222:
				showToast(jsonObject.optString(StringDecryptor.decrypt("")));
				// The submitted number is saved under a key suffixed with the current user's id,
				// so each account keeps its own number; currentUser must be set when this reply
				// arrives.
				PrefsHelper.putString(
						StringDecryptor.decrypt("") + MyApplication.currentUser.getUserId(),
						phoneNumber);
				finish();
				break;
			default:
				break;
			}
		}

	}

	ClipDrawable levelDrawable;

	/**
	 * 界面按钮点击事件
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.prepaid_return_ll:// 返回按钮
				finish();
				break;
			case R.id.prepaid_bill_btn:// 充话费按钮

				// TextUtils.isEmpty below rejects both null and empty input.
				phoneNumber = getTextOrNull(phoneEdit);
				if (TextUtils.isEmpty(phoneNumber)) {
					showToast(StringDecryptor.decrypt(""));
				} else if (!CommonUtils.isIdCard(phoneNumber)) {
					// Input that CommonUtils.isIdCard rejects gets a toast and no dialog.
					showToast(StringDecryptor.decrypt(""));
				} else {

					if (dialog == null) {// 创建dialog
						dialog = new PromptDialog(PrepaidActivity.this,
								R.style.Dialog);
						dialog.cancelButton
								.setText(StringDecryptor.decrypt(""));
						dialog.confirmButton
								.setText(StringDecryptor.decrypt(""));
						dialog.cancelButton
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										dialog.dismiss();
									}
								});
					}

					dialog.setPromptText(phoneNumber
							+ StringDecryptor.decrypt(""));
					// A fresh confirm listener replaces the previous one on every click;
					// confirming sends phoneNumber with code 222.
					dialog.setOnConfirmListener(new PromptDialog.OnConfirmListener() {
						@Override
						public void onConfirm() {
							// 请求网络
							showLoadingDialog("");

							RequestFactory
									.buildSearchKeywordRequest(phoneNumber).execute(
											getActivityInstance(), 222);
						}
					});
					dialog.show();

				}
				break;
			case R.id.prepaid_below_ll:
				openActivity(GainFcionActivity.class);
				break;
			case R.id.prepaid_details_tx:// 话费到账详情提示
				openActivity(EventDetailsActivity.class);
				break;
			case R.id.prepaid_vip_btn:// vip按钮
				// hasPositiveStatus picks renewal over first-time VIP; the first-time path also
				// passes this class as an extra to VipActivity.
				if (MyApplication.hasPositiveStatus()) {// 去vip续费
					openActivity(VipRenewActivity.class);
				} else {// 去开通VIP
					openActivityWithTwoExtras(
							VipActivity.class,
							StringDecryptor
									.decrypt(""),
							StringDecryptor
									.decrypt(""),
							StringDecryptor
									.decrypt(""),
							PrepaidActivity.class);
				}
				// Finishes in both branches, so this page closes behind the VIP screen and makes a
				// new 111 request if opened again.
				finish();
				break;
			default:
				break;
			}
		}
	};
}
