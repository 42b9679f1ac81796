/*
 * Paged, refreshable topic list built on RefreshListFragment. The base asks getSender for the
 * request for a given page and hands the reply to parseResponse, which turns its JSON into a
 * PageList. onPageApplied then shows the summary text with a decrypted message when the adapter's
 * page list is empty, and hides it otherwise. The layout and view ids tell the base where the list
 * and summary text live.
 */
package cn.pelderix.meetoftuhao.module.dynamic.detail;

import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.json.ResponseParser;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.TopicsAdapter;
import cn.pelderix.meetoftuhao.request.RequestFactory;

import frame.base.bean.PageList;
import frame.list.RefreshListFragment;
import frame.net.upload.HttpResponse;
import frame.net.upload.RequestConfig;

/**
 * 话题列表
 */
public class TopicsFragment extends RefreshListFragment<Topics> {

    /**
     * Android recreates fragments through a public no-argument constructor, so this one must
     * remain.
     */
    public TopicsFragment() {
    }

    /**
     * The adapter and data URL are handed to the base, which does the loading.
     */
    public TopicsFragment(TopicsAdapter adapter, String dataUrl) {
        super(adapter, dataUrl);
    }

    @Override
    public RequestConfig getSender(String page) {
        return RequestFactory.buildTopicRequest(page);
    }

    @Override
    public PageList<Topics> parseResponse(HttpResponse response) {
        return ResponseParser.parseTopicsPage(response.getJson());
    }

    @Override
    public int getLayoutId() {
        return R.layout.yh_topics_listview;
    }

    @Override
    public int getListViewId() {
        return R.id.topics_lv;
    }

    @Override
    public int getSummaryViewId() {
        return R.id.topics_lv_nullTx;
    }

    @Override
    public void onPageApplied() {
        // Checks the adapter's whole page list, not just the newest page, so the message shows
        // only when nothing at all is loaded.
        if (getAdapter().getPageList().size() == 0) {
            summaryView.setVisibility(View.VISIBLE);
            summaryView.setText(StringDecryptor.decrypt(""));
        } else {
            summaryView.setVisibility(View.GONE);
        }
    }
}
