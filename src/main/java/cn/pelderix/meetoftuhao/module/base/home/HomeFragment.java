package cn.pelderix.meetoftuhao.module.base.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.Home;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.fragment.BaseFragment;
import cn.pelderix.meetoftuhao.json.ResponseParser;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.base.adapter.DynamicAdapter;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicDetailActivity;
import cn.pelderix.meetoftuhao.request.RequestFactory;

import frame.net.upload.HttpResponse;
import frame.storage.PrefsHelper;
import frame.view.RefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 首页：标题、公告和动态列表（可打招呼）
 */
public class HomeFragment extends BaseFragment {

    private View rootView;
    private RefreshListView listView;
    private TextView emptyText;
    private TextView titleText;
    private TextView subtitleText;
    private TextView noticeText;
    private TextView unreadText;

    private HomeTabCallback callback;
    private DynamicAdapter adapter;
    private List<Dynamic> dynamics = new ArrayList<Dynamic>();
    private int nextPage = 1;
    private Dynamic selectedDynamic;

    /**
     * 获取实例
     */
    public static HomeFragment newInstance(int index) {
        return new HomeFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        callback = (HomeTabCallback) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.yh_base_home_fragment, container, false);
        listView = (RefreshListView) rootView.findViewById(R.id.home_lv);
        emptyText = (TextView) rootView.findViewById(R.id.home_lv_nullTx);

        View headerView = inflater.inflate(R.layout.yh_base_home_header, null);
        titleText = (TextView) headerView.findViewById(R.id.home_header_title_tx);
        subtitleText = (TextView) headerView.findViewById(R.id.home_header_subtitle_tx);
        noticeText = (TextView) headerView.findViewById(R.id.home_header_notice_tx);
        unreadText = (TextView) headerView.findViewById(R.id.home_header_unread_tx);
        listView.addHeaderView(headerView);

        adapter = new DynamicAdapter(getActivity(), handler, dynamics);
        listView.setAdapter(adapter);
        listView.setHeaderLoading();
        listView.setOnRefreshListener(refreshListener);
        listView.setCanRefresh(true);
        listView.setCanLoadMore(false);

        // 首页未读数由HomeActivity.checkDate()通知刷新
        ((HomeActivity) getActivity()).setHandler(handler);
        loadPage(1);
        return rootView;
    }

    @Override
    protected void loadData() {
    }

    private void loadPage(int page) {
        RequestFactory.buildPageRequest(page).execute(getSelf(), page == 1 ? 1 : 2, StringDecryptor.decrypt(""));
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 7:// 刷新未读消息数
                    int unread = PrefsHelper.getInt(StringDecryptor.decrypt(""));
                    unreadText.setText("" + unread);
                    unreadText.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
                    break;
                case 701:// 打开动态详情
                    List<Dynamic> detailList = new ArrayList<Dynamic>();
                    detailList.add(dynamics.get((Integer) msg.obj));
                    Intent intent = new Intent(getActivity(), DynamicDetailActivity.class);
                    intent.putExtra(StringDecryptor.decrypt(""), (Serializable) detailList);
                    intent.putExtra(StringDecryptor.decrypt(""), 0);
                    startActivity(intent);
                    callback.onFragmentEvent();
                    break;
                case 703:// 打招呼
                    callback.selectTab(-3);
                    selectedDynamic = dynamics.get((Integer) msg.obj);
                    User user = selectedDynamic.getUser();
                    showLoading(null);
                    RequestFactory.buildMatchRequest(user.getUserId() + "", user.getSex() + "", 1)
                            .execute(getSelf(), 118, StringDecryptor.decrypt(""));
                    break;
            }
        }
    };

    public RefreshListView.RefreshListener refreshListener = new RefreshListView.RefreshListener() {
        @Override
        public void onRefresh() {
            callback.selectTab(-1);
            listView.completeLoad();
            loadPage(1);
        }
    };

    RefreshListView.LoadListener loadMoreListener = new RefreshListView.LoadListener() {
        @Override
        public void onLoad() {
            callback.selectTab(-2);
            listView.completeRefresh();
            loadPage(nextPage);
        }
    };

    @Override
    public void onJsonResponse(HttpResponse response, int requestId) {
        super.onJsonResponse(response, requestId);
        JSONObject json = response.getJson();
        switch (requestId) {
            case 1:
            case 2:
                callback.selectTab(1);
                listView.completeRefresh();
                listView.completeLoad();
                if (json.optInt(StringDecryptor.decrypt("")) == 0) {
                    Home home = ResponseParser.parseHome(json);
                    if (requestId == 1) {
                        bindHeader(home);
                        dynamics.clear();
                    }
                    dynamics.addAll(home.getDynamicList().getDynamics());
                    adapter.setDynamics(dynamics);
                    emptyText.setVisibility(dynamics.isEmpty() ? View.VISIBLE : View.GONE);
                    nextPage = home.getDynamicList().getPage();
                    if (home.getDynamicList().isHasMore()) {
                        listView.setOnLoadListener(loadMoreListener);
                        listView.setCanLoadMore(true);
                    } else {
                        listView.setCanLoadMore(false);
                    }
                }
                break;
            case 118:
                dismissLoading();
                if (json.optInt(StringDecryptor.decrypt("")) == 0) {
                    // 已打招呼
                    selectedDynamic.getUser().setChildrenStatus(0);
                    adapter.notifyDataSetChanged();
                    showToast(StringDecryptor.decrypt(""));
                }
                break;
        }
    }

    private void bindHeader(Home home) {
        titleText.setText(home.getTitle());
        subtitleText.setText(home.getSubtitle());
        String notice = home.getNotice().getContent();
        noticeText.setText(notice);
        noticeText.setVisibility(TextUtils.isEmpty(notice) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onRequestFailed(int requestId) {
        super.onRequestFailed(requestId);
        callback.selectTab(1);
        listView.completeRefresh();
        listView.completeLoad();
    }

    /**
     * 宿主页面实现的回调
     */
    public interface HomeTabCallback {
        /**
         * -1下拉刷新、-2加载更多、-3打招呼（统计），1首页数据已返回
         */
        void selectTab(int which);

        void onFragmentEvent();
    }
}
