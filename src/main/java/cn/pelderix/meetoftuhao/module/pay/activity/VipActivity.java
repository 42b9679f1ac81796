/*
 * Shows the VIP purchase page. onCreate reads launch extras into fields and MyApplication, binds
 * the views, and requests the package list as action 123. That reply builds the package, privilege
 * and phone-bill lists. A package click returns through messageHandler (what 123) and opens
 * PayActivity1 with a PayTag priced after any coupon. refreshUserInfo switches between member and
 * non-member layouts from MyApplication.hasPositiveStatus() on every resume. Back and key exits
 * ask for confirmation only while that status is false, and the phone-list scroll Timer is
 * cancelled in onDestroy.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.bean.Vip;
import cn.pelderix.meetoftuhao.bean.VipTag;
import cn.pelderix.meetoftuhao.json.ResponseParser;
import cn.pelderix.meetoftuhao.module.date.view.PromptDialog;
import cn.pelderix.meetoftuhao.module.pay.adapter.PhoneBillAdapter;
import cn.pelderix.meetoftuhao.module.pay.adapter.PrivilegesAdapter;
import cn.pelderix.meetoftuhao.module.pay.adapter.VipTagAdapter;
import cn.pelderix.meetoftuhao.module.pay.view.PayPromptDialog;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.AppStateUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.analytics.Analytics;
import frame.net.upload.HttpResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class VipActivity extends BaseActivity {

    /**
     * VIP套餐
     */
    private ListView packageListView;

    /**
     * VIP套餐adapter
     */
    private VipTagAdapter packageAdapter;

    /**
     * VIP特权
     */
    private ListView privilegesListView;

    /**
     * VIP特权adapter
     */
    private PrivilegesAdapter privilegeAdapter;

    private Vip vip;

    private SimpleDraweeView headImage;
    private ImageView renewImage;
    private TextView nameText;
    private TextView endTimeText;

    private RelativeLayout isVipLayout;
    private LinearLayout noVipLayout;
    private LinearLayout phoneBillLayout;
    private LinearLayout phoneLayout;

    private RelativeLayout freeDescLayout;
    //设置开通VIP 是否来自充值 tag
    private boolean openedFromPay;
    private LinearLayout backLayout;
    /**
     * Default origin, replaced in checkDate only by a non-empty extra; bindViews uses it to choose
     * between the free description and the phone bill section.
     */
    private String source = StringDecryptor.decrypt("");

    //通话时长
    private ListView phoneListView;
    private PhoneBillAdapter phoneAdapter;
    /**
     * Created only when the reply has phone tags; its ticks run off the main thread, so each one
     * posts its scroll to the UI thread.
     */
    Timer scrollTimer;
    /**
     * The first tick increments before scrolling, so the first scroll target is index 5.
     */
    int scrollPosition = 4;
    /**
     * Rewritten on every package click from the clicked tag, then copied into the PayTag.
     */
    private Boolean vipFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppStateUtils.reportFeedback();

        // Extras are read before the layout is set, because bindViews consults source when
        // choosing sections.
        checkDate();
        setContentView(R.layout.vip_main);
        bindViews();

        //请求套餐
        showLoadingDialog("");
        // The reply arrives in onJsonResponse under case 123, which builds all three lists.
        RequestFactory.buildFeedbackRequest(1).execute(getActivityInstance(), 123);

        Analytics.trackVipPage();
    }

    private void checkDate() {
        // The extra is accepted only if it is a Class; any other value leaves target null and the
        // global target unchanged.
        Class target = getIntent().getSerializableExtra(StringDecryptor.decrypt("")) instanceof Class ? (Class) getIntent().getSerializableExtra(StringDecryptor.decrypt("")) : null;
        String currentString = getIntent().getStringExtra(StringDecryptor.decrypt(""));
        String sourceExtra = getIntent().getStringExtra(StringDecryptor.decrypt(""));
        // Defaults to false, which also skips the inbox report below.
        openedFromPay = getIntent().getBooleanExtra(StringDecryptor.decrypt(""), false);
        if (!TextUtils.isEmpty(sourceExtra)) {
            source = sourceExtra;
        }
        if (!TextUtils.isEmpty(currentString)) {
            MyApplication.currentString = currentString;
        }
        if (target != null) {
            MyApplication.targetActivityClass = target;
        }

        if (openedFromPay) {
            AppStateUtils.reportInbox();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the new extras; checkDate is not
        // re-run, only onResume's refresh.
        setIntent(intent);
    }

    /**
     * 刷新activity
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshUserInfo();
    }

    /**
     * 处理到期天数
     */
    private long daysUntil(String endTime) {
        // Returns whole days from now until endTime by dividing the millisecond gap by 86,400,000
        // with integer division, so 36 hours ahead gives 1. A past time gives a negative count,
        // and a null or unparsable endTime leaves 0.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(StringDecryptor.decrypt(""));
        long betweenDate = 0;
        try {
            Date date = new Date(System.currentTimeMillis());
            betweenDate = (simpleDateFormat.parse(endTime).getTime() - date.getTime()) / (60 * 60 * 24 * 1000);
        } catch (Exception exception) {

        }
        return betweenDate;
    }

    @Override
    public void onJsonResponse(HttpResponse response, int actionId) {
        // Dismissed once for every action id before branching.
        dismissProgressDialog();
        JSONObject json = response.getJson();
        Uri uri;
        switch (actionId) {
            case 114:
                if (json.optInt(StringDecryptor.decrypt("")) == 0) {
                    // A missing data object makes optString throw inside the try, so the failure
                    // shows a toast instead of starting an activity; ids 114 and 117 share this
                    // handling.
                    try {
                        JSONObject data = json.optJSONObject(StringDecryptor.decrypt(""));
                        uri = Uri.parse(data.optString(StringDecryptor.decrypt("")));
                        startActivity(new Intent(StringDecryptor.decrypt(""), uri));
                    } catch (Exception e) {
                        showToast(StringDecryptor.decrypt(""));
                    }
                } else {
                    showToast(response.getString(StringDecryptor.decrypt("")));
                }
                break;
            case 115:
                if (json.optInt(StringDecryptor.decrypt("")) == 0) {
                    // Info-only dialog: the cancel button is hidden, leaving only the confirm
                    // button.
                    PromptDialog dialog = new PromptDialog(this, R.style.Dialog);
                    dialog.setPromptText(response.getString(StringDecryptor.decrypt("")) + StringDecryptor.decrypt(""));
                    dialog.cancelButton.setVisibility(View.GONE);
                    dialog.confirmButton.setText(StringDecryptor.decrypt(""));
                    dialog.show();
                } else {
                    showToast(response.getString(StringDecryptor.decrypt("")));
                }
                break;
            case 116:
                if (json.optInt(StringDecryptor.decrypt("")) == 0) {
                    showToast(StringDecryptor.decrypt(""));
                } else {
                    showToast(response.getString(StringDecryptor.decrypt("")));
                }
                break;
            case 117:
                if (json.optInt(StringDecryptor.decrypt("")) == 0) {
                    try {
                        JSONObject data = json.optJSONObject(StringDecryptor.decrypt(""));
                        uri = Uri.parse(data.optString(StringDecryptor.decrypt("")));
                        startActivity(new Intent(StringDecryptor.decrypt(""), uri));
                    } catch (Exception e) {
                        showToast(StringDecryptor.decrypt(""));
                    }
                } else {
                    showToast(response.getString(StringDecryptor.decrypt("")));
                }
                break;
            case 123:
                //处理vip套餐
                if (json.optInt(StringDecryptor.decrypt("")) == 0) {
                    // vip is assigned before the package adapter exists, so messageHandler clicks
                    // can only reach it after this point.
                    vip = ResponseParser.parseVip(json);

                    packageAdapter = new VipTagAdapter(getActivityInstance(), vip.getVipTags(), messageHandler);
                    packageAdapter.setCoupon(vip.getCoupon());
                    packageListView.setAdapter(packageAdapter);
                    // Sized after the adapter is set, because fitListViewHeight measures rows
                    // through the adapter and does nothing without one.
                    fitListViewHeight(packageListView);

                    privilegeAdapter = new PrivilegesAdapter(getActivityInstance(), vip.getPrivileges(), messageHandler);
                    privilegesListView.setAdapter(privilegeAdapter);
                    fitListViewHeight(privilegesListView);
                    if (vip.getPhoneTags() != null && vip.getPhoneTags().size() > 0) {
                        phoneAdapter = new PhoneBillAdapter(getActivityInstance(), vip.getPhoneTags(), messageHandler);
                        phoneListView.setAdapter(phoneAdapter);
                        //循环滚动
                        scrollTimer = new Timer();
                        // Ticks every 2000 ms with no initial delay; with 6 rows the index goes 5,
                        // then wraps to 0, 1, and so on.
                        scrollTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        scrollPosition++;
                                        // The wrap uses the ListView's own row count, so it
                                        // follows whatever the adapter currently holds.
                                        if (scrollPosition >= phoneListView.getCount()) {
                                            scrollPosition = 0;
                                        }
                                        phoneListView.smoothScrollToPosition(scrollPosition);
                                    }
                                });
                            }
                        }, 0, 2000);
                    }
                } else {
                    showToast(response.getString(StringDecryptor.decrypt("")));
                }
                break;
        }
    }

    /**
     * listView 高度自适应
     */
    public static void fitListViewHeight(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {
            int totalHeight = 0;
            // measure(0, 0) passes an UNSPECIFIED spec, so each row reports its natural height,
            // measured in a fresh view without recycling.
            for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
                // listAdapter.getCount()返回数据项的数目
                View listItem = listAdapter.getView(i, null, listView);
                // 计算子项View的宽高
                listItem.measure(0, 0);
                //统计所有子项的总高度
                totalHeight += listItem.getMeasuredHeight();
            }
            //加上分割线总高度
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // Row heights plus one divider between each pair; for example, 3 rows of 100 px with a
            // 2 px divider give 304.
            params.height = totalHeight + (listView.getDividerHeight()) * (listAdapter.getCount() - 1);
            listView.setLayoutParams(params);
        }
    }

    /**
     * Handles package clicks from VipTagAdapter, where obj is the clicked row position.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                /**
                 * 点击支付
                 */
                case 123://点击支付按钮 发送消息
                    // A null position skips the whole purchase step.
                    Integer position = (Integer) msg.obj;
                    if (position != null) {

                        VipTag tag = (VipTag) vip.getVipTags().get(position);
                        PayTag payTag = new PayTag();
                        payTag.setTitle(tag.getTitle());
                        payTag.setProductId(tag.getTagId());
                        if (packageAdapter.getCoupon() != null) {
                            // The coupon amount is subtracted and the result floored at zero:
                            // price 30 with coupon 10 gives "20.0", and with coupon 50 gives
                            // "0.0".
                            double discountAmount = tag.getPrice() - packageAdapter.getCoupon().getAmount();
                            discountAmount = discountAmount > 0 ? discountAmount : 0;
                            payTag.setPrice(discountAmount + "");
                        } else {
                            payTag.setPrice(tag.getPrice() + "");
                        }
                        payTag.setDescription(tag.getDesc());
                        // This later setTitle replaces the package title set above.
                        payTag.setTitle(StringDecryptor.decrypt(""));
                        //加入VIP期限
                        payTag.setDuration(tag.getDuration() + "");
                        // Any non-zero flag on the tag counts as VIP.
                        if (tag.getVipFlag() == 0) {
                            vipFlag = false;
                        } else {
                            vipFlag = true;
                        }
                        payTag.setVip(vipFlag);
                        AppStateUtils.reportPagerClose();
                        //打开支付页面
                        Intent intent = new Intent();
                        intent.setClass(VipActivity.this, PayActivity1.class);
                        Bundle bundle = new Bundle();
                        // Passes the origin flag, the coupon (possibly null) and the priced tag to
                        // the payment page.
                        bundle.putBoolean(StringDecryptor.decrypt(""), openedFromPay);
                        bundle.putSerializable(StringDecryptor.decrypt(""), packageAdapter.getCoupon());
                        bundle.putSerializable(StringDecryptor.decrypt(""), payTag);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        //来自充值时上报条目点击
                        if (openedFromPay) {
                            // The product id is reported only when the page was opened from
                            // recharge.
                            AppStateUtils.reportChatValue("" + payTag.getProductId());
                        }
                    }
                    break;
            }
        }
    };
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.vip_back_ly:
                    // Same status test as superOnKeyDown, so the back area and hardware keys
                    // behave alike.
                    if (!MyApplication.hasPositiveStatus()) {
                        confirmExit();
                    } else {
                        finish();
                    }
                    break;
                case R.id.vip_renew_img://续约
                    openActivity(VipRenewActivity.class);
                    break;
            }
        }
    };

    private void bindViews() {
        phoneBillLayout = (LinearLayout) findViewById(R.id.vip_phone_bill_ll);
        phoneLayout = (LinearLayout) findViewById(R.id.vip_phone_ll);
        freeDescLayout = (RelativeLayout) findViewById(R.id.vip_novip_free_desc_rl);
        isVipLayout = (RelativeLayout) findViewById(R.id.vip_isvip_rl);
        noVipLayout = (LinearLayout) findViewById(R.id.vip_novip_ll);
        packageListView = (ListView) findViewById(R.id.vip_package_lv);
        phoneListView = (ListView) findViewById(R.id.vip_phone_lv);
        privilegesListView = (ListView) findViewById(R.id.vip_privileges_lv);
        headImage = (SimpleDraweeView) findViewById(R.id.vip_head_img);
        nameText = (TextView) findViewById(R.id.vip_name_tx);
        renewImage = (ImageView) findViewById(R.id.vip_renew_img);
        renewImage.setOnClickListener(clickListener);
        endTimeText = (TextView) findViewById(R.id.vip_endtime_tx);
        //返回
        backLayout = (LinearLayout) findViewById(R.id.vip_back_ly);
        backLayout.setOnClickListener(clickListener);
        //刷新信息
        refreshUserInfo();
        // When source equals the constant checked here, the free description replaces the phone
        // bill section; otherwise the reverse.
        if (TextUtils.equals(source, StringDecryptor.decrypt(""))) {
            freeDescLayout.setVisibility(View.VISIBLE);
            phoneBillLayout.setVisibility(View.GONE);
        } else {
            freeDescLayout.setVisibility(View.GONE);
            phoneBillLayout.setVisibility(View.VISIBLE);
        }
    }

    private void refreshUserInfo() {
        // Members see their name, avatar and remaining days; non-members see the offer sections
        // instead.
        if (MyApplication.hasPositiveStatus()) {
            isVipLayout.setVisibility(View.VISIBLE);
            noVipLayout.setVisibility(View.GONE);
            phoneLayout.setVisibility(View.GONE);
            nameText.setText(MyApplication.currentUser.getNickname());
            // The avatar path goes through CommonUtils.filterPrefix before being parsed as the
            // image Uri.
            headImage.setImageURI(Uri.parse(CommonUtils.filterPrefix(MyApplication.currentUser.getAvatar())));
            // The day count from daysUntil is placed between two fixed text pieces.
            endTimeText.setText(StringDecryptor.decrypt("") + daysUntil(MyApplication.currentUser.getVipEndTime()) + StringDecryptor.decrypt(""));
        } else {
            phoneLayout.setVisibility(View.VISIBLE);
            isVipLayout.setVisibility(View.GONE);
            noVipLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the scroll ticks so none post to the UI thread after the page is destroyed.
        if (scrollTimer != null) {
            scrollTimer.cancel();
            scrollTimer = null;
        }
    }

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
        // Applies to every key code; returns true after showing the prompt so the key counts as
        // handled.
        if (!MyApplication.hasPositiveStatus()) {
            confirmExit();
            out = true;
        } else {
            out = super.superOnKeyDown(keyCode, event);
        }
        return out;
    }
}
