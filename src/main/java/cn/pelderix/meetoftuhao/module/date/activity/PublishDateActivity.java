/*
 * Shows the appointment messages of the user id stored in preferences in an
 * AppointmentListFragment, and lets the viewer apply to one. When that id is the logged-in user's
 * own, the adapter and fragment get a key built from the id and the manage button is shown;
 * otherwise they get null. The handler takes code 36 with a row index, checks the entry's state
 * and may send a contact request of type 444. A successful reply messages the host over chat,
 * updates the conversation records and marks the entry with rank 1.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.module.date.fragment.AppointmentListFragment;
import cn.pelderix.meetoftuhao.module.date.adapter.PushListDateAdapter;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.ImMessageHandler;
import cn.pelderix.meetoftuhao.utils.JsonBuilder;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.analytics.Analytics;
import frame.base.bean.PageList;
import frame.net.upload.HttpResponse;
import frame.storage.PrefsHelper;

import org.json.JSONObject;

public class PublishDateActivity extends BaseActivity{

    /**
     * Code 36: msg.obj is an Integer index into messages. The entry is kept in selectedMessage
     * because the 444 reply needs it later.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 36:
                    selectedMessage = (AppointmentMessage) messages.get((Integer)msg.obj);
                    handleAppointment(selectedMessage);
                    break;
            }
        }
    };


    private LinearLayout backLayout;
    private LinearLayout topLayout;
    private LinearLayout manageLayout;
    private AppointmentListFragment dateListFragment;
    private PushListDateAdapter pushAdapter;
    /**
     * In the owner case it is replaced by the adapter's own page list, so the handler's index
     * reads the rows the adapter shows.
     */
    private PageList<AppointmentMessage> messages;

    /**
     * Whose appointments are shown; it is compared with the logged-in id to choose owner mode.
     */
    private long userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_date_publishdate);
        // Must be read before checkDate, which compares it to decide whether the manage button
        // shows.
        userId = PrefsHelper.getLong(StringDecryptor.decrypt(""));
        checkDate();
        messages = new PageList<>();

        // Same owner test as in checkDate; the two must stay in step.
        if (MyApplication.currentUser.getUserId().longValue()==userId) {
            pushAdapter = new PushListDateAdapter(getActivityInstance(),
                    messages, StringDecryptor.decrypt("")+userId, handler);
            dateListFragment =
                    new AppointmentListFragment(pushAdapter, StringDecryptor.decrypt("")+userId,
                            this.userId, true);
            messages = pushAdapter.getPageList();
        } else {
            pushAdapter = new PushListDateAdapter(getActivityInstance(),
                    messages, null, handler);
            dateListFragment =
                    new AppointmentListFragment(pushAdapter, null, this.userId, true);
        }
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.date_publishdate_cont_rl, dateListFragment);
        fragmentTransaction.commit();
    }
    private FragmentTransaction fragmentTransaction;

    /**
     * Time of the last accepted tap on the top bar, for the 500 ms debounce below.
     */
    long lastClickTime;
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.date_publishdate_back_ly:
                    finish();
                    break;
                // Resets the date news counter before opening the manage list.
                case R.id.date_publishdate_gl_ly:
                    MyApplication.configHolder.setDateNewsCount(0);
                    Intent intent2 =
                            new Intent(getActivityInstance(), CreateDateListActivity.class);
                    startActivity(intent2);
                    break;
                case R.id.date_publishdate_top_ly:
                    long currentTime = System.currentTimeMillis();
                    // Taps within 500 ms of the last accepted one are ignored, e.g. taps at 1000
                    // and 1300 ms count once; Math.abs also accepts a tap if the clock went
                    // backwards. At the top the list refreshes, elsewhere the fling stops and it
                    // jumps to row 0.
                    if (Math.abs(currentTime - lastClickTime) > 500) {
                        lastClickTime = currentTime;
                        if (dateListFragment != null && dateListFragment.adapter != null && dateListFragment.listView != null) {
                            // 如果第一个可见条目是0 说明在以内的顶部
                            int fi = dateListFragment.listView.getFirstVisiblePosition();
                            if (fi == 0) {
                                dateListFragment.listView.triggerRefresh();
                            } else {
                                CommonUtils.stopFling(dateListFragment.listView);
                                dateListFragment.listView.setSelection(0);
                            }
                        }
                    }
                    break;
            }

        }
    };



    /**
     * Binds the header views. The manage button gets its listener and is made visible only for the
     * owner; otherwise it stays as the layout defines it.
     */
    void checkDate() {
        backLayout = (LinearLayout) findViewById(R.id.date_publishdate_back_ly);
        topLayout = (LinearLayout) findViewById(R.id.date_publishdate_top_ly);
        manageLayout = (LinearLayout) findViewById(R.id.date_publishdate_gl_ly);
        backLayout.setOnClickListener(clickListener);
        topLayout.setOnClickListener(clickListener);
        if (MyApplication.currentUser.getUserId().longValue()==userId) {
            manageLayout.setVisibility(View.VISIBLE);
            manageLayout.setOnClickListener(clickListener);
        }
    }

    private AppointmentMessage selectedMessage;
    /**
     * Refuses the viewer's own appointments with a toast, then branches on the getAge() value: 0
     * applies when getRank() is 0 and toasts when it is 1; 1 to 6 only toast, with 4, 5 and 6
     * sharing one; any other value does nothing.
     */
    private void handleAppointment(AppointmentMessage message) {
        int state = message.getAge();
        if (message.getHost().getUserId().longValue() == MyApplication.getCurrentUserId()) {
            showToast( StringDecryptor.decrypt(""));
            return;
        }
        switch (state) {
            case 0:
                if (message.getRank().intValue() == 0) {
                    applyForDate(message);
                } else if (message.getRank().intValue() == 1) {
                    showToast(StringDecryptor.decrypt(""));
                    return;
                }
                break;
            case 1:
                showToast( StringDecryptor.decrypt(""));
                break;
            case 2:
                showToast(StringDecryptor.decrypt(""));
                break;
            case 3:
                showToast( StringDecryptor.decrypt(""));
                break;
            case 4:
            case 5:
            case 6:
                showToast( StringDecryptor.decrypt(""));
                return;
        }
    }

    protected void applyForDate(AppointmentMessage message) {
        Double distance = message.getDistance();
        // Sends the request when the user is ready or the distance is null or truncates to 0 (0.7
        // gives 0); otherwise VipActivity opens instead.
        if (MyApplication.isUserReady() || distance == null || distance.intValue() == 0) {
            showLoadingDialog(StringDecryptor.decrypt(""));
            // Request type 444 routes the reply to onJsonResponse, where the loading dialog is
            // dismissed.
            RequestFactory.buildContactRequest(message.getId(), null, null,null, 0L,0).execute(getActivityInstance(), 444,StringDecryptor.decrypt(""));
        } else {
            openActivity(VipActivity.class);
        }
    }

    @Override
    public void onJsonResponse(HttpResponse response, int reqType) {
        super.onJsonResponse(response, reqType);
        JSONObject json = response.getJson();
        switch (reqType) {
            case 444:
                dismissProgressDialog();
                // A result code of 0 means success; otherwise the server's message text is shown.
                if (json.optInt(StringDecryptor.decrypt("")) == 0) {
                    // For users who are not ready, each successful apply adds one to the reply
                    // count.
                    if (!MyApplication.isUserReady()) {
                        MyApplication.userConfig.setReplyCount(MyApplication.userConfig.getReplyCount()+1);
                        Log.e(StringDecryptor.decrypt(""),
                                StringDecryptor.decrypt("") + MyApplication.userConfig.getReplyCount());
                    }
                    // The host's conversation is flagged and tied to this appointment id before
                    // the chat message goes out.
                    ImMessageHandler.saveConversationFlags("" + selectedMessage.getHost().getUserId().longValue(), null,Boolean.TRUE, Boolean.FALSE, "" + selectedMessage.getId().longValue());
                    //发送一条消息
                    String tag = StringDecryptor.decrypt("");
                    // The payload carries the appointment id, an id parsed from the reply
                    // (Long.parseLong throws if it is missing or not numeric) and the current user
                    // id.
                    String content = JsonBuilder.buildTimedJson(StringDecryptor.decrypt(""),selectedMessage.getId().longValue(),
                            Long.parseLong(json.optString(StringDecryptor.decrypt(""))), MyApplication.currentUser.getUserId().longValue(), StringDecryptor.decrypt(""));
                    ImMessageHandler.sendTextMessage(tag, "" + selectedMessage.getHost().getUserId().longValue(), content,null, 0);
                    ImMessageHandler.saveConversationCount("" + selectedMessage.getHost().getUserId().longValue(), 1);
                    ImMessageHandler.consumeUnreadNotice("" + selectedMessage.getHost().getUserId().longValue());

                    Analytics.logDateApply();


                    // Rank 1 sends a second tap on the same row to the rank-1 toast in
                    // handleAppointment instead of applying again.
                    selectedMessage.setRank(1);
                    pushAdapter.notifyDataSetChanged();
                    showToast(StringDecryptor.decrypt(""));
                } else {
                    showToast(json.optString(StringDecryptor.decrypt("")));
                }
                break;
        }
    }
}
