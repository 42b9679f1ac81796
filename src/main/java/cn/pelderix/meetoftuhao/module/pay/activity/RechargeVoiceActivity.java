/*
 * Shows the coin recharge page. On create it snapshots the formatted coin balance, then fetches
 * recharge options as action 111 and fills PayTagAdapter. A click on an item comes back through
 * messageHandler as message 33 and opens PayActivity1 with the chosen PayTag. On resume, a set
 * jm_charge_success preference triggers a balance request (action 120) whose reply updates the
 * balance text. The top-bar back button and any key both compare the current formatted balance
 * with the snapshot, and ask through PayPromptDialog before leaving when it is unchanged.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.json.ResponseParser;
import cn.pelderix.meetoftuhao.module.agoracall.helper.AgoraCallHelper;
import cn.pelderix.meetoftuhao.module.base.view.TopDefaultBar;
import cn.pelderix.meetoftuhao.module.date.activity.ChargeCreateDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.ChargeReplyDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.FreeReplyDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.ReplyListActivity;
import cn.pelderix.meetoftuhao.module.message.activity.ChatFragmentActivity;
import cn.pelderix.meetoftuhao.module.pay.adapter.PayTagAdapter;
import cn.pelderix.meetoftuhao.module.pay.view.PayPromptDialog;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.AppStateUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.net.upload.HttpResponse;
import frame.storage.PrefsHelper;

import java.text.DecimalFormat;
import java.util.Vector;

import org.json.JSONObject;

/**
 * 充值币购买页面
 */
public class RechargeVoiceActivity extends BaseActivity {

    /**
     * Created in onCreate with no data; its rows are supplied only when the action 111 reply
     * arrives.
     */
    private PayTagAdapter adapter = null;
    private TextView balanceText;
    private TextView limit_money;

    private TextView silver_tv;
    private LinearLayout silver_ll;
    private ListView silver_lv;
    /**
     * Receives item clicks from PayTagAdapter; only what 33 is handled, with the clicked PayTag
     * carried in obj.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {

                case 33:
                    //点击充值条目 item
                    payTag = (PayTag) message.obj;
                    // The title is overwritten before the tag is handed to the payment page.
                    payTag.setTitle("Recharge");
                    // Reporting happens before navigation, using the target class that onCreate
                    // may have stored in MyApplication.
                    reportReturnSource();
                    Intent intent = new Intent();
                    intent.setClass(RechargeVoiceActivity.this, PayActivity1.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(cn.pelderix.meetoftuhao.StringDecryptor.decrypt(""), payTag);
                    // Forwards the same return code this page was opened with, which is 0 when the
                    // launcher sent none.
                    bundle.putInt("int_jump_class_after_buy_coin_success", jump_after_buy_coin);
                    intent.putExtras(bundle);
                    RechargeVoiceActivity.this.startActivity(intent);
                    break;
            }
        }
    };
    /**
     * 点击充值那一项
     */
    private PayTag payTag;
    /**
     * 初始化时候有多少coin
     */
    private String balance_tv;
    /**
     * 购买成功后需要返回到的目标
     */

    private int jump_after_buy_coin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Optional class to return to after paying; it is stored globally only when present, so an
        // earlier target otherwise stays in place.
        Class target = (Class) getIntent().getSerializableExtra("jump_class_after_openvip_success");
        jump_after_buy_coin = getIntent().getIntExtra("int_jump_class_after_buy_coin_success", 0);

        // Balance at entry, grouped with no decimals (12345 becomes "12,345"); later compared as
        // text to tell whether a recharge changed the balance.
        balance_tv = "" + new DecimalFormat("#,##0").format(MyApplication.currentUser.getCoin());

        AppStateUtils.reportLogout();
        AppStateUtils.reportBind();
        if (target != null) {
            MyApplication.targetActivityClass = target;
        }

        // Without a logged-in user the page hands off to ActivityNavigator and finishes at once,
        // skipping the layout and both requests.
        if (MyApplication.getCurrentUserId() == null) {
            ActivityNavigator.startActivityIfLoggedIn(getActivityInstance(), RechargeVoiceActivity.class);
            finish();
        } else {
            setContentView(R.layout.yh_pay_finance_voice_recharge);

            silver_tv = (TextView) findViewById(R.id.yh_pay_voice_silver_tv);
            silver_lv = (ListView) findViewById(R.id.yh_pay_voice_silver_lv);
            silver_ll = (LinearLayout) findViewById(R.id.yh_pay_voice_silver_ll);
            balanceText = (TextView) findViewById(R.id.yh_pay_voice_balance_silver_tv);
            limit_money = (TextView) findViewById(R.id.yh_pay_voice_limit_money_tv);

            //jump_after_buy_coin == 1 且开关打开时显示银钻收听
            if (AgoraCallHelper.isCallEnabled() && jump_after_buy_coin == 1) {
                silver_ll.setVisibility(View.VISIBLE);
                //赠送语音时长
                String silver_frist = "" + new DecimalFormat("#,##0").format(MyApplication.userConfig.getCallPrice());
                silver_tv.setText(silver_frist + checkDate());
            } else {
                silver_ll.setVisibility(View.GONE);
            }

            balanceText.setText("" + new DecimalFormat("#,##0").format(MyApplication.currentUser.getCoin()));

            TopDefaultBar topDefaultBar = new TopDefaultBar(getActivityInstance(), findViewById(R.id.yh_top));
            topDefaultBar.updateContent(R.drawable.x_yh_top_back, "");


            topDefaultBar.leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An unchanged balance means nothing was bought, so the exit prompt is shown;
                    // any change closes the page directly.
                    if (balance_tv.equals("" + new DecimalFormat("#,##0").format(MyApplication.currentUser.getCoin()))) {
                        //只是查看了价格的没有提交支付
                        confirmExit();
                    } else {
                        finish();
                    }
                }
            });
            /**
             * messageHandler  item点击
             */
            adapter = new PayTagAdapter(getActivityInstance(), null, messageHandler);

            silver_lv.setAdapter(adapter);

            // The loading dialog is dismissed at the top of onJsonResponse; id 111 routes the
            // reply to the option-list branch.
            showLoadingDialog(null);
            RequestFactory.buildToggleRequest(false).execute(getActivityInstance(), 111);

        }
    }


    /**
     * Builds the duration text from the configured minutes. Whole hours are used only when the
     * hour count exceeds 1 and no minutes remain; otherwise the full minute count is used. For
     * example, 120 gives "2" and 90 gives "90".
     */
    private String checkDate() {
        /** 加时长*/
        int minutes = MyApplication.userConfig.getCallDuration();
        int hour = minutes / 60;
        String time = "";
        if (hour > 1) {
            time = "" + minutes / 60;
        }
        int minutes_time = minutes % 60;
        if (minutes_time == 0) {
            time += "";
        } else {
            time = minutes + "";
        }
        return time;
    }


    /**
     * Maps the stored return target to one report call; a null target or any other class reports
     * nothing.
     */
    private void reportReturnSource() {
        if (MyApplication.targetActivityClass != null) {
            if (MyApplication.targetActivityClass == ChargeCreateDateActivity.class) {
                AppStateUtils.reportScan();
            } else if (MyApplication.targetActivityClass == ReplyListActivity.class) {
                AppStateUtils.reportNotice();
            } else if (MyApplication.targetActivityClass == FreeReplyDateActivity.class) {
                AppStateUtils.reportUpload();
            } else if (MyApplication.targetActivityClass == ChargeReplyDateActivity.class) {
                AppStateUtils.reportRetry();
            } else if (MyApplication.targetActivityClass == ChatFragmentActivity.class) {
                AppStateUtils.reportComment();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, including the first, so a set flag refreshes the balance as
        // soon as the page opens.
        if (PrefsHelper.getBoolean("jm_charge_success")) {
            //充值成功
            showLoadingDialog("refresh_balance");
            RequestFactory.buildBalanceRequest().execute(getActivityInstance(), 120, "refresh_balance");
        }
    }


    @Override
    public void onJsonResponse(HttpResponse response, int actionId) {
        // The dialog is closed before parsing, for both request ids.
        dismissProgressDialog();

        JSONObject json = response.getJson();
        /**
         * error 0是成功
         */
        int error = json.optInt("");
        // A non-zero status shows the server message, and both branches below are skipped.
        if (error != 0) {
            showToast("" + json.optString("msg"));
        }
        if (error == 0) {
            //加载支付方式选项
            if (actionId == 111) {
                Vector<PayTag> payTags = ResponseParser.parsePayTagVector(json);
                adapter.setPayTags(payTags);
                // The limit is truncated to int, so 500.9 shows as 500; a missing field parses as
                // NaN, casts to 0 and hides the line.
                int rechargemoney_limit = (int) json.optDouble("rechargemoney_limit");
                limit_money.setVisibility(rechargemoney_limit > 0 ? View.VISIBLE : View.GONE);
                // The text is set even when the line is hidden.
                limit_money.setText("*每个账号限充值" + (rechargemoney_limit) + "");
            }
        }
        if (error == 0){
            if (actionId == 120) {
                dismissProgressDialog();
                // Stores the returned coin and fcoin through MyApplication, then redraws the
                // balance from MyApplication.currentUser, which the exit checks also read.
                MyApplication.updateLocation(json.optDouble("coin"), json.optDouble("fcoin"));
                balanceText.setText("" + new DecimalFormat("#,##0").format(MyApplication.currentUser.getCoin()));
            }
        }


    }


    /**
     * onStay is empty, so choosing to stay just closes the dialog; onExit finishes the page.
     */
    private void confirmExit() {
        PayPromptDialog dialog = new PayPromptDialog(this, 1);
        dialog.setListener(new PayPromptDialog.ActionListener() {
            @Override
            public void onStay() {

            }

            @Override
            public void onExit() {
                finish();
            }
        });
        dialog.show();
    }


    @Override
    public boolean superOnKeyDown(int keyCode, KeyEvent event) {
        boolean out = false;
        if (balance_tv.equals("" + new DecimalFormat("#,##0").format(MyApplication.currentUser.getCoin()))) {
            //只是查看了价格的没有提交支付
            confirmExit();
            out = true;
        } else {
            out = super.superOnKeyDown(keyCode, event);
        }
        return out;
    }

}
