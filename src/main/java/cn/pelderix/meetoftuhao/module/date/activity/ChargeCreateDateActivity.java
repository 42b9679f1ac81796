/*
 * Lets the user pay to publish a pending date and optionally lower the price with stars. onCreate
 * builds the views and loads the cached CreateDate and an optional image File. refreshViews runs
 * on create and on every resume: computeDeductible fixes the star deduction, then applyDeductible
 * derives payAmount and gives the pay button either the tag that submits or the tag that opens
 * recharge. A pay click with an image first uploads it (request 333), and a successful upload
 * passes the returned order number into the create request (112); without an image, 112 is sent
 * directly. A successful 112 response resets several stored preferences and returns to
 * CreateDateActivity.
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
import cn.pelderix.meetoftuhao.bean.CreateDate;
import cn.pelderix.meetoftuhao.module.base.view.TopBarView;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.AppStateUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.analytics.Analytics;
import frame.net.upload.HttpResponse;
import frame.storage.DataCache;
import frame.storage.PrefsHelper;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONObject;

public class ChargeCreateDateActivity extends BaseActivity implements View.OnClickListener {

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
    private long startTime;
    /**
     * Image to upload before the date is created. It is null when the cache holds no File under
     * its key, and in that case the create request is sent without an upload.
     */
    private File dateFile;
    /**
     * Date draft handed over through DataCache. requestCreateDate writes payAmount, deductAmount
     * and, after an upload, orderNo into it before sending, so it must be non-null by the time of
     * a pay click.
     */
    private CreateDate createDate;
    private String orderNo;
    private String[] limitNumLabels = {StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")};

    /**
     * Stars the deduction actually consumes. It is always a multiple of ten and never more than
     * maxCoin.
     */
    private long deductibleTotal = 0L;//星星最大抵扣数量
    /**
     * Price units the deduction removes, equal to deductibleTotal / 10 and capped at the full
     * price.
     */
    private long deductibleCoin = 0L;//金星最大抵扣数量
    /**
     * Price times ten, the star cost of covering the whole price. Dividing it by 10 gives the
     * price back.
     */
    private long maxCoin;
    /**
     * Amount left to pay after the optional deduction. applyDeductible sets it and
     * requestCreateDate sends it as createDate.payAmount.
     */
    private long payAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_date_charge_createdate);
        initTopBar();
        initViews();
        // checkDate only has to run before a pay click, because none of the views read createDate
        // or dateFile.
        checkDate();
    }

    private void checkDate() {
        // The cached value is fetched twice and cast only when it is a File. Any other type, or a
        // missing entry, leaves dateFile null instead of throwing ClassCastException.
        dateFile = new DataCache<>().get(StringDecryptor.decrypt("")) instanceof File ? (File) new DataCache<>().get(StringDecryptor.decrypt("")) : null;
        // This cast is unchecked. A cached value of another type throws ClassCastException here,
        // and a missing entry gives null.
        createDate = (CreateDate) new DataCache<>().get(StringDecryptor.decrypt(""));
    }

    private void initViews() {
        openVipLayout = (RelativeLayout) findViewById(R.id.yh_date_charge_createdate_open_vip_rl);
        openVipText = (TextView) findViewById(R.id.yh_date_charge_createdate_open_vip_tx);
        payOrChargeBtn = (Button) findViewById(R.id.yh_date_charge_createdate_payorcharge_btn);
        actualPayNumText = (TextView) findViewById(R.id.yh_date_charge_createdate_actualpay_num_tx);
        balanceLowText = (TextView) findViewById(R.id.yh_date_charge_createdate_balance_low_tx);
        deductibleCoinText = (TextView) findViewById(R.id.yh_date_charge_createdate_deductible_coin_tx);
        freeNumText = (TextView) findViewById(R.id.yh_date_charge_createdate_free_num_tx);
        payPromptNumText = (TextView) findViewById(R.id.yh_date_charge_createdate_pay_promt_num_tx);
        deductibleDescText = (TextView) findViewById(R.id.yh_date_charge_createdate_deductible_desc_tx);
        balanceRemindText = (TextView) findViewById(R.id.yh_date_charge_createdate_balance_remind_tx);
        deductibleRadioImg = (ImageView) findViewById(R.id.yh_date_charge_createdate_deductible_radio_img);

        // Puts the deduction choice in one of its two tag states. refreshViews and the click
        // handler both branch on this tag, so it must be set before refreshViews runs below.
        deductibleRadioImg.setTag(StringDecryptor.decrypt(""));
        deductibleRadioImg.setOnClickListener(this);
        payOrChargeBtn.setOnClickListener(this);
        openVipText.setOnClickListener(this);

        // The prompt layout is shown only when MyApplication.isUserReady() is false.
        if (MyApplication.isUserReady()) {
            openVipLayout.setVisibility(View.GONE);
        } else {
            openVipLayout.setVisibility(View.VISIBLE);
        }
        refreshViews();
    }

    @Override
    protected void onResume() {
        // Balances are read from MyApplication on each resume. Values changed while another
        // screen, such as recharge or VIP, was on top therefore show here on return.
        startTime = PrefsHelper.getLong(StringDecryptor.decrypt(""));
        refreshViews();
        super.onResume();
    }


    private void refreshViews() {
        // Must run before applyDeductible below, which uses the maxCoin and deductibleCoin set
        // here.
        computeDeductible();

        // The label is chosen by MyApplication.isUserReady(), and either one is filled with the
        // free date limit.
        int labelRes = MyApplication.isUserReady() ? R.string.free_create_date_num_vip : R.string.free_create_date_num_novip;
        freeNumText.setText(CommonUtils.getFormattedString(getActivityInstance(), new String[]{"" + MyApplication.userConfig.getFreeDateLimit()}, labelRes));

        payPromptNumText.setText(CommonUtils.formatDecimal(MyApplication.userConfig.getCreateDatePrice().doubleValue()) + StringDecryptor.decrypt(""));
        balanceRemindText.setText(CommonUtils.getFormattedString(getActivityInstance(), new String[]{"" + CommonUtils.formatDecimal(MyApplication.currentUser.getStarBalance().doubleValue())}, R.string.reply_date_balance_remind));

        // Re-applies whatever deduction choice the radio image's tag currently holds.
        applyDeductible(deductibleRadioImg.getTag());

    }


    private void applyDeductible(Object tag) {
        // A tag that matches neither state leaves payAmount at its previous value.
        String deductString = (String) tag;

        if (TextUtils.equals(deductString, StringDecryptor.decrypt(""))) {
            // No deduction means the full price is paid, e.g. maxCoin 50 gives 5.
            payAmount = maxCoin / 10L;
        } else if (TextUtils.equals(deductString, StringDecryptor.decrypt(""))) {
            // With the deduction, the covered units come off the price, e.g. price 5 minus
            // deductibleCoin 3 gives 2.
            payAmount = maxCoin / 10L - deductibleCoin;
        }
        actualPayNumText.setText(payAmount + StringDecryptor.decrypt(""));

        // The affordability check uses getCoin(), a different balance from the getStarBalance()
        // that funds the deduction. Long.parseLong throws NumberFormatException unless
        // formatDecimal returns a whole-number string.
        long balanceStar = Long.parseLong(CommonUtils.formatDecimal(MyApplication.currentUser.getCoin().doubleValue()));
        // If the balance is enough, the button gets the tag that submitPayment turns into
        // requestCreateDate. Otherwise it gets the tag that opens recharge, and the low-balance
        // notice is shown.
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
        // maxCoin is the price times ten, e.g. a price of 5 gives 50.
        maxCoin = Long.parseLong(CommonUtils.formatDecimal(MyApplication.userConfig.getCreateDatePrice().doubleValue())) * 10L;
        long balanceStar = Long.parseLong(CommonUtils.formatDecimal(MyApplication.currentUser.getStarBalance().doubleValue()));
        // The deduction covers the full price when the star balance reaches maxCoin. Otherwise
        // only whole tens of stars count: a balance of 37 gives deductibleCoin 3 and
        // deductibleTotal 30, leaving 7 stars unused.
        if (balanceStar >= maxCoin) {
            deductibleTotal = maxCoin;
            deductibleCoin = maxCoin / 10L;
        } else {
            // balanceStar / 10L is already long division, so Math.floor and the string round trip
            // leave the whole number unchanged. The parse still needs formatDecimal to return an
            // integer string.
            deductibleCoin = Long.parseLong(CommonUtils.formatDecimal(Math.floor(Double.parseDouble("" + balanceStar / 10L))));
            deductibleTotal = deductibleCoin * 10L;
        }
        deductibleDescText.setText(CommonUtils.getFormattedString(getActivityInstance(), new String[]{"" + deductibleTotal, "" + deductibleCoin}, R.string.reply_date_deductible_desc));
        deductibleCoinText.setText(StringDecryptor.decrypt("") + deductibleCoin + StringDecryptor.decrypt(""));
    }

    private void initTopBar() {
        topBar = new TopBarView(getActivityInstance(), findViewById(R.id.yh_charge_create_top));
        topBar.leftLayout.setVisibility(View.VISIBLE);
        topBar.titleText.setVisibility(View.VISIBLE);
        topBar.rightView.setVisibility(View.GONE);
        // The back area shares this activity's click listener, and onClick finishes the screen
        // when its id is clicked.
        topBar.leftLayout.setOnClickListener(this);
        topBar.titleText.setText(StringDecryptor.decrypt(""));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_main_left_ll:
                finish();
                break;
            case R.id.yh_date_charge_createdate_payorcharge_btn:
                submitPayment();
                break;
            case R.id.yh_date_charge_createdate_open_vip_tx:
                // Opens VipActivity with CreateDateActivity.class passed as an extra.
                openActivityWithClassExtra(VipActivity.class, StringDecryptor.decrypt(""), CreateDateActivity.class);
                break;
            case R.id.yh_date_charge_createdate_deductible_radio_img:
                // Flips between the two tag states, swaps the checkbox image, shows or hides the
                // deductible text, then recalculates payAmount and the button state.
                String deductible = (String) deductibleRadioImg.getTag();

                if (TextUtils.equals(deductible, StringDecryptor.decrypt(""))) {
                    deductibleRadioImg.setImageResource(R.drawable.deduction_box_selct);
                    deductibleRadioImg.setTag(StringDecryptor.decrypt(""));

                    deductibleCoinText.setVisibility(View.VISIBLE);
                    applyDeductible(StringDecryptor.decrypt(""));
                } else if (TextUtils.equals(deductible, StringDecryptor.decrypt(""))) {
                    deductibleRadioImg.setImageResource(R.drawable.deduction_box);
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
        // Branches on the tag that applyDeductible set most recently, so the action matches the
        // balance check from the last refresh or toggle.
        String charge = (String) payOrChargeBtn.getTag();
        if (TextUtils.equals(charge, StringDecryptor.decrypt(""))) {
            requestCreateDate(1);
        } else if (TextUtils.equals(charge, StringDecryptor.decrypt(""))) {
            AppStateUtils.reportReward();
            openActivityWithClassExtra(RechargeVoiceActivity.class, StringDecryptor.decrypt(""), ChargeCreateDateActivity.class);
        }
    }

    /**
     * Sends deductibleTotal, the stars spent, as deductAmount and payAmount as the amount paid,
     * e.g. 30 and 2 in the example above. The loading dialog stays up across both requests of the
     * upload path.
     */
    private void requestCreateDate(int checkinType) {
        // 抵扣的星星数
        long deductCoin = TextUtils.equals((String) deductibleRadioImg.getTag(), StringDecryptor.decrypt("")) ? deductibleTotal : 0L;

        showLoading(StringDecryptor.decrypt(""));

        createDate.payAmount = Double.parseDouble("" + payAmount);
        createDate.deductAmount = Double.parseDouble("" + deductCoin);

        // When there is an image, the create request is sent only from the 333 response handler,
        // after the upload returns an order number.
        if (dateFile != null) {
            try {
                // 先上传图片，成功后再提交创建约会信息
                RequestFactory.buildUploadFileRequest(dateFile).execute(getActivityInstance(), 333, StringDecryptor.decrypt(""));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // The upload never starts if the file cannot be opened, so the dialog is dismissed
                // here and no request follows.
                dismissProgressDialog();
            }
        } else {
            // 点击马上发布约会提交创建约会信息
            RequestFactory.buildCreateDateRequest(createDate).execute(getActivityInstance(), 112, StringDecryptor.decrypt(""));
        }

    }

    @Override
    public void onJsonResponse(HttpResponse response, int requestCode) {
        // Each case closes the progress dialog itself. Case 333 keeps it open on success because
        // request 112 follows.
        JSONObject result = response.getJson();
        switch (requestCode) {
            case 112://发布约会
                dismissProgressDialog();
                // A status field of 0 counts as success. Any other value shows the server's
                // message and keeps the screen open.
                if (result.optInt(StringDecryptor.decrypt("")) == 0) {
                    showToast(StringDecryptor.decrypt(""));
                    PrefsHelper.putString(StringDecryptor.decrypt(""), "" + createDate.dateType);
                    PrefsHelper.putLong(StringDecryptor.decrypt(""), response.getJson().optLong(StringDecryptor.decrypt("")));
                    PrefsHelper.putLong(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId().longValue());
                    PrefsHelper.putString(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                    // Five stored values are reset to null after a successful publish.
                    PrefsHelper.putString(StringDecryptor.decrypt(""), null);
                    PrefsHelper.putString(StringDecryptor.decrypt(""), null);
                    PrefsHelper.putString(StringDecryptor.decrypt(""), null);
                    PrefsHelper.putString(StringDecryptor.decrypt(""), null);
                    PrefsHelper.putString(StringDecryptor.decrypt(""), null);

                    // 清除其上的堆栈，回到约会主页
                    Intent stravYpage = new Intent(getActivityInstance(), CreateDateActivity.class);
                    // CLEAR_TOP together with SINGLE_TOP returns to an existing CreateDateActivity
                    // in the task, closes everything above it and delivers this intent to that
                    // instance instead of creating a new one.
                    stravYpage.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    stravYpage.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    stravYpage.putExtra(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                    getActivityInstance().startActivity(stravYpage);
                    // Increments the locally held created-date count.
                    MyApplication.userConfig.setCreatedDateCount(MyApplication.userConfig.getCreatedDateCount() + 1);//次数+1
                    MyApplication.updateLocation(Double.valueOf(result.optDouble(StringDecryptor.decrypt(""))), Double.valueOf(result.optDouble(StringDecryptor.decrypt(""))));
                    AppStateUtils.reportRate();
                    Analytics.trackCreateDate();
                    finish();
                } else {
                    showToast(response.getJson().optString(StringDecryptor.decrypt("")));
                }
                break;
            case 333:
                if (result.optInt(StringDecryptor.decrypt("")) == 0) {
                    // The order number returned by the upload is attached to the draft, so the
                    // create request that follows carries it.
                    orderNo = response.getJson().optString(StringDecryptor.decrypt(""));
                    createDate.orderNo = orderNo;
                    RequestFactory.buildCreateDateRequest(createDate).execute(getActivityInstance(), 112, StringDecryptor.decrypt(""));
                } else {
                    dismissProgressDialog();
                    showToast(response.getJson().optString(StringDecryptor.decrypt("")));
                }
                break;
            // Handles a paid reply result. It updates the location, opens FreeReplyDateActivity,
            // lowers the reply count by one and saves the user data before closing.
            case 901://付费预约
                dismissProgressDialog();
                if (result.optInt(StringDecryptor.decrypt("")) == 0) {
                    MyApplication.updateLocation(Double.valueOf(result.optDouble(StringDecryptor.decrypt(""))), Double.valueOf(result.optDouble(StringDecryptor.decrypt(""))));
                    openActivity(FreeReplyDateActivity.class);
                    MyApplication.userConfig.setReplyCount(MyApplication.userConfig.getReplyCount() - 1);
                    MyApplication.saveUserData();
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
