/*
 * Lists date themes in a list that can be refreshed and paged. It gives the base list fragment
 * four things: a request builder keyed by a page parameter, a parser that turns a response into a
 * page of themes, the view and layout ids, and a hook that runs after each page is applied. That
 * hook shows the empty-state text only when the adapter holds no items.
 */
package cn.pelderix.meetoftuhao.module.date.fragment;

import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.json.ResponseParser;
import cn.pelderix.meetoftuhao.module.date.adapter.DateThemeAdapter;
import cn.pelderix.meetoftuhao.request.RequestFactory;

import frame.base.bean.PageList;
import frame.list.RefreshListFragment;
import frame.net.upload.HttpResponse;
import frame.net.upload.RequestConfig;

/**
 * 约会主题列表（可下拉刷新、上拉加载更多）
 */
public class DateThemeFragment extends RefreshListFragment<DateTheme> {

    public DateThemeFragment(DateThemeAdapter adapter, String sender) {
        super(adapter, sender);
    }

    public DateThemeFragment() {
        super();
    }

    @Override
    public RequestConfig getSender(String param) {
        // A param equal to the StringDecryptor string asks for rank page 1. Any other param must
        // parse as an integer, or Integer.parseInt throws NumberFormatException. For example, "3"
        // builds buildRankRequest(3).
        return StringDecryptor.decrypt("").equals(param) ? RequestFactory.buildRankRequest(1)
                : RequestFactory.buildRankRequest(Integer.parseInt(param));
    }

    @Override
    public PageList<DateTheme> parseResponse(HttpResponse response) {
        return ResponseParser.parseDateThemePage(response.getJson());
    }

    @Override
    public int getListViewId() {
        return R.id.date_lv;
    }

    @Override
    public int getSummaryViewId() {
        return R.id.date_lv_nullTx;
    }

    @Override
    public int getLayoutId() {
        return R.layout.yh_datelist_nearby_listview;
    }

    @Override
    public void onPageApplied() {
        // The summary view is VISIBLE when the adapter's page list has zero items and GONE
        // otherwise. summaryView is an inherited field and must already be bound when this runs.
        summaryView.setVisibility(getAdapter().getPageList().size() == 0 ? View.VISIBLE : View.GONE);
    }
}
