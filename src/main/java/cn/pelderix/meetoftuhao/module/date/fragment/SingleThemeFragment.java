/*
 * Lists the HotPlace entries of one theme under a header image and description, with
 * pull-to-refresh but no load-more. sendRequest first fills the header from an image URL and
 * description cached under keys that include placeId, then shows a progress dialog and sends the
 * request. parseResponse takes the image, description, theme id and places from the reply, and
 * onJsonResponse writes the image and description back to the cache for request codes 1 and 2.
 */
package cn.pelderix.meetoftuhao.module.date.fragment;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.HotPlace;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.SingleTheme;
import cn.pelderix.meetoftuhao.json.ResponseParser;
import cn.pelderix.meetoftuhao.module.date.adapter.HotPlaceAdapter;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.bean.PageList;
import frame.list.RefreshListFragment;
import frame.net.upload.HttpResponse;
import frame.net.upload.RequestConfig;
import frame.storage.DataCache;
import frame.storage.Logger;

public  class SingleThemeFragment extends RefreshListFragment<HotPlace>  {

    private String placeId;
    private SimpleDraweeView headerImage;
    private View headerView;
    private ScreenInfo screen;
    private int headerHeight;
    private TextView headerTitle;
    private SingleTheme singleTheme;
    private String imageUrl,description,themeId;
    private DataCache<String> cache;



    public SingleThemeFragment(){}
    @SuppressLint("ValidFragment")
    public SingleThemeFragment(HotPlaceAdapter adapter, String placeId, String sender){
        super(adapter, sender);
        this.placeId = placeId;
        this.screen= MyApplication.deviceInfo;
        // Header height scales the screen width by 450/720, so 720 px gives 450 and 1080 gives
        // 675. The no-arg constructor leaves placeId null and headerHeight 0.
        headerHeight =screen.screenWidth * 450 /720;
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
    public RequestConfig getSender(String param) {
        // An empty param means page 0; otherwise it is parsed as an int. placeId must hold a
        // number.
        return RequestFactory.buildMoneyRequest(Long.parseLong(placeId), param.isEmpty() ? 0 : Integer.parseInt(param));
    }

    @Override
    public PageList<HotPlace> parseResponse(HttpResponse response) {
        singleTheme = ResponseParser.parseSingleTheme(response.getJson());
        imageUrl=singleTheme.getImageUrl();
        description=singleTheme.getDescription();


        themeId=singleTheme.getThemeId();

        return singleTheme.getHotPlaces();
    }

    @Override
    public void initViews() {

        // The header is inflated without a parent and added above the list rows.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.yh_date_single_theme_header,null);
        headerImage = (SimpleDraweeView)headerView.findViewById(R.id.yh_date_single_theme_header_img);
        headerImage.getLayoutParams().height = headerHeight;
        headerTitle = (TextView)headerView.findViewById(R.id.yh_date_single_theme_header_titledesc_tx);
        listView.addHeaderView(headerView);
    }
    @Override
    public void initRefresh() {

        listView.setOnRefreshListener(refreshListener);
        listView.setCanRefresh(true);
        listView.setCanLoadMore(false);
    }

    @Override
    public void sendRequest(String url, String param, int requestCode) {
        // Cached values are read before the request is sent. The header is filled now only when a
        // cached image URL is present.
        cache=new DataCache<>();
        imageUrl = cache.get(StringDecryptor.decrypt("")+placeId);
        description = cache.get(StringDecryptor.decrypt("")+placeId);

        if (!TextUtils.isEmpty(imageUrl)) {
            onBeforeSetData();
        }


        showProgressDialog(param);

        super.sendRequest(url, param, requestCode);
    }

    @Override
    public void onJsonResponse(HttpResponse response, int requestCode) {
        dismissProgressDialog();

        // The values cached below are whatever parseResponse last stored in imageUrl and
        // description.
        super.onJsonResponse(response, requestCode);
        switch (requestCode){
            case 1:
            case 2:

                // Both keys include placeId, so each place keeps its own header; only their
                // decrypted prefixes differ.
                DataCache.put(StringDecryptor.decrypt("") + placeId, imageUrl);
                DataCache.put(StringDecryptor.decrypt("")+placeId,description);
                break;

        }
    }

    @Override
    public void onBeforeSetData() {
        if(TextUtils.isEmpty(imageUrl)&&TextUtils.isEmpty(description)){
            // A height of 0 collapses the header image when neither an image nor a description is
            // known.
            headerImage.getLayoutParams().height = 0;
        }else {
            // The URL passes through CommonUtils.filterPrefix before parsing, and the theme id is
            // logged.
            headerImage.setImageURI(Uri.parse(CommonUtils.filterPrefix(imageUrl)));
            Logger.log(StringDecryptor.decrypt(""),themeId+"");
            headerTitle.setText(StringDecryptor.decrypt("")+description);
        }
    }
}
