/*
 * Lets the user pick a place on a map and returns its title, latitude and longitude to the caller
 * as the activity result. Location updates start in onResume and stop in onPause, and the first
 * successful fix centres the marker on the user and fires a batch of nearby keyword searches that
 * fill the around list. A separate search panel runs a keyword search bounded to the city name
 * taken from the latest fix. Network callbacks only append to the shared result vectors and post
 * message codes to the handler, which updates progress bars, the marker and the adapters; the
 * handler is also given to both adapters.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.module.date.adapter.SearchResultAdapter;

import com.tencent.a.a.c;
import com.tencent.a.a.d;
import com.tencent.a.a.e;
import com.tencent.a.a.g;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.Location;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.result.SearchResultObject;
import com.tencent.mapsdk.raster.model.BitmapDescriptorFactory;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;
import com.tencent.tencentmap.mapsdk.map.UiSettings;

import frame.storage.Logger;

import java.util.Vector;

import org.apache.http.Header;

public class MapActivity extends com.tencent.tencentmap.mapsdk.map.MapActivity implements d {

    /**
     * The current pick. It is static, so onCreate resets it to null to drop a pick left by an
     * earlier instance, and the OK tap does nothing while it is null.
     */
    public static SearchResultObject.SearchResultData selectedData;
    private LinearLayout okLayout;
    private LinearLayout searchLayout;
    private LinearLayout searchPanel;
    private LinearLayout searchCancelLayout;
    private LinearLayout searchConfirmLayout;
    private ImageView backButton;
    private ImageView searchBackButton;
    private ImageView locationButton;
    private Button searchCancelButton;
    private Button searchConfirmButton;
    private EditText searchEditText;

    /**
     * Latest successful fix from a(c, int, String); null until then, so moveToMyLocation does
     * nothing before the first fix, and searchNearby is only reached after it is set.
     */
    private c location;
    /**
     * One marker is reused for every position shown; moveMarker moves it instead of adding new
     * ones.
     */
    private Marker locationMarker;
    private TencentMap tencentMap;
    private e locationManager;
    private MapView mapView;
    /**
     * Created lazily by runSearch and shared by all nearby searches.
     */
    private TencentSearch tencentSearch = null;
    /**
     * Set from the fix; while it is null, searchPoi refuses to search and posts 333 instead.
     */
    private String cityName;

    private ListView aroundListView;
    private ListView searchListView;
    private SearchResultAdapter aroundAdapter;
    private SearchResultAdapter searchAdapter;
    private ProgressBar aroundProgress;
    private ProgressBar searchProgress;
    /**
     * Both vectors are handed to the adapters in onCreate, so they must be changed in place with
     * add or clear and followed by notifyDataSetChanged, never replaced.
     */
    private Vector<SearchResultObject.SearchResultData> aroundResults = new Vector<>();
    private Vector<SearchResultObject.SearchResultData> searchResults = new Vector<>();


    /**
     * Stays true until the first successful fix, so centring and the nearby search happen once per
     * instance, not on every update or resume.
     */
    private boolean initialLocate = true;

    /**
     * Codes: 223 a search is starting, 222 a search finished (success or failure), 333 no city
     * yet, 111 a nearby batch arrived, 33 and 34 a chosen result in msg.obj. Callbacks post here
     * so that views are touched only on the thread that created the handler.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // A pick from the search list closes the panel and is inserted at index 0 of the
                // around list, so 25 nearby rows become 26 with the pick on top.
                case 34:
                    searchPanel.setVisibility(View.GONE);
                    selectedData = (SearchResultObject.SearchResultData) msg.obj;
                    aroundResults.add(0, selectedData);
                    showSearchResult(selectedData);
                    aroundAdapter.notifyDataSetChanged();
                    break;
                // A pick from the around list is already in it, so only the marker moves and the
                // rows redraw.
                case 33:
                    selectedData = (SearchResultObject.SearchResultData) msg.obj;
                    showSearchResult(selectedData);
                    aroundAdapter.notifyDataSetChanged();
                    break;
                // Old rows are cleared before the request so that the 222 case sees only this
                // search's results.
                case 223:
                    searchProgress.setVisibility(View.VISIBLE);
                    searchResults.clear();
                    searchAdapter.notifyDataSetChanged();
                    break;
                case 222:
                    // An empty list here means either no hits or a failed request; both get the
                    // same toast.
                    if (searchResults.size() == 0) {
                        Toast.makeText(MapActivity.this, StringDecryptor.decrypt(""), Toast.LENGTH_SHORT).show();
                    }
                    searchProgress.setVisibility(View.GONE);
                    searchAdapter.notifyDataSetChanged();
                    break;
                case 333:
                    Toast.makeText(MapActivity.this, StringDecryptor.decrypt(""), Toast.LENGTH_SHORT).show();
                    break;
                // Posted once per nearby search that returned data, so the spinner hides on the
                // first batch while later batches keep appending.
                case 111:
                    aroundProgress.setVisibility(View.GONE);
                    aroundAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_date_map);

        // Clears a pick left from an earlier instance, since the field is static.
        selectedData = null;

        backButton = (ImageView) findViewById(R.id.date_map_back_img);
        backButton.setOnClickListener(clickListener);

        okLayout = (LinearLayout) findViewById(R.id.date_map_ok_ly);
        okLayout.setOnClickListener(clickListener);

        aroundProgress = (ProgressBar) findViewById(R.id.date_map_around_pb);
        searchProgress = (ProgressBar) findViewById(R.id.date_map_search_pb);

        searchPanel = (LinearLayout) findViewById(R.id.date_map_searchpage_ly);
        searchBackButton = (ImageView) findViewById(R.id.date_map_searchpage_back_img);
        searchBackButton.setOnClickListener(clickListener);
        searchCancelLayout = (LinearLayout) findViewById(R.id.date_map_searchpage_cancel_ly);
        searchCancelLayout.setOnClickListener(clickListener);
        searchConfirmLayout = (LinearLayout) findViewById(R.id.date_map_searchpage_confirm_ly);
        searchConfirmLayout.setOnClickListener(clickListener);

        searchCancelButton = (Button) findViewById(R.id.date_map_searchpage_cancel_btn);
        searchCancelButton.setOnClickListener(clickListener);
        searchConfirmButton = (Button) findViewById(R.id.date_map_searchpage_confirm_btn);
        searchConfirmButton.setOnClickListener(clickListener);


        searchEditText = (EditText) findViewById(R.id.date_map_searchpage_et);


        locationButton = (ImageView) findViewById(R.id.date_map_melocation_img);
        locationButton.setOnClickListener(clickListener);

        searchLayout = (LinearLayout) findViewById(R.id.date_map_search_ly);
        searchLayout.setOnClickListener(clickListener);

        locationManager = e.a((Context) this);

        mapView = (MapView) findViewById(R.id.mapviewOverlay);

        aroundListView = (ListView) findViewById(R.id.date_map_around_listview);
        // The two adapters differ only in their list and the final flag: true for the around list,
        // false for the search list.
        aroundAdapter = new SearchResultAdapter(this, aroundResults, handler, true);
        aroundListView.setAdapter(aroundAdapter);

        searchListView = (ListView) findViewById(R.id.date_map_search_listview);
        searchAdapter = new SearchResultAdapter(this, searchResults, handler, false);
        searchListView.setAdapter(searchAdapter);


        UiSettings mapSetting = mapView.getUiSettings();
        mapSetting.setScaleViewPosition(1);
        mapSetting.setZoomGesturesEnabled(true);

        tencentMap = mapView.getMap();

        // Created once with a centred anchor; later positions and titles come from moveMarker.
        locationMarker = tencentMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.defaultMarker()));

    }

    /**
     * One listener serves every clickable view and dispatches on the view id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.date_map_back_img:
                    finish();
                    break;
                // Returns the title, latitude and longitude as strings under three extras; with
                // nothing picked the tap is ignored and the activity stays open.
                case R.id.date_map_ok_ly:
                    if (selectedData != null) {
                        Intent backIntent = new Intent();
                        backIntent.putExtra(StringDecryptor.decrypt(""), selectedData.title);
                        backIntent.putExtra(StringDecryptor.decrypt(""), String.valueOf(selectedData.location.lat));
                        backIntent.putExtra(StringDecryptor.decrypt(""), String.valueOf(selectedData.location.lng));
                        setResult(RESULT_OK, backIntent);
                        finish();
                    }
                    break;
                case R.id.date_map_melocation_img:
                    moveToMyLocation();
                    break;
                // Opening the panel focuses the field and forces the keyboard up; the panel's back
                // image and the hardware back key close it again.
                case R.id.date_map_search_ly:
                    searchPanel.setVisibility(View.VISIBLE);
                    searchEditText.requestFocus();
                    InputMethodManager inputManager =
                            (InputMethodManager) MapActivity.this.getSystemService(InputMethodManager.class);
                    inputManager.showSoftInput(searchEditText, InputMethodManager.SHOW_FORCED);
                    break;
                // The confirm layout and the button inside it are both wired, so a tap on either
                // starts the search.
                case R.id.date_map_searchpage_confirm_ly:
                case R.id.date_map_searchpage_confirm_btn:
                    searchPoi();
                    break;
                // Cancel only clears the typed text; the panel stays open.
                case R.id.date_map_searchpage_cancel_ly:
                case R.id.date_map_searchpage_cancel_btn:
                    searchEditText.setText("");
                    break;
                case R.id.date_map_searchpage_back_img:
                    searchPanel.setVisibility(View.GONE);
                    InputMethodManager imm =
                            (InputMethodManager) MapActivity.this.getSystemService(InputMethodManager.class);
                    imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Keyword search for the trimmed text inside the current city, first page, up to 40 rows.
     * Blank text does nothing at all; with no city yet the 333 toast shows. 223 clears the list
     * before the request, rows are appended in onSuccess, and 222 follows on both success and
     * failure so the spinner always hides.
     */
    void searchPoi() {
        String key = searchEditText.getText().toString().trim();
        if (key.length() > 0) {
            InputMethodManager imm =
                    (InputMethodManager) MapActivity.this.getSystemService(InputMethodManager.class);
            imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
            if (cityName == null) {
                handler.sendEmptyMessage(333);
            } else {
                handler.sendEmptyMessage(223);
                TencentSearch tencentSearch = new TencentSearch(this);
                SearchParam.Region region = new SearchParam.Region().poi(cityName);
                SearchParam param = new SearchParam().keyword(key).boundary(region).page_index(1).page_size(40);
                tencentSearch.search(param, new HttpResponseListener() {
                    // http请求回调
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, BaseObject object) {
                        SearchResultObject searchResultObject = (SearchResultObject) object;
                        if (null != searchResultObject.data) {
                            Logger.log("", StringDecryptor.decrypt("") + searchResultObject.data.size());
                            for (SearchResultObject.SearchResultData data : searchResultObject.data) {
                                searchResults.add(data);
                            }
                        }
                        // Sent even when data is null, so the 222 case shows the empty-result
                        // toast.
                        handler.sendEmptyMessage(222);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String errorResponse,
                                          Throwable e) {

                        // Failure still posts 222; the list was cleared by 223, so the spinner
                        // hides and the empty toast shows.
                        handler.sendEmptyMessage(222);
                    };
                });
            }
        }
    }

    /**
     * Location updates run only while the activity is in front; onPause stops them.
     */
    @Override
    protected void onResume() {
        super.onResume();
        startLocation();
    }

    /**
     * 启动定位
     *
     */
    private void startLocation() {
        g option = g.a();
        option.a(0L);
        option.a(3);
        // This activity is passed as the callback, and stopLocation passes it again to stop.
        locationManager.a(option, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopLocation();
    }
    /**
     * 关闭定位
     *
     */
    private void stopLocation() {
        locationManager.a((d) this);
    }

    /**
     * A null pick leaves the marker where it is.
     */
    private void showSearchResult(SearchResultObject.SearchResultData data) {
        if (data != null) {
            moveMarker(new LatLng(data.location.lat, data.location.lng), data.title);
        }
    }

    /**
     * Does nothing before the first successful fix; the b() and c() values become the latitude and
     * longitude of the point, with a fixed title.
     */
    private void moveToMyLocation() {
        if (location != null) {
            moveMarker(new LatLng(location.b(), location.c()),
                    StringDecryptor.decrypt(""));
        }
    }

    /**
     * Centres the map on the point at zoom 15, moves the single marker there with the given title
     * and opens its info window only if it is not already shown.
     */
    private void moveMarker(LatLng latLng, String title) {
        tencentMap.animateTo(latLng);
        tencentMap.setZoom(15);
        locationMarker.setPosition(latLng);
        locationMarker.setTitle(title);
        if (!locationMarker.isInfoWindowShown()) locationMarker.showInfoWindow();
    }


    /**
     * Fires seven keyword searches within a radius of 500 around the fix held in the location
     * field, with page sizes 3, 3, 5, 10, 10, 5 and 2, at most 38 rows in all. The coordinates are
     * narrowed to float. One param object is changed between calls, and each reply appends its
     * rows to aroundResults in the order replies arrive.
     */
    private void searchNearby(c loc, int index) {

        Location location = new Location().lat((float) this.location.b())
                .lng((float) this.location.c());

        SearchParam.Nearby nearby = new SearchParam.Nearby().point(
                location).r(500);

        SearchParam param = new SearchParam().boundary(nearby).page_index(index);

        param.keyword(StringDecryptor.decrypt("")).page_size(3);
        runSearch(param);
        param.keyword(StringDecryptor.decrypt("")).page_size(3);
        runSearch(param);
        param.keyword(StringDecryptor.decrypt("")).page_size(5);
        runSearch(param);
        param.keyword(StringDecryptor.decrypt("")).page_size(10);
        runSearch(param);
        param.keyword(StringDecryptor.decrypt("")).page_size(10);
        runSearch(param);
        param.keyword(StringDecryptor.decrypt("")).page_size(5);
        runSearch(param);
        param.keyword(StringDecryptor.decrypt("")).page_size(2);
        runSearch(param);
    }

    /**
     * Sends one request through the shared client. Rows are appended and 111 posted only when the
     * reply has data; null data and failures are dropped silently, so the around spinner stays up
     * until some search returns data.
     */
    private void runSearch(SearchParam param) {
        if (tencentSearch == null) tencentSearch = new TencentSearch(this);
        tencentSearch.search(param, new HttpResponseListener() {

            // http请求回调
            @Override
            public void onSuccess(int statusCode, Header[] headers, BaseObject object) {
                SearchResultObject obj = (SearchResultObject) object;
                if (null != obj.data) {
                    for (SearchResultObject.SearchResultData data : obj.data) {
                        aroundResults.add(data);
                    }
                    handler.sendEmptyMessage(111);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String errorResponse,
                                  Throwable e) {
            }
        });
    }

    /**
     * Only error 0 is handled; any other value keeps the previous fix. cityName changes only when
     * g() is non-null, so a fix without it keeps the earlier name.
     */
    @Override
    public void a(c loc, int error, String reason) {
        if (error == 0) {
            this.location = loc;
            mapView.invalidate();
            if (location.g() != null) {
                cityName = location.g();
                Logger.log("", StringDecryptor.decrypt("")
                        + location.e());
                Logger.log(
                        StringDecryptor.decrypt(""),
                        location.b() + StringDecryptor.decrypt("") + location.c());
            }

            // Only the first fix centres the map and fills the around list; later fixes just
            // refresh location and cityName.
            if (initialLocate) {
                moveToMyLocation();
                searchNearby(location, 1);
                initialLocate = false;
            }
        }
    }

    /**
     * The other callback of the interface; ignored.
     */
    @Override
    public void a(String name, int status, String desc) {
    }

    /**
     * Back first closes an open search panel and consumes the key; otherwise default handling
     * finishes the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (searchPanel.isShown()) {
                    searchPanel.setVisibility(View.GONE);
                    return true;
                }
                break;

            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }


}
