/*
 * Shows a paged, refreshable list of AppointmentOrder records on top of RefreshListFragment.
 * getSender builds follow requests for the type given at construction, and parseResponse turns
 * each reply into a record page. onPageApplied closes the progress dialog and shows the summary
 * text only if the list is empty.
 */
package cn.pelderix.meetoftuhao.module.date.fragment;

import android.annotation.SuppressLint;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.AppointmentOrder;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.json.ResponseParser;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.list.RefreshListFragment;
import frame.net.upload.HttpResponse;
import frame.net.upload.RequestConfig;

@SuppressLint("ValidFragment")
public class NearbyDateListFragment extends RefreshListFragment<AppointmentOrder> {
    private PageList<AppointmentOrder> pages;

    private int type;

    public NearbyDateListFragment(PageListAdapter<AppointmentOrder> dataArrays,int type) {
        super(dataArrays);
        this.type=type;
    }

    /**
     * Without arguments, type stays 0 and is sent that way in every request.
     */
    public NearbyDateListFragment() {
        super();
    }

    @Override
    public RequestConfig getSender(String param) {
        // A param equal to the decrypted marker is sent as null; any other value is passed on.
        // param itself must not be null, because equals is called on it.
        return param.equals(StringDecryptor.decrypt(""))?
                RequestFactory.buildFollowRequest((String) null,type):RequestFactory.buildFollowRequest(param,type);
    }

    @Override
    public PageList<AppointmentOrder> parseResponse(HttpResponse response) {

        pages = ResponseParser.parseRecordPage(response.getJson());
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
    public void onPageApplied() {
        // The progress dialog closes on every applied page, whether or not it is empty.
        dismissProgressDialog();
        if (getAdapter().getPageList().size() == 0) {
            summaryView.setVisibility(View.VISIBLE);
            summaryView.setText(StringDecryptor.decrypt(""));
        } else {
            summaryView.setVisibility(View.GONE);
        }

    }

}
