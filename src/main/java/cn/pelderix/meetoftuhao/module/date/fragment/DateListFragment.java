/*
 * A fragment hosted by DateListActivity that lists appointments, with pull-to-refresh and paged
 * load-more. initData shows any cached CityDate and then always requests page one. Replies arrive
 * in onJsonResponse keyed by request id: 21 replaces the data and caches it, 22 appends a page, 4
 * removes a blocked item, and 444 marks a contact as sent and pushes an IM message. Row events
 * from DateListAdapter come back as messages to the handler passed to it, and their what codes
 * pick the action. Theme pushes from each page are spliced into the list, and cityData and adapter
 * are shared by every one of these paths.
 */
package cn.pelderix.meetoftuhao.module.date.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.Ad;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.CityDate;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.bean.DateThemePush;
import cn.pelderix.meetoftuhao.fragment.BaseFragment;
import cn.pelderix.meetoftuhao.json.ResponseParser;
import cn.pelderix.meetoftuhao.module.date.activity.DateListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.date.activity.SingleThemeActivity;
import cn.pelderix.meetoftuhao.module.date.adapter.DateListAdapter;
import cn.pelderix.meetoftuhao.module.date.view.ListOptionDialog;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.network.NetworkUtil;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.AppUtils;
import cn.pelderix.meetoftuhao.utils.AppStateUtils;
import cn.pelderix.meetoftuhao.utils.ImMessageHandler;
import cn.pelderix.meetoftuhao.utils.JsonBuilder;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.umeng.analytics.MobclickAgent;

import frame.analytics.Analytics;
import frame.net.upload.HttpResponse;
import frame.storage.DataCache;
import frame.storage.Logger;
import frame.storage.PrefsHelper;
import frame.view.RefreshListView;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

public class DateListFragment extends BaseFragment
{
    /**
     * Kept across onCreateView calls, so views and data are set up only once per fragment
     * instance.
     */
    private View             rootView;
    public RefreshListView listView;
    private TextView emptyText;

    /**
     * Set in onAttach; setupListView reads its scrollListener, so onAttach must run before the
     * view is created.
     */
    private DateListActivity        activity;
    private OnPageChangeListener    callback;
    private ListOptionDialog        dialog;

    private DataCache<CityDate> cache;
    private CityDate            cityData;

    /**
     * Set by the item-click message (what 36). The 444 reply reads its host and id, so it must
     * point at the message whose contact request is pending.
     */
    private AppointmentMessage    clickedMessage;

    private DateListAdapter adapter;

    /**
     * Written from arg1 of every what-10 message, even while a dialog is already showing, and read
     * when the request-4 reply arrives.
     */
    private int              pendingPosition;// 待删除的item的位置

    /**
     * The appointment opened in the detail screen; onActivityResult updates its rank.
     */
    private AppointmentMessage selectedMessage;

    /**
     * Request code for the detail screen, matched in onActivityResult.
     */
    private final int REQUEST_CODE = 150;

    /**
     * Called for ad clicks, with the ad's image URL as the package name. An installed package is
     * launched and taken off the primary list. Otherwise a file named after the package in the
     * public Downloads folder is opened if it is an APK; if it is missing and the network is up, a
     * download starts and the package is added and reported.
     */
    private void openOrDownloadFile(String packageName, String url) {
        if (AppUtils.isPackageInstalled(getContext(), packageName)) {
            AppUtils.launchApp(getActivity(), packageName);
            AppUtils.removeFromPrimaryList(packageName);
            return;
        }
        final String nameFileFile = StringDecryptor.decrypt("");

        File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File file = new File(downloadDir, packageName + nameFileFile);
        // If the name makes the path resolve outside Downloads, for example through "../", the
        // method returns without opening or downloading anything.
        if (!isInsideFolder(downloadDir, file)) {
            return;
        }

        if (AppUtils.fileExists(file)) {
            if (AppUtils.isApkFile(getContext(), file.getPath())) {
                AppUtils.openFileUri(getContext(), Uri.fromFile(file));
                AppUtils.addToPrimaryList(packageName);
            } else {
                showToast(StringDecryptor.decrypt(""));
            }
        } else if (NetworkUtil.isNetworkAvailable(getActivity())) {
            AppUtils.downloadFile(getContext(),url,file.getName());
            AppUtils.addToPrimaryList(packageName);
            Analytics.reportDownload(packageName);
            showToast(StringDecryptor.decrypt(""));
        } else {
            showToast(StringDecryptor.decrypt(""));
        }
    }

    /**
     * Compares canonical paths against the base plus a trailing separator. With a base of
     * /sdcard/Download, the path /sdcard/Downloads2/x fails because the prefix checked is
     * "/sdcard/Download/". The folder itself also fails, and an IOException while resolving either
     * path counts as outside.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 获取实例
     */
    public static DateListFragment newInstance(int pager) {
        // The pager index goes into the arguments bundle, so it survives when the fragment is
        // recreated.
        Bundle args = new Bundle();
        args.putInt(StringDecryptor.decrypt(""), pager);
        DateListFragment datelistNearbyByStatusFragment = new DateListFragment();
        datelistNearbyByStatusFragment.setArguments(args);
        return datelistNearbyByStatusFragment;
    }

    /**
     * 当fragment和activity绑定的时候，调用此方法，获取回调监听对象
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a DateListActivity. Any other host fails here with an unwrapped
        // ClassCastException, before the interface check below.
        this.activity = (DateListActivity) activity;
        try {
            callback = (OnPageChangeListener) activity;// 必须实现这个接口
        } catch (ClassCastException e) {
            // activitiy没有实现接口的异常信息
            throw new ClassCastException(
                activity.toString() + StringDecryptor.decrypt(""));
        }
    }

    public DateListFragment() {
        // An empty CityDate gives initViews a list to hand to the adapter before any data exists.
        cityData = new CityDate();
    }

    /**
     * 当fragment创建视图的时候，第一个回调的方法，初始化控件和资源
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.yh_datelist_nearby_listview, container, false);
            initViews();
            initData();
        }
        // A retained view may still belong to its old container. It is detached first, because
        // returning a view that has a parent makes the framework throw IllegalStateException.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initViews() {
        listView 	= (RefreshListView) rootView.findViewById(R.id.date_lv);
        emptyText 	= (TextView) rootView.findViewById(R.id.date_lv_nullTx);

        emptyText.setText(StringDecryptor.decrypt(""));

        setupListView();

        // The adapter starts with the constructor's empty list and gets the handler through which
        // row events return.
        adapter = new DateListAdapter(getActivity(), cityData.getAppointments(),handler);
        listView.setAdapter(adapter);
    }

    /**
     * 界面初始化
     */
    private void setupListView() {
        // Refresh is enabled and load-more stays off until a first-page reply reports more pages.
        listView.setHeaderLoading();
        listView.setOnRefreshListener(refreshListener);
        listView.setOnMyScrollListener(activity.scrollListener);
        listView.setCanRefresh(true);
        listView.setCanLoadMore(false);
        listView.setOnLoadListener(null);
    }

    /**
     * 从网络中加载数据，或者从缓存中加载
     */
    protected void initData() {
        cache = new DataCache<CityDate>();
        // Replaces cityData with the cached value, which may be null. The adapter keeps the list
        // from initViews unless the cache returned data.
        cityData = cache.get(StringDecryptor.decrypt(""));

        if (cityData != null) {
            adapter.setAppointments(cityData.getAppointments());
        }
        // The request goes out even on a cache hit, so cached data only fills the screen until the
        // reply arrives.
        loadFirstPage();
    }

    /**
     * 响应完成后回调的方法
     */
    @Override
    public void onJsonResponse(HttpResponse response, int requestId) {
        // The request id is the one given to execute. Each case treats a numeric status of 0 as
        // success and otherwise shows the server's message; ids not listed are ignored.
        super.onJsonResponse(response, requestId);
        JSONObject json = response.getJson();

        switch (requestId) {
            case 21:
                if (json.optInt(StringDecryptor.decrypt("")) == 0) {
                    cityData = ResponseParser.parseCityDate(response.getJson());
                    // The emptiness check runs before theme entries are inserted, so a page
                    // holding only themes still shows the empty text.
                    emptyText.setVisibility(cityData.getAppointments().isEmpty() ? View.VISIBLE : View.GONE);
                    appendThemes(cityData.getAppointments(), response.getJson());
                    onRefreshSuccess();
                    // Only first-page replies are written to the cache.
                    DataCache.put(StringDecryptor.decrypt(""), cityData);
                } else {
                    showToast(json.optString(StringDecryptor.decrypt("")));
                }
                break;
            case 22:
                if (json.optInt(StringDecryptor.decrypt("")) == 0) {
                    CityDate nextPageData = ResponseParser.parseCityDate(response.getJson());
                    // Themes are spliced into the new page before it is appended, so an afterId
                    // can only match an appointment on that same page.
                    appendThemes(nextPageData.getAppointments(), response.getJson());
                    cityData.getAppointments().addAll(nextPageData.getAppointments());
                    cityData.setHasMore(nextPageData.hasMore());
                    cityData.setNextPage(nextPageData.getNextPage());
                    onLoadMoreSuccess();
                } else {
                    showToast(json.optString(StringDecryptor.decrypt("")));
                }
                break;
            case 4:
                if (json.optInt(StringDecryptor.decrypt("")) == 0) {
                    // Removes the position recorded when the block dialog was opened.
                    removeItem(pendingPosition);
                } else {
                    showToast(json.optString(StringDecryptor.decrypt("")));
                }
                break;
            case 444:
                dismissLoading();
                if (json.optInt(StringDecryptor.decrypt("")) == 0) {
                    // When isUserReady is false, the stored reply count is incremented and logged.
                    if (!MyApplication.isUserReady()){
                        MyApplication.userConfig.setReplyCount(MyApplication.userConfig.getReplyCount()+1);
                        Logger.log(StringDecryptor.decrypt(""),StringDecryptor.decrypt("")+ MyApplication.userConfig.getReplyCount());
                    }

                    // Marks the conversation with the host, then sends a timed JSON message. The
                    // message carries the appointment id, an id from the reply parsed as a long,
                    // and the current user's id. Finally it sets the conversation count and
                    // consumes the host's unread notice.
                    ImMessageHandler.saveConversationFlags(clickedMessage.getHost().getUserId().longValue() + "", null, true, false, clickedMessage.getId().longValue() + "");
                    String type = StringDecryptor.decrypt("");
                    String content = JsonBuilder.buildTimedJson(
                        StringDecryptor.decrypt(""),
                        clickedMessage.getId(),
                        Long.parseLong(json.optString(StringDecryptor.decrypt(""))),
                        MyApplication.currentUser.getUserId(),
                        StringDecryptor.decrypt(""));
                    ImMessageHandler.sendTextMessage(type, clickedMessage.getHost().getUserId().longValue() + "", content, null, 0);
                    ImMessageHandler.saveConversationCount(clickedMessage.getHost().getUserId().longValue() + "", 1);
                    ImMessageHandler.consumeUnreadNotice(clickedMessage.getHost().getUserId().longValue() + "");
                    Analytics.reportContact();

                    // Rank 1 makes a later onItemClick show a toast instead of sending a second
                    // request.
                    clickedMessage.setRank(1);
                    adapter.notifyDataSetChanged();

                    showToast(StringDecryptor.decrypt(""));

                } else
                {
                    showToast(json.optString(StringDecryptor.decrypt("")));
                }
                break;
        }
    }

    /**
     * Turns each theme push into a synthetic AppointmentMessage that carries only themes. An
     * afterId of null appends it, -1 puts it at the front, and any other value inserts it after
     * the appointment whose id equals afterId. For example, with ids [5, 8, 9] and afterId 8 it
     * lands at index 2. A push whose afterId matches no appointment is dropped, and pushes are
     * applied in order, so a later -1 entry goes ahead of an earlier one.
     */
    private void appendThemes(List<AppointmentMessage> appointments, JSONObject json) {
        List<DateThemePush> themes = ResponseParser.parseDateThemePushes(json);
        for (int i = 0; i < themes.size(); i++) {
            DateThemePush dateThemePush = themes.get(i);
            AppointmentMessage data = new AppointmentMessage();
            data.setRuleText(StringDecryptor.decrypt(""));
            data.setThemes(dateThemePush.getThemes());
            if (dateThemePush.getAfterId() == null) {
                appointments.add(data);
            } else if (dateThemePush.getAfterId() == -1) {
                appointments.add(0, data);
            } else {
                // insert right after the appointment with the matching user id
                for (int j = 0; j < appointments.size(); j++) {
                    if (appointments.get(j).getId() != null && appointments.get(j).getId().equals(dateThemePush.getAfterId())) {
                        appointments.add(j + 1, data);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Removes the item from the shared list first, then lets the adapter refresh that position.
     */
    private void removeItem(int position) {
        cityData.getAppointments().remove(position);
        adapter.refreshIfPresent(position);
    }

    /**
     * 请求失败的时候回调的方法
     */
    @Override
    public void onRequestFailed(int requestId) {
        // Ends both the refresh and the load indicator, whichever request failed.
        super.onRequestFailed(requestId);
        listView.completeRefresh();
        listView.completeLoad();
    }


    /** 加载下一页的数据 */
    private void onLoadMoreSuccess() {
        // When more pages remain, the load listener is attached again and the load-more flag is
        // left as it is; otherwise load-more is turned off.
        adapter.setAppointments(cityData.getAppointments());
        listView.completeLoad();
        if (cityData.hasMore()) {
            listView.setOnLoadListener(loadMoreListener);
        } else {
            listView.setCanLoadMore(false);
        }
    }

    /** 重新刷新数据 */
    private void onRefreshSuccess() {
        // Unlike onLoadMoreSuccess, this turns load-more on explicitly, because setupListView
        // starts with it off.
        adapter.setAppointments(cityData.getAppointments());
        listView.completeRefresh();
        if (cityData.hasMore()) {
            listView.setOnLoadListener(loadMoreListener);
            listView.setCanLoadMore(true);
        } else {
            listView.setCanLoadMore(false);
        }
        listView.setCanRefresh(true);
    }


    @Override
    protected void loadData() {

    }

    protected void loadFirstPage() {
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));

        // The filter is 2 with no user, otherwise the user's sex, which may be null. The mapping
        // sends 0 to 1, 1 to 0, and anything else, null included, to 2; for example a sex of 0
        // sends 1 as the second request argument.
        Integer filter = MyApplication.currentUser == null ? 2 : MyApplication.currentUser.getSex();
        Integer minAge;
        if (filter!= null && filter == 0){
            minAge = 1;
        }else if (filter!= null && filter == 1){
            minAge = 0;
        }else {
            minAge = 2;
        }
        // The first page uses a fixed page argument, and the other values come from preferences
        // with defaults 0, 0 and -1. The reply arrives as request id 21.
        RequestFactory.buildDateListRequest(StringDecryptor.decrypt("")
            ,minAge
            ,PrefsHelper.readInt(StringDecryptor.decrypt(""),0)
            ,PrefsHelper.readInt(StringDecryptor.decrypt(""),0)
            ,PrefsHelper.readInt(StringDecryptor.decrypt(""),-1)
            ,PrefsHelper.readString(StringDecryptor.decrypt(""),StringDecryptor.decrypt(""))
            ,PrefsHelper.getString(StringDecryptor.decrypt(""))
            , PrefsHelper.getString(StringDecryptor.decrypt(""))).execute(getSelf(), 21, StringDecryptor.decrypt(""));
    }

    protected void loadNextPage() {
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));

        Integer filter = MyApplication.currentUser == null ? 2 : MyApplication.currentUser.getSex();
        Integer minAge;
        if (filter!= null && filter == 0){
            minAge = 1;
        }else if (filter!= null && filter == 1){
            minAge = 0;
        }else {
            minAge = 2;
        }
        // Same arguments as loadFirstPage, except the page comes from the last reply's next page;
        // the reply arrives as id 22. Change the filter mapping in both methods together.
        RequestFactory.buildDateListRequest(cityData.getNextPage() +"",
                minAge
                ,PrefsHelper.readInt(StringDecryptor.decrypt(""),0)
                ,PrefsHelper.readInt(StringDecryptor.decrypt(""),0)
                ,PrefsHelper.readInt(StringDecryptor.decrypt(""),-1)
                ,PrefsHelper.readString(StringDecryptor.decrypt(""),StringDecryptor.decrypt(""))
                ,PrefsHelper.getString(StringDecryptor.decrypt(""))
                , PrefsHelper.getString(StringDecryptor.decrypt(""))).execute(getSelf(), 22, StringDecryptor.decrypt(""));
    }

    /**
     * Your own appointment only gets a toast. Otherwise getAge() selects the case: 0 with rank 0
     * sends a contact request, 0 with rank 1 shows a toast, 1 to 6 show toasts, and other values
     * do nothing.
     */
    private void onItemClick(AppointmentMessage message) {
        int rule = message.getAge();

        if (message.getHost().getUserId().longValue() == MyApplication.getCurrentUserId().longValue()) {
            showToast(StringDecryptor.decrypt(""));
        } else {
            switch (rule) {
                case 0:
                    if (message.getRank() == 0) {
                        sendAppointment(message);
                    }  else if (message.getRank() == 1){
                        showToast(StringDecryptor.decrypt(""));
                    }
                    break;

                case 1:
                    showToast(StringDecryptor.decrypt(""));
                    break;

                case 2:
                    showToast(StringDecryptor.decrypt(""));
                    break;

                case 3:
                    showToast(StringDecryptor.decrypt(""));
                    break;

                case 4:
                case 5:
                case 6:
                    showToast(StringDecryptor.decrypt(""));
                    break;
            }
        }
    }

    protected void sendAppointment(AppointmentMessage message) {
        Double score = message.getScore();
        // A null or zero score skips the gate. Because intValue truncates, a score of 2.5 sends a
        // not-ready user to VipActivity, while 0.4 does not.
        if (!MyApplication.isUserReady() && score!=null && score.intValue() !=0){
            startActivity2(VipActivity.class);
            return;
        }
        // The loading indicator is dismissed in the 444 reply handler.
        showLoading(StringDecryptor.decrypt(""));
        RequestFactory.buildContactRequest(
                message.getId(),
                null,
                null,
                null,
                0L, 0).execute(getSelf(), 444, StringDecryptor.decrypt(""));
    }

    /**
     * Created with the looper of the thread that builds the fragment. The what codes mean: 37 ad
     * click, 36 row click with the position in obj, 10 block dialog with the item in obj and its
     * position in arg1, 35 detail screen, and 34 theme screen.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 37:
                    Ad ad = (Ad) msg.obj;

                    Analytics.reportAdClick(ad.getImageUrl());

                    openOrDownloadFile(ad.getImageUrl(), ad.getLinkUrl());


                    break;
                case 36:
                    // The position indexes cityData's list, which also holds the inserted theme
                    // entries.
                    int pos = (int) msg.obj;
                    clickedMessage = cityData.getAppointments().get(pos);
                    onItemClick(clickedMessage);
                    break;
                case 10:
                    final AppointmentMessage appointment = (AppointmentMessage) msg.obj;
                    pendingPosition = msg.arg1;
                    // A new dialog is built only when none is showing, so repeated triggers do not
                    // stack dialogs. The listener captures this message's appointment.
                    if (dialog==null || !dialog.isShowing()) {
                        dialog = new ListOptionDialog(getActivity(), R.style.Dialog);
                        dialog.setCustomText(StringDecryptor.decrypt(""));
                        dialog.setOnFirstClickListener(new ListOptionDialog.OnFirstClickListener() {
                            @Override
                            public void onClick2() {
                                // With no current user, the current activity is restarted with a
                                // flag instead of sending the block request.
                                if (null == MyApplication.currentUser) {
                                    ActivityNavigator.startActivityWithFlag(getActivity(), getActivity().getClass(),
                                            StringDecryptor.decrypt(""), true);
                                } else {
                                    RequestFactory.buildBlockRequest(appointment.getId(),0).execute(getSelf(),
                                            4, StringDecryptor.decrypt(""));
                                }
                            }
                        });
                        dialog.show();
                    }
                    break;
                case 35:

                    AppointmentMessage message = (AppointmentMessage) msg.obj;
                    AppStateUtils.reportSwitch();
                    callback.onPageSelected2(-1);

                    selectedMessage = message;
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setClass(getActivity(), DetailTestActivitiy.class);

                    // The appointment id and host id go through preferences; the intent carries
                    // only the class and CLEAR_TOP.
                    PrefsHelper.putLong(StringDecryptor.decrypt(""), selectedMessage.getId());
                    PrefsHelper.putLong(StringDecryptor.decrypt(""), selectedMessage.getHost().getUserId());

                    PrefsHelper.putString(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));

                    startActivityForResult(intent, REQUEST_CODE);
                    break;
                case 34:
                    DateTheme theme = (DateTheme) msg.obj;
                    // Only a type-3 theme that is single opens SingleThemeActivity. Every other
                    // theme opens the detail screen, and both get the id as a string extra.
                    if (theme.getType() == 3 && theme.isSingle()){
                        ActivityNavigator.startActivityWithSerializable(getActivity(), SingleThemeActivity.class,StringDecryptor.decrypt(""),theme.getId()+"");
                    }else {
                        ActivityNavigator.startActivityWithSerializable(getActivity(), DateThemeDetailActivity.class,StringDecryptor.decrypt(""),theme.getId()+"");
                    }

                    break;
            }
        }
    };
    // 刷新时可以获取最新的数据
    public RefreshListView.RefreshListener refreshListener = new RefreshListView.RefreshListener() {
        @Override
        public void onRefresh() {
            // Ends any load-more in progress. When offline, the refresh indicator is completed
            // after 200 ms and a toast is shown.
            request(StringDecryptor.decrypt(""));
            listView.completeLoad();
            if (NetworkUtil.isNetworkAvailable(getActivity())) {
                loadFirstPage();
            } else {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                        listView.completeRefresh();
                    }
                }, 200);
                showToastCenter(StringDecryptor.decrypt(""));
            }
        }
    };
    RefreshListView.LoadListener loadMoreListener = new RefreshListView.LoadListener() {

        @Override
        public void onLoad() {
            // Mirrors onRefresh: ends any refresh in progress and counts the event with analytics
            // before loading the next page.
            request(StringDecryptor.decrypt(""));
            listView.completeRefresh();
            MobclickAgent.onEvent(getActivity(), StringDecryptor.decrypt(""));
            if (NetworkUtil.isNetworkAvailable(getActivity())) {
                loadNextPage();
            } else {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        listView.completeLoad();
                    }
                }, 200);
                showToastCenter(StringDecryptor.decrypt(""));
            }
        }
    };

    /**
     * The host activity must implement this interface. It is called with -1 when the detail screen
     * opens.
     */
    public interface OnPageChangeListener {
        public void onPageSelected2(int index);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK sets rank 1 and result 507 sets rank 0 on the opened appointment. Other
        // results leave it unchanged, and the rank decides what onItemClick does next.
        if (requestCode == REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                selectedMessage.setRank(1);
                adapter.notifyDataSetChanged();
            } else if (resultCode == 507) {
                selectedMessage.setRank(0);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
