/*
 * Shows a refreshable list of date themes. A cached ThemeList is shown first while page 1 is
 * requested with request code 21. Further pages are requested with code 22 while the reply reports
 * more. onJsonResponse routes replies by code: 21 replaces the list, sets the empty label and
 * rewrites the cache, while 22 appends themes and updates the page number and hasMore. The host
 * must be a DateListActivity that implements OnTabChangeListener, because onAttach casts to both
 * and initListView uses its scroll listener.
 */
package cn.pelderix.meetoftuhao.module.date.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.bean.ThemeList;
import cn.pelderix.meetoftuhao.fragment.BaseFragment;
import cn.pelderix.meetoftuhao.json.ResponseParser;
import cn.pelderix.meetoftuhao.module.date.activity.DateListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.SingleThemeActivity;
import cn.pelderix.meetoftuhao.module.date.adapter.DateThemeAdapter;
import cn.pelderix.meetoftuhao.network.NetworkUtil;
import cn.pelderix.meetoftuhao.request.RequestFactory;

import frame.net.upload.HttpResponse;
import frame.storage.DataCache;
import frame.storage.Logger;
import frame.view.RefreshListView;

import org.json.JSONObject;

public class DateThemeFragment2 extends BaseFragment {
    private View rootView;
    public RefreshListView topicsList;
    private TextView emptyText;
    private DateThemeAdapter adapter;
    private OnTabChangeListener tabListener;
    private DateListActivity dateListActivity;
    /**
     * Message 666 carries a DateTheme. The handler clears the tab selection with -1, then opens
     * SingleThemeActivity for single themes or DateThemeDetailActivity otherwise, passing the
     * theme id as a string extra. initViews hands this handler to DateThemeAdapter.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 666://跳转到详情页
                    tabListener.selectTab(-1);
                    DateTheme dateTheme = (DateTheme) msg.obj;
                    if (dateTheme.isSingle()) {
                        startActivityNoHistoryWithExtra(SingleThemeActivity.class, StringDecryptor.decrypt(""), dateTheme.getId() + "");
                    } else {
                        startActivityNoHistoryWithExtra(DateThemeDetailActivity.class, StringDecryptor.decrypt(""), dateTheme.getId() + "");
                    }
                    break;
            }
        }
    };

    /**
     * Creates a new instance, passing "num" as an argument.
     */
    public static DateThemeFragment2 newInstance(int num) {
        DateThemeFragment2 f = new DateThemeFragment2();

        // Supply num input as an argument.
        Bundle args = new Bundle();
        // num is stored in the arguments under a decrypted key.
        args.putInt(StringDecryptor.decrypt(""), num);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both casts need the host to be a DateListActivity that implements OnTabChangeListener. A
        // failure of the second cast is rethrown with the activity's text placed in front of
        // decrypted text.
        dateListActivity = (DateListActivity) activity;
        try {
            tabListener = (OnTabChangeListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + StringDecryptor.decrypt(""));
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated, wired and loaded only once, and later calls reuse it. It is
        // detached from any earlier parent first, because a view can have only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.yh_topics_listview, container, false);
            initViews();
            loadData2();
        }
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

    private DataCache<ThemeList> themeCache;
    /**
     * Starts empty so the adapter built in initViews has a list to wrap. loadData2 later
     * overwrites it with the cached copy, which may be null.
     */
    private ThemeList themeList = new ThemeList();

    private void initViews() {
        topicsList = (RefreshListView) rootView.findViewById(R.id.topics_lv);
        emptyText = (TextView) rootView.findViewById(R.id.topics_lv_nullTx);
        emptyText.setText(StringDecryptor.decrypt(""));
        initListView();
        // The adapter must exist before loadData2 runs, because a cache hit there calls
        // replacePage. onCreateView keeps this order.
        adapter = new DateThemeAdapter(this.getActivity(), themeList.getThemes(), handler, null);
        topicsList.setAdapter(adapter);


    }

    private void initListView() {
        topicsList.setHeaderLoading();
        topicsList.setOnRefreshListener(refreshListener);
        topicsList.setOnMyScrollListener(dateListActivity.scrollListener);
        topicsList.setCanRefresh(true);
        // Load-more starts off; onRefreshed turns it on when the first page reports more.
        topicsList.setCanLoadMore(false);
        topicsList.setOnLoadListener(null);
    }

        protected void loadData2() {
            // 刷新数据
            themeCache = new DataCache<>();

            // A cache hit shows the stored themes at once while the fresh page-1 request runs. A
            // miss leaves themeList null until a code-21 reply arrives.
            themeList = themeCache.get(StringDecryptor.decrypt(""));
            if (themeList != null) {
                adapter.replacePage(themeList.getThemes());
            }
            // Requests page 1 under request code 21, the same path a manual refresh uses.
            RequestFactory.buildRankRequest(1).execute(getSelf(), 21, StringDecryptor.decrypt(""));


        }

    RefreshListView.LoadListener loadMoreListener = new RefreshListView.LoadListener() {

        @Override
        public void onLoad() {
            request(StringDecryptor.decrypt(""));
            // Ends any running refresh so only the load-more indicator stays active.
            topicsList.completeRefresh();//当同时刷新和加载，刷新取消

            if (NetworkUtil.isNetworkAvailable(getActivity())) {
                // Requests the page number held in themeList, which each code-22 reply replaces
                // with the page it returns.
                RequestFactory.buildRankRequest(themeList.getPage()).execute(getSelf(), 22, StringDecryptor.decrypt(""));
            } else {


                // Without a network, the load indicator closes after 200 ms and a centred toast is
                // shown in place of a request.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        topicsList.completeLoad();
                    }
                }, 200);

                showToastCenter(StringDecryptor.decrypt(""));
            }
        }
    };
    public RefreshListView.RefreshListener refreshListener = new RefreshListView.RefreshListener() {

        @Override
        public void onRefresh() {
            request(StringDecryptor.decrypt(""));
            // Ends any running load-more so only the refresh indicator stays active.
            topicsList.completeLoad();//当同时刷新和加载，加载取消

            if (NetworkUtil.isNetworkAvailable(getActivity())) {
                RequestFactory.buildRankRequest(1).execute(getSelf(), 21, StringDecryptor.decrypt(""));
            } else {


                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                        topicsList.completeRefresh();
                    }
                }, 200);

                showToastCenter(StringDecryptor.decrypt(""));
            }
        }
    };


    @Override
    public void onJsonResponse(HttpResponse response, int requestCode) {
        super.onJsonResponse(response, requestCode);

        JSONObject result = response.getJson();
        switch (requestCode) {
            case 21:

                // A status field of 0 means success. Any other value shows the server message and
                // closes the refresh indicator.
                if (result.optInt(StringDecryptor.decrypt("")) == 0) {
                    // Replaces themeList entirely, so pages appended earlier are dropped.
                    themeList = ResponseParser.parseThemeList(response.getJson());

                    if (themeList.getThemes().isEmpty()) {
                        emptyText.setVisibility(View.VISIBLE);
                    } else {
                        emptyText.setVisibility(View.GONE);
                    }
                    onRefreshed();
                    // Written under the same decrypted key that loadData2 reads, so the next
                    // creation starts from this page.
                    DataCache.put(StringDecryptor.decrypt(""), themeList);


                } else {
                    showToast(result.optString(StringDecryptor.decrypt("")));
                    topicsList.completeRefresh();
                }

                break;
            case 22:
                if (result.optInt(StringDecryptor.decrypt("")) == 0) {
                    ThemeList moreList = ResponseParser.parseThemeList(response.getJson());
                    // Themes accumulate in themeList, and onMoreLoaded hands the whole list to the
                    // adapter again.
                    themeList.getThemes().addAll(moreList.getThemes());
                    themeList.setHasMore(moreList.hasMore());
                    themeList.setPage(moreList.getPage());

                    onMoreLoaded();

                } else {
                    showToast(result.optString(StringDecryptor.decrypt("")));
                    topicsList.completeLoad();
                }

                break;

            default:
                break;

        }
    }

    @Override
    public void onRequestFailed(int requestCode) {
        super.onRequestFailed(requestCode);
        // A failed request closes both indicators, whichever one was running.
        topicsList.completeRefresh();
        topicsList.completeLoad();

    }

    @Override
    protected void loadData() {

    }

    /**
     * When more pages remain, this only reattaches the listener and relies on onRefreshed having
     * enabled load-more. When none remain, load-more is switched off.
     */
    private void onMoreLoaded() {
        adapter.replacePage(themeList.getThemes());
        topicsList.completeLoad();
        if (themeList.hasMore()) {
            topicsList.setOnLoadListener(loadMoreListener);
        } else {
            topicsList.setCanLoadMore(false);
        }
    }


    /**
     * Replaces the adapter contents and closes the refresh indicator. Load-more is enabled or
     * disabled according to hasMore, and refresh stays enabled.
     */
    private void onRefreshed() {
        adapter.replacePage(themeList.getThemes());
        topicsList.completeRefresh();
        if (themeList.hasMore()) {
            topicsList.setOnLoadListener(loadMoreListener);
            topicsList.setCanLoadMore(true);
        } else {
            topicsList.setCanLoadMore(false);
        }
        topicsList.setCanRefresh(true);

    }

    /**
     * Implemented by the host activity; the handler calls selectTab(-1) before opening a theme.
     */
    public interface OnTabChangeListener {
        void selectTab(int tabIndex);
    }



}
