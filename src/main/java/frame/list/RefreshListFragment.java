/*
 * Shows a pull-to-refresh paged list that is filled first from a cached page when a data URL is
 * given, then from the network. Pull-down sends a refresh request and pull-up a load-more request.
 * Every response comes back through onJsonResponse, keyed by receive id: 1 and 2 replace the list,
 * 3 appends and 5 prepends, and applyPageState or appendPage then sets whether the footer offers
 * more. Subclasses supply the layout ids, the request config through getSender and the parsing
 * through parseResponse, and may hook onLoadPrepare, onBeforeSetData, onListUpdated, onPageApplied
 * and onLoadMoreDone. setAdapterAndLoad uses listView, so onCreateView must have run before it is
 * called.
 */
package frame.list;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.network.NetworkUtil;

import cn.pelderix.meetoftuhao.R;

import frame.base.BackgroundTask;
import frame.base.BaseFragment;
import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.net.upload.HttpResponse;
import frame.net.upload.RequestConfig;
import frame.storage.DataCache;
import frame.storage.Logger;
import frame.view.RefreshListView;

/**
 * 下拉刷新列表,自动读缓存,设置footview 上拉
 */
public abstract class RefreshListFragment<T> extends BaseFragment {
    /**
     * Receive id used by pull-down refresh; the default 2 falls into the same replace branch of
     * onJsonResponse as the initial load's id 1, so a refresh swaps in the new page rather than
     * appending to it.
     */
    public int startPage = 2;
    public RefreshListView listView;
    public View rootView;
    public TextView summaryView;
    private TextView emptyView; // 空列表
    private TextView loadingView; // 加载中提示
    private TextView errorView; // 错误提示

    /**
     * Runs on the looper of the thread that created the fragment and receives the cached page read
     * by setAdapterAndLoad's BackgroundTask. With no usable cache it acts like a first load
     * without cache. With a cached page it shows those items at once, then still requests with
     * receive id 1, whose replacePage later swaps them out.
     */
    private Handler loadHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            PageList<T> list = (PageList<T>) msg.obj;
            // A null message object, a null inner list and a zero-size list all count as no cache.
            if (list == null || list.getList() == null || list.getList().size() <= 0) {
                onLoadPrepare();// 告诉子类开始onPrepare
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    sendRequest(adapter.getIdentifier(), StringDecryptor.decrypt(""), 1);
                } else {
                    // Offline: the header spinner is stopped 200 ms later through a fresh Handler,
                    // while the toast is shown right away.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.completeRefresh();
                        }
                    }, 200L);
                    showToastCentered(StringDecryptor.decrypt(""));
                }
            } else {
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                // Cached items are added to whatever the adapter already holds, and the list is
                // redrawn before any network answer arrives.
                adapter.getPageList().addAll(list);
                adapter.notifyDataSetChanged();
                sendRequest(adapter.getIdentifier(), StringDecryptor.decrypt(""), 1);// 自动刷新
            }
        }
    };
    /**
     * Both argument constructors set this, so onCreateView starts loading by itself; with the
     * no-argument constructor it stays false and the caller must call setAdapterAndLoad after
     * onCreateView has assigned listView.
     */
    public boolean autoLoad = false;
    /**
     * Pull-down handler: it first ends any footer load in progress, then requests with receive id
     * startPage. Offline, it only resets the header after 200 ms and shows a toast.
     */
    public RefreshListView.RefreshListener refreshListener = new RefreshListView.RefreshListener() {
        @Override
        public void onRefresh() {
            showMessage(StringDecryptor.decrypt(""));
            listView.completeLoad();
            if (NetworkUtil.isNetworkAvailable(getActivity())) {
                sendRequest(adapter.getIdentifier(), StringDecryptor.decrypt(""), startPage);
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.completeRefresh();
                    }
                }, 200L);
                showToastCentered(StringDecryptor.decrypt(""));
            }
        }
    };
    public PageListAdapter<T> adapter;
    private String dataUrl;
    /**
     * Pull-up handler, registered by applyPageState and appendPage only while the last page
     * reported more data. It ends the header state, then requests with the adapter's cache key
     * name as the sender identifier and receive id 3, which onJsonResponse routes to appendPage.
     */
    RefreshListView.LoadListener loadMoreListener = new RefreshListView.LoadListener() {

        @Override
        public void onLoad() {
            showMessage(StringDecryptor.decrypt(""));
            listView.completeRefresh();
            if (NetworkUtil.isNetworkAvailable(getActivity())) {
                sendRequest(adapter.getCacheKeyName(), StringDecryptor.decrypt(""), 3);// 上拉加载
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.completeLoad();
                    }
                }, 200L);
                showToastCentered(StringDecryptor.decrypt(""));
            }
        }
    };

    public RefreshListFragment(PageListAdapter<T> adapter) {
        this.autoLoad = true;
        this.adapter = adapter;
    }

    public RefreshListFragment(PageListAdapter<T> adapter, String dataUrl) {
        this.autoLoad = true;
        this.adapter = adapter;
        this.dataUrl = dataUrl;
    }

    public RefreshListFragment() {
    }

    /**
     * 在使用无参构造器的时候，要设置adapter. 最好使用这个方法，传入dataUrl参数，方便读缓存,或者传入null，不读缓存
     *
     * @param adapter 这是adapter
     * @param dataUrl url
     */
    public void setAdapterAndLoad(PageListAdapter<T> adapter, String dataUrl) {
        this.adapter = adapter;
        this.dataUrl = dataUrl;
        listView.setAdapter(adapter);
        // With a URL the cache is read inside a BackgroundTask and the result is posted to
        // loadHandler; loadHandler does not inspect the message's what value.
        if (dataUrl != null) {
            new BackgroundTask() {

                @Override
                public void run() {
                    // Reads the field, which was assigned just above, as the cache key.
                    PageList<T> list = new DataCache<PageList<T>>().get(RefreshListFragment.this.dataUrl);
                    loadHandler.obtainMessage(1313, list).sendToTarget();
                }
            }.start(this, StringDecryptor.decrypt(""));
        } else {
            // Without a URL no cache is read, and the steps match loadHandler's empty-cache
            // branch, plus one log line when offline.
            onLoadPrepare();// 告诉子类开始onPrepare
            if (NetworkUtil.isNetworkAvailable(getActivity())) {
                sendRequest(adapter.getIdentifier(), StringDecryptor.decrypt(""), 1);
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.completeRefresh();
                    }
                }, 200L);
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                showToastCentered(StringDecryptor.decrypt(""));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: the views must be found before initStatusViews and the subclass hook
        // initViews use them, and the adapter and refresh listener must be in place before an
        // automatic load can deliver data.
        rootView = inflater.inflate(getLayoutId(), container, false);
        listView = (RefreshListView) rootView.findViewById(getListViewId());
        summaryView = (TextView) rootView.findViewById(getSummaryViewId());
        initStatusViews();
        initViews();
        listView.setAdapter(adapter);
        initRefresh();
        if (autoLoad) {
            setAdapterAndLoad(adapter, dataUrl);
        }
        return rootView;
    }

    @SuppressLint("WrongViewCast")
    private void initStatusViews() {
        // The status texts are looked up inside the list view, not in rootView.
        loadingView = (TextView) listView.findViewById(R.id.ee);
        errorView = (TextView) listView.findViewById(R.id.eg);
        emptyView = (TextView) listView.findViewById(R.id.ef);
    }

    /**
     * Header refresh is enabled from the start, while load-more stays off until applyPageState
     * sees a page that has more data.
     */
    public void initRefresh() {
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        listView.setHeaderLoading();
        listView.setOnRefreshListener(refreshListener);// 下拉刷新
        listView.setCanRefresh(true);
        listView.setCanLoadMore(false); // 未加载时不允许上拉加载更多
    }

    public void initViews() {
    }

    @Override
    public void onJsonResponse(HttpResponse result, int identifier) {
        // identifier is the receive id given to sendRequest: 1 for the first load and for the load
        // after the cache, startPage for pull-down, 3 for pull-up.
        switch (identifier) {
            case 1:
            case 2:
                // Success means the status field read with optInt equals 0; optInt also returns 0
                // when the field is missing, so such a response takes the success path.
                if (result.getJson().optInt(StringDecryptor.decrypt("")) == 0) {
                    PageList<T> tempData = parseResponse(result);
                    // Hook order on success: onBeforeSetData runs before the adapter changes, and
                    // onListUpdated and onPageApplied run after the footer state is set.
                    onBeforeSetData();
                    adapter.replacePage(tempData);
                    applyPageState(tempData);
                    onListUpdated();
                    onPageApplied();
                } else {
                    showToast(result.getString(StringDecryptor.decrypt("")));
                    listView.completeRefresh();
                }
                break;
            case 3:
                // No status check in this branch: the parsed page is appended directly.
                appendPage(result);
                Logger.log(StringDecryptor.decrypt(""), "" + result.getJson().toString());
                onLoadMoreDone();
                break;
            case 5:
                // Id 5 puts the parsed page before the existing items; on failure only a toast is
                // shown and the header state is not reset.
                if (result.getJson().optInt(StringDecryptor.decrypt("")) == 0) {
                    PageList<T> tempData = parseResponse(result);
                    adapter.prependPage(tempData);
                    applyPageState(tempData);
                    onListUpdated();
                    onPageApplied();
                } else {
                    showToast(result.getString(StringDecryptor.decrypt("")));
                }
                break;
        }

    }

    private void appendPage(HttpResponse result) {
        PageList<T> list = parseResponse(result);
        adapter.appendPage(list);
        listView.completeLoad();
        // When the page has more, the load listener is set again; otherwise pull-up is switched
        // off so the footer stops offering more.
        if (list.hasMore()) {
            listView.setOnLoadListener(loadMoreListener);
        } else {
            listView.setCanLoadMore(false);
        }
    }

    /**
     * Ends the header refresh and sets footer availability from hasMore; refresh stays enabled
     * either way.
     */
    public void applyPageState(PageList<T> tempData) {
        listView.completeRefresh();
        if (tempData.hasMore()) {
            listView.setOnLoadListener(loadMoreListener);
            listView.setCanLoadMore(true);
        } else {
            listView.setCanLoadMore(false); // 在没有更多数据时隐藏footer
        }
        listView.setCanRefresh(true);
    }

    public void onListUpdated() {

    }

    public void onBeforeSetData() {

    }

    public abstract PageList<T> parseResponse(HttpResponse result);

    public void onLoadPrepare() {

    }

    public void onPageApplied() {
    }

    public PageListAdapter<T> getAdapter() {
        return adapter;
    }

    /**
     * 通知列表数据已改变
     */
    public void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }

    public void onLoadMoreDone() {

    }

    public abstract RequestConfig getSender(String identifier);

    public void sendRequest(String identifier, String cacheFile, int receiveID) {
        // getSender builds the request config for the identifier and runs it with this fragment;
        // the receiveID passed here is the value onJsonResponse later switches on, and cacheFile
        // is passed through unchanged.
        getSender(identifier).executeWith(this, receiveID, this, cacheFile);
    }

    public abstract int getLayoutId();

    public abstract int getListViewId();

    public abstract int getSummaryViewId();

    @Override
    public void onRequestFailed(int connectionMessageId) {
        super.onRequestFailed(connectionMessageId);
        // Ends both the header and the footer state, because the failed request may have come from
        // either gesture.
        listView.completeRefresh();
        listView.completeLoad();
    }

}
