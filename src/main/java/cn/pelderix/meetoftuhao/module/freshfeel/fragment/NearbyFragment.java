/*
 * Shows the nearby-users list for the logged-in user, with a clickable header above the list.
 * getSender builds each page request from the list cursor and the opposite of the current user's
 * sex. parseResponse turns the reply into a page of users, and onBeforeSetData hides or shows the
 * header before each page is applied. onResume reloads the list once when a stored boolean flag is
 * set, and clears the flag before the reload.
 */
package cn.pelderix.meetoftuhao.module.freshfeel.fragment;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.json.ResponseParser;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.analytics.Analytics;
import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.listener.ClickDelayListener;
import frame.list.RefreshListFragment;
import frame.net.upload.HttpResponse;
import frame.net.upload.RequestConfig;
import frame.storage.PrefsHelper;

/**
 * ValidFragment is suppressed because of the second constructor. Android recreates fragments
 * through the no-argument one, so an adapter and URL passed to the second one are not restored
 * after recreation.
 */
@SuppressLint("ValidFragment")
public class NearbyFragment extends RefreshListFragment<User> implements View.OnClickListener {
    private PageList<User> nearbyUserList = null;
    private View mHeadView;
    private RelativeLayout mHeadRLay;
    private ImageView mHeadImg;

    public NearbyFragment() {
        super();
    }

    public NearbyFragment(PageListAdapter<User> pageListAdapter, String dataUrl) {
        super(pageListAdapter, dataUrl);
    }

    @Override
    public int getListViewId() {
        return R.id.nearby_lv;
    }

    @Override
    public int getSummaryViewId() {
        return R.id.nearby_lv_nullTx;
    }

    @Override
    public int getLayoutId() {
        return R.layout.yh_nearby_listview;
    }

    /**
     * The sex filter is the opposite of the current user's: 0 maps to 1, and 1 maps to 0. A null
     * sex, any other value or no logged-in user maps to 2. An empty listId starts from cursor 0.
     * Any other value must parse as a long, or Long.parseLong throws NumberFormatException.
     */
    @Override
    public RequestConfig getSender(String listId) {
        Integer myType = MyApplication.currentUser == null ? 2 : MyApplication.currentUser.getSex();
        Integer type = myType != null && myType == 0 ? 1 : (myType != null && myType == 1 ? 0 : 2);
        return RequestFactory.buildNearbyRequest(listId.isEmpty() ? 0 : Long.parseLong(listId), type, 0);
    }

    @Override
    public PageList<User> parseResponse(HttpResponse response) {
        // The parsed page is kept in nearbyUserList as well as being returned to the base class.
        nearbyUserList = ResponseParser.parseUserPageWithTotal(response.getJson());
        return nearbyUserList;
    }

    @Override
    public void initViews() {
        super.initViews();
        // The header is inflated with no parent, so its layout parameters come from the list when
        // addHeaderView attaches it.
        mHeadView = getActivity().getLayoutInflater().inflate(R.layout.yh_nearby_main_header_layout, null);
        mHeadRLay = (RelativeLayout) mHeadView.findViewById(R.id.yh_nearby_main_header_rl);
        mHeadImg = (ImageView) mHeadView.findViewById(R.id.yh_nearby_main_header_iv);
        mHeadRLay.setOnClickListener(new ClickDelayListener(this, 1000));
        listView.addHeaderView(mHeadView);
    }

    @Override
    public void onBeforeSetData() {
        super.onBeforeSetData();
        // The header shows only when all three checks pass; otherwise it is GONE. mHeadRLay is set
        // in initViews, so initViews must run before this.
        int h = MyApplication.hasPositiveStatus() && MyApplication.isConfigFlagSet() && MyApplication.userConfig.getNearbyHeaderFlag() != 0 ? View.VISIBLE : View.GONE;
        mHeadRLay.setVisibility(h);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The cast assumes the host activity is a NearbyActivity; any other host throws
            // ClassCastException.
            case R.id.yh_nearby_main_header_rl:
                //附近约会
                Analytics.trackNearbyHeaderClick();
                ((NearbyActivity) getActivity()).showCreateDateDialog();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (PrefsHelper.getBoolean(StringDecryptor.decrypt("")))
        {
            // The flag is cleared before the refresh starts, so each time it is set it causes one
            // reload, not one on every resume.
            PrefsHelper.putBoolean(StringDecryptor.decrypt(""), false);
            listView.triggerRefresh();
        }
    }
}
