/*
 * Shows a paged, pull-to-refresh list of AppointmentMessage items on top of RefreshListFragment.
 * The base class calls getSender to build each page request and parseResponse to turn the JSON
 * reply into a PageList. The user id and mine flag given at construction go into every request.
 * After a page is applied, onPageApplied shows the summary text only if the adapter ends up empty.
 */
package cn.pelderix.meetoftuhao.module.date.fragment;

import android.annotation.SuppressLint;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.json.ResponseParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.list.RefreshListFragment;
import frame.net.upload.HttpResponse;
import frame.net.upload.RequestConfig;

@SuppressLint("ValidFragment")
public class AppointmentListFragment extends RefreshListFragment<AppointmentMessage> {

    /**
     * Holds the page most recently parsed by parseResponse, which also returns it to the base
     * class.
     */
    private PageList<AppointmentMessage> pages;
    private boolean mine=false;
    private Long userId;

    public AppointmentListFragment(PageListAdapter<AppointmentMessage> dataArrays,String sender,Long userId,boolean mine) {
        super(dataArrays,sender);
        this.userId=userId;
        this.mine=mine;
    }

    /**
     * Without arguments, userId stays null and mine stays false, and both reach every request
     * built by getSender.
     */
    public AppointmentListFragment() {
        super();
    }

    @Override
    public RequestConfig getSender(String param) {



        // If param equals the decrypted marker, a fixed decrypted value is sent in its place;
        // otherwise param is passed through unchanged. Both branches send the same userId and
        // mine.
        return StringDecryptor.decrypt("").equals(param)?RequestFactory.buildSwitchRequest(StringDecryptor.decrypt(""),userId,mine)
                :RequestFactory.buildSwitchRequest(param, userId, mine);
    }

    @Override
    public PageList<AppointmentMessage> parseResponse(HttpResponse response) {

        pages = ResponseParser.parseAppointmentPage(response.getJson());
        return pages;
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
    public void onJsonResponse(HttpResponse response, int requestCode) {
        super.onJsonResponse(response, requestCode);
    }

    @Override
    public void onPageApplied() {
        // An empty adapter shows the summary view with decrypted text; any other count hides it.
        if (getAdapter().getPageList().size() == 0) {
            summaryView.setVisibility(View.VISIBLE);
            summaryView.setText(StringDecryptor.decrypt(""));
        } else {
            summaryView.setVisibility(View.GONE);
        }

    }

}
