/*
 * Lets the user pay for a date reply, using the same star deduction as the create screen but
 * priced by the reply price. If MyApplication.isUserReady() is true, in onCreate or onNewIntent,
 * it opens FreeReplyDateActivity and finishes. refreshViews runs after the views are built and on
 * each resume: it computes the deduction, sets payAmount and switches the pay button between a
 * submit tag and a recharge tag. Submitting sends a check-in request (901) with startTime read
 * from preferences in onResume. On success it stores two values keyed by startTime and moves on to
 * FreeReplyDateActivity.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.view.TopBarView;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.AppStateUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.net.upload.HttpResponse;
import frame.storage.Logger;
import frame.storage.PrefsHelper;

import org.json.JSONObject;

public class ChargeReplyDateActivity extends BaseActivity implements View.OnClickListener {
    private TopBarView topBar;
    private RelativeLayout openVipLayout;
    private TextView openVipText;
    private Button payOrChargeBtn;// 支付按钮
    private TextView actualPayNumText;// 需要支付的星星数
    private TextView balanceLowText;// 星星余额不足
    private TextView deductibleCoinText;// 可抵扣的星星
    private TextView freeNumText;// 您有多少免费开启名额
    private TextView payPromptNumText;// 付费开启，支付多少星星
    private TextView deductibleDescText;// 抵扣说明
    private TextView balanceRemindText;// 星星余额提醒
    private ImageView deductibleRadioImg;// 是否抵扣
    /**
     * Read from preferences in onResume. It is sent with the check-in request and appended to the
     * preference keys written on success, so those values are stored per start time.
     */
    private long startTime;
    /**
     * Stars spent on the deduction in the last request, either deductibleTotal or 0. The 901
     * handler reads it to record which choice was made.
     */
    private long deductibleUsed; // 实际抵扣金额
    /**
     * Indexed by reply limit level minus one, so levels 1 to 9 map to its nine entries. Any other
     * level throws ArrayIndexOutOfBoundsException in refreshViews.
     */
    private String[] limitNumLabels = {StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")};

    /**
     * Stars the deduction consumes: always a multiple of ten and at most maxCoin.
     */
    private long deductibleTotal = 0L;//星星最大抵扣数量
    /**
     * Price units covered by the deduction, equal to deductibleTotal / 10.
     */
    private long deductibleCoin = 0L;//金星最大抵扣数量
    /**
     * Reply price times ten.
     */
    private long maxCoin;
    private long payAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish() only schedules the close, so the rest of onCreate still runs and builds the
        // views.
        if (MyApplication.isUserReady()) {
            openActivity(FreeReplyDateActivity.class);
            finish();
        }
        setContentView(R.layout.yh_date_charge_replydate);
        initTopBar();
        // Finds the views, wires the listeners, sets the initial deduction tag and runs the first
        // refreshViews.
        checkDate();
    }

    private void checkDate() {
        openVipLayout = (RelativeLayout) findViewById(R.id.yh_date_charge_replydate_open_vip_rl);
        openVipText = (TextView) findViewById(R.id.yh_date_charge_replydate_open_vip_tx);
        payOrChargeBtn = (Button) findViewById(R.id.yh_date_charge_replydate_payorcharge_btn);
        actualPayNumText = (TextView) findViewById(R.id.yh_date_charge_replydate_actualpay_num_tx);
        balanceLowText = (TextView) findViewById(R.id.yh_date_charge_replydate_balance_low_tx);
        deductibleCoinText = (TextView) findViewById(R.id.yh_date_charge_replydate_deductible_coin_tx);
        freeNumText = (TextView) findViewById(R.id.yh_date_charge_replydate_free_num_tx);
        payPromptNumText = (TextView) findViewById(R.id.yh_date_charge_replydate_pay_promt_num_tx);
        deductibleDescText = (TextView) findViewById(R.id.yh_date_charge_replydate_deductible_desc_tx);
        balanceRemindText = (TextView) findViewById(R.id.yh_date_charge_replydate_balance_remind_tx);
        deductibleRadioImg = (ImageView) findViewById(R.id.yh_date_charge_replydate_deductible_radio_img);
        // Must be set before refreshViews, whose applyDeductible branches on it.
        deductibleRadioImg.setTag(StringDecryptor.decrypt(""));
        deductibleRadioImg.setOnClickListener(this);
        payOrChargeBtn.setOnClickListener(this);
        openVipText.setOnClickListener(this);
        refreshViews();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // startTime has to be read before any pay click, since requestReplyDate sends it.
        startTime = PrefsHelper.getLong(StringDecryptor.decrypt(""));
        refreshViews();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Repeats the onCreate redirect when an existing instance receives a new intent.
        if (MyApplication.isUserReady()) {
            openActivity(FreeReplyDateActivity.class);
            finish();
        }
    }

    private void refreshViews() {
        // The prompt layout's visibility is rechecked on every refresh, not only at creation.
        if (MyApplication.isUserReady()) {
            openVipLayout.setVisibility(View.GONE);
        } else {
            openVipLayout.setVisibility(View.VISIBLE);
        }
        computeDeductible();
        freeNumText.setText(CommonUtils.getFormattedString(getActivityInstance(), new String[]{limitNumLabels[MyApplication.userConfig.getReplyLimitLevel() - 1]}, R.string.charge_reply_date_limit_num));
        payPromptNumText.setText(CommonUtils.formatDecimal(MyApplication.userConfig.getReplyDatePrice().doubleValue()) + StringDecryptor.decrypt(""));
        balanceRemindText.setText(CommonUtils.getFormattedString(getActivityInstance(), new String[]{"" + CommonUtils.formatDecimal(MyApplication.currentUser.getStarBalance().doubleValue())}, R.string.reply_date_balance_remind));

        applyDeductible(deductibleRadioImg.getTag());

    }

    private void applyDeductible(Object tag) {
        String deductString = (String) tag;
        // Here applyDeductible also sets the checkbox image and the deductible text's visibility,
        // so the click handler only has to flip the tag. A tag that matches neither state changes
        // only the price text and the button.
        if (TextUtils.equals(deductString, StringDecryptor.decrypt(""))) {
            deductibleRadioImg.setImageResource(R.drawable.deduction_box);
            // No deduction means the full reply price, e.g. maxCoin 30 gives 3.
            payAmount = maxCoin / 10L;
            deductibleCoinText.setVisibility(View.GONE);
        } else if (TextUtils.equals(deductString, StringDecryptor.decrypt(""))) {
            deductibleRadioImg.setImageResource(R.drawable.deduction_box_selct);
            // With the deduction, a price of 3 and a star balance of 25 give deductibleCoin 2 and
            // a payAmount of 1.
            payAmount = maxCoin / 10L - deductibleCoin;
            deductibleCoinText.setVisibility(View.VISIBLE);
        }
        actualPayNumText.setText(payAmount + StringDecryptor.decrypt(""));

        // Affordability is checked against getCoin(), not the star balance. parseLong needs
        // formatDecimal to return a whole number.
        long balanceStar = Long.parseLong(CommonUtils.formatDecimal(MyApplication.currentUser.getCoin().doubleValue()));
        // The tag set here decides, in submitPayment, whether the check-in is sent or recharge is
        // opened.
        if (balanceStar >= payAmount) {
            balanceLowText.setVisibility(View.GONE);
            payOrChargeBtn.setText(StringDecryptor.decrypt(""));
            payOrChargeBtn.setTag(StringDecryptor.decrypt(""));
        } else {
            balanceLowText.setVisibility(View.VISIBLE);
            payOrChargeBtn.setText(StringDecryptor.decrypt(""));
            payOrChargeBtn.setTag(StringDecryptor.decrypt(""));
        }
    }

    private void computeDeductible() {
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + MyApplication.currentUser.getStarBalance());
        maxCoin = Long.parseLong(CommonUtils.formatDecimal(MyApplication.userConfig.getReplyDatePrice().doubleValue())) * 10L;
        long balanceStar = Long.parseLong(CommonUtils.formatDecimal(MyApplication.currentUser.getStarBalance().doubleValue()));
        // Full cover applies when the balance is at least maxCoin; otherwise only whole tens
        // count. For example, a balance of 25 against a maxCoin of 30 gives deductibleCoin 2 and
        // deductibleTotal 20.
        if (balanceStar >= maxCoin) {
            deductibleTotal = maxCoin;
            deductibleCoin = maxCoin / 10L;
        } else {
            // Long division already drops the remainder, so Math.floor leaves the whole number
            // unchanged.
            deductibleCoin = Long.parseLong(CommonUtils.formatDecimal(Math.floor(Double.parseDouble("" + balanceStar / 10L))));
            deductibleTotal = deductibleCoin * 10L;
        }
        deductibleDescText.setText(CommonUtils.getFormattedString(getActivityInstance(), new String[]{"" + deductibleTotal, "" + deductibleCoin}, R.string.reply_date_deductible_desc));
        deductibleCoinText.setText(StringDecryptor.decrypt("") + deductibleCoin + StringDecryptor.decrypt(""));
    }

    private void initTopBar() {
        topBar = new TopBarView(getActivityInstance(), findViewById(R.id.yh_charge_reply_top));
        topBar.leftLayout.setVisibility(View.VISIBLE);
        topBar.titleText.setVisibility(View.VISIBLE);
        topBar.rightView.setVisibility(View.GONE);
        topBar.leftLayout.setOnClickListener(this);
        topBar.titleText.setText(StringDecryptor.decrypt(""));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_main_left_ll:
                finish();
                break;
            case R.id.yh_date_charge_replydate_payorcharge_btn:
                submitPayment();
                break;
            case R.id.yh_date_charge_replydate_open_vip_tx:
                // Opens VipActivity with FreeReplyDateActivity.class passed as an extra.
                openActivityWithClassExtra(VipActivity.class, StringDecryptor.decrypt(""), FreeReplyDateActivity.class);
                break;
            case R.id.yh_date_charge_replydate_deductible_radio_img:
                // Flips the tag between the two states, then lets applyDeductible recompute
                // payAmount, the image and the button.
                String deductible = (String) deductibleRadioImg.getTag();

                if (TextUtils.equals(deductible, StringDecryptor.decrypt(""))) {
                    deductibleRadioImg.setTag(StringDecryptor.decrypt(""));
                    deductibleCoinText.setVisibility(View.VISIBLE);
                    applyDeductible(StringDecryptor.decrypt(""));
                } else if (TextUtils.equals(deductible, StringDecryptor.decrypt(""))) {
                    deductibleRadioImg.setTag(StringDecryptor.decrypt(""));
                    deductibleCoinText.setVisibility(View.GONE);
                    applyDeductible(StringDecryptor.decrypt(""));
                }
                break;
            default:
                break;
        }

    }

    private void submitPayment() {
        String charge = (String) payOrChargeBtn.getTag();
        if (TextUtils.equals(charge, StringDecryptor.decrypt(""))) {
            requestReplyDate(1);
        } else if (TextUtils.equals(charge, StringDecryptor.decrypt(""))) {
            AppStateUtils.reportDownload();
            // Opens recharge with this class passed as an extra, after reporting the event.
            openActivityWithClassExtra(RechargeVoiceActivity.class, StringDecryptor.decrypt(""), ChargeReplyDateActivity.class);
        }
    }

    private void requestReplyDate(int checkinType) {
        String deductible = (String) deductibleRadioImg.getTag();
        // Reset on each request, so a request without a deduction records 0 even after an earlier
        // deducted attempt.
        deductibleUsed = 0L;
        if (TextUtils.equals(deductible, StringDecryptor.decrypt(""))) {
            deductibleUsed = deductibleTotal;
        }
        showLoadingDialog(StringDecryptor.decrypt(""));
        // checkinType, startTime, payAmount and deductibleUsed go into the check-in request, and
        // its response comes back as code 901.
        RequestFactory.buildCheckinRequest(checkinType, startTime, Double.parseDouble("" + payAmount), Double.parseDouble("" + deductibleUsed)).execute(getActivityInstance(), 901, StringDecryptor.decrypt(""));
    }

    @Override
    public void onJsonResponse(HttpResponse response, int requestCode) {
        JSONObject result = response.getJson();
        switch (requestCode) {
            case 901://付费预约
                // The dialog is closed on both outcomes.
                dismissProgressDialog();
                if (result.optInt(StringDecryptor.decrypt("")) == 0) {
                    showToast(StringDecryptor.decrypt(""));
                    MyApplication.updateLocation(Double.valueOf(result.optDouble(StringDecryptor.decrypt(""))), Double.valueOf(result.optDouble(StringDecryptor.decrypt(""))));
                    // Both keys end with startTime, so each start time keeps its own records. The
                    // second key stores 1 when no stars were used and 2 otherwise.
                    PrefsHelper.putString(StringDecryptor.decrypt("") + startTime, StringDecryptor.decrypt(""));
                    // 记录抵扣方式：1 未抵扣，2 已抵扣
                    PrefsHelper.putString(StringDecryptor.decrypt("") + startTime, "" + (deductibleUsed == 0L ? 1 : 2));
                    // On success the screen moves to FreeReplyDateActivity and closes. On failure
                    // it stays open and shows the server's message.
                    openActivity(FreeReplyDateActivity.class);
                    finish();
                } else {
                    showToast(result.optString(StringDecryptor.decrypt("")));
                }
                break;
            default:
                break;
        }
    }
}
