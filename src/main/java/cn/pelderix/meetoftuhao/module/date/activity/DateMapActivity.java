/*
 * Shows one date location on a Tencent map, centred at zoom 15 with a single marker whose info
 * window is opened at once. Coordinates, prompt, address and marker title come from intent extras
 * in onCreate; initViews then binds the views that showMap writes to. When the address extra is
 * empty, the address line is filled later by an asynchronous reverse-geocode of the same
 * coordinates.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;

import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.Location;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.tencent.mapsdk.raster.model.BitmapDescriptorFactory;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.map.MapActivity;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;

import org.apache.http.Header;

/**
 * 显示约会详情地图的页面
 * 
 */
public class DateMapActivity extends MapActivity {
	private LinearLayout backLayout;
	private TextView titleText;
	private MapView mapView;
	private TextView addressText;
	private Double longitude;
	private Double latitude;
	private String markerTitle;
	private String promptText;
	private String address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_date_datemap);

		Intent intent = getIntent();
		// getDoubleExtra falls back to 0.0, so missing coordinates give the point 0,0 rather than
		// null fields.
		longitude = intent.getDoubleExtra(StringDecryptor.decrypt(""), 0.0);
		latitude = intent.getDoubleExtra(StringDecryptor.decrypt(""), 0.0);
		promptText = intent.getStringExtra(StringDecryptor.decrypt(""));
		address = intent.getStringExtra(StringDecryptor.decrypt(""));
		markerTitle = intent.getStringExtra(StringDecryptor.decrypt(""));
		// Must run before showMap, which writes to the views bound here.
		initViews();
		showMap();
	}

	private void initViews() {
		backLayout = (LinearLayout) findViewById(R.id.date_datemap_back_ly);
		titleText = (TextView) findViewById(R.id.yh_map_prompt_top_tx);
		mapView = (MapView) findViewById(R.id.mapviewOverlay);
		addressText = (TextView) findViewById(R.id.yh_date_datemap_addr_tx);
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void showMap() {
		titleText.setText(promptText);

		// TextUtils.isEmpty treats a null and an empty address alike, and both trigger the lookup.
		if (!TextUtils.isEmpty(address)) {
			addressText.setText(address);
		} else {
			reverseGeocode();
		}

		LatLng latLng = new LatLng(latitude, longitude);
		mapView.getUiSettings().setZoomGesturesEnabled(true);
		TencentMap map = mapView.getMap();
		map.setCenter(latLng);
		map.setZoom(15);
		// Anchor 0.5, 0.5 centres the default icon on the point rather than resting its bottom
		// there.
		MarkerOptions options = new MarkerOptions().position(latLng).title(markerTitle).anchor(0.5f, 0.5f)
				.icon(BitmapDescriptorFactory.defaultMarker());
		map.addMarker(options).showInfoWindow();
	}

	private void reverseGeocode() {
		if (latitude != null && longitude != null) {
			// The search Location is built from floats, which hold about seven significant digits,
			// so coordinates lose some precision before the lookup.
			float lat = latitude.floatValue();
			float lng = longitude.floatValue();
			
			TencentSearch tencentSearch = new TencentSearch(this);
			Geo2AddressParam param = new Geo2AddressParam().location(new Location().lat(lat).lng(lng));
			tencentSearch.geo2address(param, new HttpResponseListener() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, BaseObject result) {
					// A null result, or one without a result body, leaves the address line as the
					// layout set it.
					if (result == null) {
						return;
					}
					Geo2AddressResultObject obj = (Geo2AddressResultObject) result;
					if (obj.result != null) {
						addressText.setText(obj.result.address);
					}
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers, String message, Throwable throwable) {
				}
			});
		}
	}
}
