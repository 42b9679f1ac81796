/*
 * A full-screen purchase dialog for one Goods item that lets the user pay from one of two balances
 * and reports the user's choice to the caller's Handler rather than acting on it. The constructor
 * inflates the layout and calls setupViews, which formats prices, picks the starting payType,
 * wires listeners and calls updateButtons. Tapping the coin or fcoin view changes payType and runs
 * updateButtons again, which decides whether confirm, recharge or select is visible from the
 * balance, buyType and whether a recipient row is shown. When buyType is 1, bindUser sets the
 * recipient, either from MyApplication.previousUser during setup or later from the caller.
 * ButtonClickListener dismisses the dialog and sends messages carrying payType, the anonymous flag
 * and targetUserId.
 */
package cn.pelderix.meetoftuhao.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.text.DecimalFormat;
import java.text.Format;

public class MallBuyDialog extends Dialog {
	private View dialogView;
	public Button cancelButton, confirmButton, rechargeButton, selectButton;
	private TextView nameView;
	public TextView priceFcoinView;
	private TextView fcoinView;
	private TextView coinView;

	private Context context;
	private int buyType;
	private Goods goods;
	private String priceText;
	private String priceFcoinText;
	private LinearLayout giveWhoLayout, giveWhoLayout2, anonymousLayout;
	private CheckBox anonymousCheck;

	private ButtonClickListener clickListener;
	private Handler handler;

	private Window window = null;
	/**
	 * 1 pays with goods.getPrice against currentUser.getLatitude, 0 with getFcoinPrice against
	 * getLongitude; it stays 1 unless setupViews finds getPrice is 0.
	 */
	public int payType = 1;
	/**
	 * Stays -1 until bindUser runs; the confirm message sends it unchanged as its obj.
	 */
	public long targetUserId = -1;
	/**
	 * Visibility of giveWhoLayout, captured by updateButtons on each call; VISIBLE means a
	 * recipient is bound, which forces confirm to show when the balance suffices.
	 */
	private int savedVisibility;

	/**
	 * Used only for the two balance labels; formatPrice builds its own formats on each call.
	 */
	Format numberFormat = new DecimalFormat(StringDecryptor.decrypt(""));

	public MallBuyDialog(Context context, int theme, int buyType, Goods goods,
						 Handler handler) {
		super(context, theme);
		this.buyType = buyType;
		this.context = context;
		this.handler = handler;
		this.goods = goods;
		// Touches outside the dialog do not close it, so a purchase ends through its buttons.
		setCanceledOnTouchOutside(false);
		dialogView = LayoutInflater.from(context).inflate(
				R.layout.mallbuygivedialog, null);
		setContentView(dialogView);
		window = this.getWindow();
		// Both dimensions are MATCH_PARENT, so the dialog covers the whole window.
		this.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		// The listener must exist before setupViews, because setupViews attaches it to the buttons
		// and the anonymous row.
		clickListener = new ButtonClickListener();
		setupViews(buyType);
	}

	void setupViews(int buyType) {
		giveWhoLayout = (LinearLayout) dialogView
				.findViewById(R.id.ll_mall_dialog_give_who);
		TextView titleView = (TextView) dialogView
				.findViewById(R.id.dialog_buy_title_tx);
		TextView priceView = (TextView) dialogView
				.findViewById(R.id.dialog_buy_price_tx);
		nameView = (TextView) dialogView
				.findViewById(R.id.text_mall_dialog_name);
		cancelButton = (Button) dialogView
				.findViewById(R.id.btn_mall_dialog_cancel);
		confirmButton = (Button) dialogView
				.findViewById(R.id.btn_mall_dialog_confirm);
		rechargeButton = (Button) dialogView
				.findViewById(R.id.btn_mall_dialog_recharge);
		selectButton = (Button) dialogView
				.findViewById(R.id.btn_mall_dialog_select);
		fcoinView = (TextView) dialogView.findViewById(R.id.dialog_buy_fcoin_tx);
		coinView = (TextView) dialogView.findViewById(R.id.dialog_buy_coin_tx);
		priceFcoinView = (TextView) dialogView
				.findViewById(R.id.dialog_buy_price_fcoin_tx);

		giveWhoLayout2 = (LinearLayout) dialogView
				.findViewById(R.id.mall_dialog_give_who_ll2);
		// 匿名
		anonymousLayout = (LinearLayout) dialogView
				.findViewById(R.id.mall_dialog_anonymous_ll);
		anonymousCheck = (CheckBox) dialogView
				.findViewById(R.id.mall_dialog_anonymous_btn);
		anonymousCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				buttonView.requestLayout();
			}
		});

		// A tap on the whole row toggles the checkbox through ButtonClickListener.
		anonymousLayout.setOnClickListener(clickListener);
		cancelButton.setOnClickListener(clickListener);
		confirmButton.setOnClickListener(clickListener);
		rechargeButton.setOnClickListener(clickListener);

		// The getLatitude value is shown on the coin option and the getLongitude value on the
		// fcoin option; these are the same balances updateButtons compares against the prices.
		coinView.setText(numberFormat.format(MyApplication.currentUser
				.getLatitude()) + StringDecryptor.decrypt(""));
		fcoinView.setText(numberFormat.format(MyApplication.currentUser
				.getLongitude()) + StringDecryptor.decrypt(""));
		titleView.setText(goods.getName() + "");

		// Both prices non-zero: both texts are set and payType stays 1. Only getPrice non-zero:
		// the fcoin option is hidden. Otherwise getPrice is 0, so the coin option is hidden and
		// payType becomes 0; for example getPrice 0 and getFcoinPrice 50 gives payType 0. Both
		// prices being 0 also takes this last branch.
		if (goods.getPrice() != 0 && goods.getFcoinPrice() != 0) {
			priceText = formatPrice(goods.getPrice()) + StringDecryptor.decrypt("");
			priceFcoinText = StringDecryptor.decrypt("") + formatPrice(goods.getFcoinPrice()) + StringDecryptor.decrypt("");
		} else if (goods.getPrice() != 0 && goods.getFcoinPrice() == 0) {
			priceText = formatPrice(goods.getPrice()) + StringDecryptor.decrypt("");
			fcoinView.setVisibility(View.GONE);
		} else {
			priceFcoinText = formatPrice(goods.getFcoinPrice()) + StringDecryptor.decrypt("");
			coinView.setVisibility(View.GONE);
			payType = 0;
		}

		// Runs before the listeners exist, so the first highlight and button set match the payType
		// chosen above.
		updateButtons();

		coinView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				payType = 1;
				updateButtons();
			}
		});
		fcoinView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With buyType 1 and no ready user, choosing fcoin sends message 234 and closes
				// the dialog instead of switching payType.
				if (buyType == 1 && !MyApplication.isUserReady()) {
					handler.obtainMessage(234).sendToTarget();
					dismiss();
				} else {
					payType = 0;
					updateButtons();
				}
			}
		});

		// A text that its branch above left unset is null, and its view shows nothing.
		priceView.setText(priceText);
		priceFcoinView.setText(priceFcoinText);
		nameView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线

		// With buyType 1 the confirm button gets its own label and tag. Without previousUser, the
		// select button asks the caller for a recipient with message 235, or sends 234 and closes
		// when payType is 0 and the user is not ready. With previousUser, bindUser applies it
		// immediately.
		if (buyType == 1) {
			confirmButton.setText(StringDecryptor.decrypt(""));
			confirmButton.setTag(StringDecryptor.decrypt(""));
			if (MyApplication.previousUser == null) {
				updateButtons();

				selectButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!MyApplication.isUserReady() && payType == 0) {
							handler.obtainMessage(234).sendToTarget();
							dismiss();
						} else {
							handler.obtainMessage(235).sendToTarget();
						}
					}
				});
			} else {
				bindUser(MyApplication.previousUser);
			}
		} else {
			confirmButton.setText(StringDecryptor.decrypt(""));
			confirmButton.setTag(StringDecryptor.decrypt(""));
			updateButtons();
		}
	}

	/**
	 * Hides select and recharge and shows the recipient row with the user object as its tag. It
	 * stores the id for the confirm message. updateButtons then sees the row VISIBLE, and it can
	 * still show recharge again if the balance is short.
	 */
	public void bindUser(User user) {
		selectButton.setVisibility(View.GONE);
		rechargeButton.setVisibility(View.GONE);
		confirmButton.setVisibility(View.VISIBLE);
		targetUserId = user.getUserId();
		giveWhoLayout.setVisibility(View.VISIBLE);
		giveWhoLayout.setTag(user);
		nameView.setText(user.getNickname());
		updateButtons();
	}

	/**
	 * Swaps the checkbox drawables to mark the chosen option, then picks the buttons. If the
	 * chosen price exceeds its balance, only recharge appears. Otherwise, a buyType other than 1
	 * shows confirm, and buyType 1 without previousUser shows select. A visible recipient row
	 * overrides both and shows confirm. Example: payType 1, getPrice 120 and balance 100 give
	 * confirm GONE and recharge VISIBLE. select is hidden first, so only these branches can reveal
	 * it.
	 */
	private void updateButtons() {
		selectButton.setVisibility(View.GONE);
		if (payType == 0) {
			savedVisibility = giveWhoLayout.getVisibility();
			fcoinView.setBackgroundResource(R.drawable.yh_default_checkbox2);
			coinView.setBackgroundResource(R.drawable.yh_default_checkbox1);
			if (goods.getFcoinPrice() > MyApplication.currentUser.getLongitude()) { // 用福币购物时
				// 判断余额是否足够
				confirmButton.setVisibility(View.GONE);
				rechargeButton.setVisibility(View.VISIBLE);
			} else {
				if (1 != buyType) {
					rechargeButton.setVisibility(View.GONE);
					confirmButton.setVisibility(View.VISIBLE);
				} else if (buyType == 1 && MyApplication.previousUser == null) {
					confirmButton.setVisibility(View.GONE);
					rechargeButton.setVisibility(View.GONE);
					selectButton.setVisibility(View.VISIBLE);
				}
				// A bound recipient means nothing is left to select, so confirm replaces select.
				if (savedVisibility == View.VISIBLE) {
					selectButton.setVisibility(View.GONE);
					rechargeButton.setVisibility(View.GONE);
					confirmButton.setVisibility(View.VISIBLE);
				}
			}
		} else if (payType == 1) {
			savedVisibility = giveWhoLayout.getVisibility();
			fcoinView.setBackgroundResource(R.drawable.yh_default_checkbox1);
			coinView.setBackgroundResource(R.drawable.yh_default_checkbox2);
			if (goods.getPrice() > MyApplication.currentUser.getLatitude()) { // 用币购物时
				// 判断余额是否足够
				confirmButton.setVisibility(View.GONE);
				rechargeButton.setVisibility(View.VISIBLE);
			} else {
				if (1 != buyType) {
					confirmButton.setVisibility(View.VISIBLE);
					rechargeButton.setVisibility(View.GONE);
				} else if (buyType == 1 && MyApplication.previousUser == null) {
					confirmButton.setVisibility(View.GONE);
					selectButton.setVisibility(View.VISIBLE);
					rechargeButton.setVisibility(View.GONE);
				}
				if (savedVisibility == View.VISIBLE) {
					selectButton.setVisibility(View.GONE);
					rechargeButton.setVisibility(View.GONE);
					confirmButton.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Values of 10000 and up skip df: they are divided by 10000 and joined as a plain double with
	 * a decrypted text, so 25000 gives 2.5 followed by that text. Smaller values go through df.
	 */
	public String formatPrice(double greet) {
		DecimalFormat df = new DecimalFormat(StringDecryptor.decrypt(""));
		//获得一个DecimalFormat对象，主要是设置小数问题
		new DecimalFormat(StringDecryptor.decrypt(""));
		if (greet >= 10000) {
			return greet / 10000 + StringDecryptor.decrypt("");
		}
		return df.format(greet);
	}

	/**
	 * Shared by the cancel, confirm and recharge buttons and the anonymous row, and dispatched on
	 * the view id.
	 */
	public class ButtonClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btn_mall_dialog_cancel:
					dismiss();
					break;
				case R.id.btn_mall_dialog_confirm:
					// The dialog closes first. The tag set in setupViews picks message 412 or 411,
					// with arg1 payType, arg2 1 for anonymous or 0 otherwise, and obj
					// targetUserId, which is -1 when no recipient was bound.
					dismiss();
					String tag = (String) confirmButton.getTag();
					if (handler != null) {
						int isAnonymous = anonymousCheck.isChecked() ? 1 : 0;
						if (TextUtils.equals(tag, StringDecryptor.decrypt(""))) {
							handler.obtainMessage(412, payType, isAnonymous,
									targetUserId).sendToTarget();
						} else if (TextUtils.equals(tag, StringDecryptor.decrypt(""))) {
							handler.obtainMessage(411, payType, isAnonymous,
									targetUserId).sendToTarget();
						}
					}
					break;
				case R.id.btn_mall_dialog_recharge:
					dismiss();
					// payType travels as arg1, so the caller can see which payment option was
					// selected.
					handler.obtainMessage(400, payType).sendToTarget();
					break;
				case R.id.mall_dialog_anonymous_ll:
					// Toggling fires the checkbox's own change listener as well.
					if (anonymousCheck.isChecked()) {
						anonymousCheck.setChecked(false);
					} else {
						anonymousCheck.setChecked(true);
					}
					break;
			}
		}
	}
}
