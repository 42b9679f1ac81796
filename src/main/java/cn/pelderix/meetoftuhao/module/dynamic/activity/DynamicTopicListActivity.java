/*
 * Shows a pull-to-refresh list of topics, first filling the adapter from a DataCache snapshot and
 * then asking the server for page 1 under action id 10. Server replies come back through
 * onJsonResponse. Id 10 replaces topicList and writes it back to the cache. Id 11 appends the next
 * page into the same topicList. Pull-down and pull-up both go through
 * RequestFactory.buildSetLevelRequest. Each result turns load-more on or off according to the
 * list's hasMore flag. Tapping a topic posts message 100 to the handler, which stores the topic's
 * id and name in PrefsHelper before opening DynamicTopicActivity.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Topic;
import cn.pelderix.meetoftuhao.bean.TopicList;
import cn.pelderix.meetoftuhao.json.ResponseParser;
import cn.pelderix.meetoftuhao.module.base.view.TopDefaultBar;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.TopicAdapter;
import cn.pelderix.meetoftuhao.network.NetworkUtil;
import cn.pelderix.meetoftuhao.request.RequestFactory;

import frame.net.upload.HttpResponse;
import frame.storage.DataCache;
import frame.storage.PrefsHelper;
import frame.view.RefreshListView;

import org.json.JSONObject;

public class DynamicTopicListActivity extends BaseActivity {

    private RefreshListView listView;
    private TextView emptyTextView;

    private TopicAdapter adapter;

    private TopDefaultBar topBar;

    private DataCache<TopicList> topicCache;

    private Topic topic;   //用来保存activity间传递的数据
    private boolean isFirstLoad;
    /**
     * TopicAdapter is given this handler and posts what=100 with the tapped Topic as obj; the id
     * and name are written to preferences first, so both are already stored by the time
     * DynamicTopicActivity is started.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 100: // 话题条目被点击

                    topic = (Topic) msg.obj;
                    PrefsHelper.putLong(StringDecryptor.decrypt(""), topic.getId());  //保存话题id
                    PrefsHelper.putString(StringDecryptor.decrypt(""),topic.getName());
                    openActivity(DynamicTopicActivity.class);
                    break;

                default:
                    break;
            }
        }

        ;
    };

    //下拉刷新页面数据
    public RefreshListView.RefreshListener refreshListener = new RefreshListView.RefreshListener(){

        @Override
        public void onRefresh() {
            showMessage(StringDecryptor.decrypt(""));

            // A refresh asks again for page 1 with action id 10, the same call onCreate makes, so
            // its reply takes the replace-and-cache path in onJsonResponse.
            listView.completeLoad();//如果加载中就取消加载 真的下拉要先取消加载的
            // 执行下拉刷新
            if (NetworkUtil.isNetworkAvailable(getActivityInstance())) {
                //联网 请求数据
                RequestFactory.buildSetLevelRequest(1).execute(getActivityInstance(),
                        10, StringDecryptor.decrypt(""));
            } else {
                // Offline no request is sent, so nothing in onJsonResponse or onRequestFailed will
                // close the refresh header; a post delayed by 200 ms closes it instead.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.completeRefresh();
                    }
                },200);
                showToastCentered(StringDecryptor.decrypt(""));
            }
        }
    };

    //上拉加载更多
    RefreshListView.LoadListener loadMoreListener = new RefreshListView.LoadListener() {
        // The page number requested is whatever the last page-11 response stored through setPage,
        // so the server's own page field drives which page is fetched next.
        @Override
        public void onLoad() {

            showMessage(StringDecryptor.decrypt(""));
            listView.completeRefresh();// 加载的时候 取消下拉刷新
            //上拉加载更多
            if (NetworkUtil.isNetworkAvailable(getActivityInstance())) {
                //联网
                RequestFactory.buildSetLevelRequest(topicList.getPage())
                        .execute(getActivityInstance(), 11,
                                StringDecryptor.decrypt(""));
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.completeLoad();
                    }
                },200);
                showToastCentered(StringDecryptor.decrypt(""));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.yh_dynamic_topics_listview);
        // Order matters: initViews must create the adapter before loadTopics calls
        // adapter.setData, and isFirstLoad must be true before loadTopics so that it issues the
        // first network request.
        checkDate();
        initViews();
        isFirstLoad = true;
        loadTopics();
    }

    /**
     * Starts as an empty TopicList so initViews has a topic list to hand to the adapter;
     * loadTopics then overwrites it with the cached value, which can be null when nothing was
     * cached.
     */
    private TopicList topicList = new TopicList();

    private void checkDate() {

        topBar = new TopDefaultBar(this, findViewById(R.id.yh_dynamic_topics_list_top));
        topBar.updateContent(R.drawable.x_yh_top_back, StringDecryptor.decrypt(""));//更新界面
        topBar.leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initViews() {

        listView = (RefreshListView) findViewById(R.id.yh_dynamic_topics_list_lv);
        emptyTextView = (TextView) findViewById(R.id.yh_dynamic_topics_list_lv_nullTx);
        emptyTextView.setText(StringDecryptor.decrypt(""));

        initListView();

        adapter = new TopicAdapter(this, topicList.getTopics(), this.handler);
        listView.setAdapter(adapter);
    }

    /**
     * 设置上下刷新
     */
    private void initListView(){
        listView.setHeaderLoading();//设置下拉的时候显示加载中
        listView.setOnRefreshListener(refreshListener);//监听下拉刷新
        listView.setCanRefresh(true);
        // Load-more starts off with no listener; onRefreshDone attaches loadMoreListener and
        // enables it only when the first page reports hasMore.
        listView.setCanLoadMore(false);
        listView.setOnLoadListener(null);
    }

    /**
     * 获取话题数据
     */
    private void loadTopics() {
        // The cached list is shown at once while the page-1 request is still running; the response
        // then replaces it.
        topicCache = new DataCache<TopicList>();
        topicList =  topicCache.get(StringDecryptor.decrypt(""));

        if (topicList != null) {

            adapter.setData(topicList.getTopics());
        }

        // isFirstLoad is set to true in onCreate just before this call, so entering the screen
        // always fetches page 1 even when a cached list was shown.
        if (isFirstLoad){//第一次进入时 首先联网拿数据
            RequestFactory.buildSetLevelRequest(1).execute(getActivityInstance(),
                    10, StringDecryptor.decrypt(""));
        }

    }

    @Override
    public void onJsonResponse(HttpResponse httpResponse, int actionId) {
        super.onJsonResponse(httpResponse, actionId);

        JSONObject result = httpResponse.getJson();

        switch (actionId) {
            case 10: // 刷新话题列表

                // A result code of 0 is read as success; any other code shows the server's message
                // as a toast and only closes the refresh header.
                if (result.optInt(StringDecryptor.decrypt("")) == 0) {//查询数据成功
                    //拿到数据list

                    topicList = ResponseParser.parseTopicList(httpResponse.getJson());
                    dismissProgressDialog();
                    onRefreshDone();
                    // The fresh page-1 list is stored so the next visit to this screen can show it
                    // before its own request returns.
                    DataCache.put(StringDecryptor.decrypt(""), topicList);
                } else {
                    showToast(result.optString(StringDecryptor.decrypt("")));
                    listView.completeRefresh();
                }
                break;

            case 11: // 加载更多话题

                if (result.optInt(StringDecryptor.decrypt("")) == 0) {//查询数据成功

                    //拿到数据list增加到listview
                    TopicList moreTopicList = ResponseParser.parseTopicList(httpResponse.getJson());
                    // The empty hint is driven only by load-more replies: it becomes visible when
                    // a further page comes back with no topics and is hidden otherwise.
                    if (moreTopicList.getTopics().isEmpty()) {
                        emptyTextView.setVisibility(View.VISIBLE);
                    } else {
                        emptyTextView.setVisibility(View.GONE);
                    }
                    // New topics are appended to the existing list, and hasMore and page are
                    // copied over. For example, if the reply reports page 3, the next onLoad
                    // requests page 3.
                    topicList.getTopics().addAll(moreTopicList.getTopics());
                    topicList.setHasMore(moreTopicList.isHasMore());
                    topicList.setPage(moreTopicList.getPage());
                    onLoadMoreDone();

                } else {
                    showToast(result.optString(StringDecryptor.decrypt("")));
                    listView.completeLoad();
                }

                break;

            default:
                break;
        }

    }

    @Override
    public void onRequestFailed(int actionId) {
        super.onRequestFailed(actionId);
        // actionId is not checked, so both the refresh header and the load footer are closed
        // whichever request failed.
        listView.completeRefresh();// 网络请求失败的情况下，终止刷新
        listView.completeLoad();
    }

    private void onLoadMoreDone() {
        adapter.setData(topicList.getTopics());
        listView.completeLoad();
        // When more pages remain the listener stays attached. Load-more itself is not re-enabled
        // here; it stays on from onRefreshDone until a reply with hasMore false turns it off.
        if (topicList.isHasMore()) {
            listView.setOnLoadListener(loadMoreListener);
        } else {
            listView.setCanLoadMore(false);
        }
    }

    /**
     * After a refresh the adapter gets the replaced list. Load-more is switched on with its
     * listener only if the server reports more pages, and refresh is re-enabled.
     */
    private void onRefreshDone() {
        adapter.setData(topicList.getTopics());
        listView.completeRefresh();
        if (topicList.isHasMore()) {
            listView.setOnLoadListener(loadMoreListener);
            listView.setCanLoadMore(true);
        } else {
            listView.setCanLoadMore(false);
        }
        listView.setCanRefresh(true);
    }
}
