/*
 * Shows an AMap map that follows the device location, marks a shop whose GPS coordinates arrive as
 * Intent extras, and opens AMap's route page to that shop when the location text is tapped.
 * onCreate runs initView, then initLocation, which creates and configures the MapView and finally
 * calls initMapView to convert the coordinates and add the marker. desLatLng is written there and
 * read in onClick, so it stays null if the conversion threw. Activity lifecycle calls are
 * forwarded to the MapView, and navigation guidance text is spoken through SpeechUtils.
 */
package com.lorvabex.eshop;

import android.app.Activity;
import android.content.res.Resources;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.INaviInfoCallback;
import com.amap.api.navi.model.AMapNaviLocation;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.LogUtils;
import com.lorvabex.util.SpeechUtils;

public class BaiduMapActivity extends Activity implements View.OnClickListener, AMap.OnMyLocationChangeListener, INaviInfoCallback {
	private MapView mMapView;
	private AMap aMap;
	private TextView title_left_btn;
	private TextView title_text_tv;

	SpeechUtils mSpeechUtils;
	private TextView mtext_location;
	/**
	 * Destination in the map's coordinate system; set in initMapView and used as the route target.
	 */
	private LatLng desLatLng;
	private String shopName;
	private String shopLocation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_baidu_map);
		ActivityTaskManager.putActivity("BaiduMapActivity", this);
		// initView must precede initLocation, because the view lookups and listeners are set
		// there. mSpeechUtils is ready before any navigation can start.
		initView();
		mSpeechUtils = SpeechUtils.getInstance(this);
		initLocation(savedInstanceState);

	}

	private void initMapView() {
		// Missing extras default to 0, which places the marker at latitude 0, longitude 0.
		double mLat1 = getIntent().getDoubleExtra("mLat1", 0); // 纬度
		double mLon1 = getIntent().getDoubleExtra("mLon1", 0); // 经度
		shopName = getIntent().getStringExtra("shopName");
		shopLocation = getIntent().getStringExtra("shopLocation");
		try {
			CoordinateConverter converter = new CoordinateConverter(this);
			// Treats the incoming pair as GPS coordinates and converts it to the map's own system
			// before plotting.
			converter.from(CoordinateConverter.CoordType.GPS);

			// 待转换坐标
			converter.coord(new LatLng(mLat1, mLon1));

			desLatLng = converter.convert();
			Marker marker = aMap.addMarker(new MarkerOptions().position(desLatLng).title(shopName).snippet(""));
			// Opens the marker's info window at once, so the shop name shows without a tap.
			marker.showInfoWindow();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		mtext_location = (TextView) findViewById(R.id.mtext_location);
		title_text_tv = (TextView) findViewById(R.id.title_text_tv);
		title_left_btn = (TextView) findViewById(R.id.title_left_btn);
		title_text_tv.setText("我的位置");
		title_left_btn.setOnClickListener(this);
		mtext_location.setOnClickListener(this);
	}

	private void initLocation(Bundle savedInstanceState) {
		mMapView = (MapView) findViewById(R.id.mMapView);
		// The MapView needs onCreate with the saved state before getMap is used; the matching
		// onResume, onPause, onDestroy and onSaveInstanceState forwards are below.
		mMapView.onCreate(savedInstanceState);
		aMap = mMapView.getMap();
		UiSettings mSettings = aMap.getUiSettings();
		mSettings.setMyLocationButtonEnabled(true);
		aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		// Requests a location fix every 2000 ms; the listener set below receives each one.
		myLocationStyle.interval(2000);
		myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);

		aMap.setMyLocationStyle(myLocationStyle);
		aMap.setMyLocationEnabled(true);
		mSettings.setZoomControlsEnabled(false);
		aMap.setOnMyLocationChangeListener(this);
		// Runs last because it needs aMap, which is assigned above.
		initMapView();

	}

	@Override
	public Resources getResources() {
		return getBaseContext().getResources();
	}

	@Override
	public void onMyLocationChange(Location location) {
		if (location != null) {
			LogUtils.e("location=" + location.getExtras());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mtext_location:
			// shopLocation + "" turns a missing extra into the text "null". The empty string is
			// the POI id.
			Poi epoi = new Poi(shopLocation + "", desLatLng, "");
			AmapNaviParams params = new AmapNaviParams(epoi);
			// Passing this as the callback routes guidance text to onGetNavigationText below.
			AmapNaviPage.getInstance().showRouteActivity(getApplicationContext(), params, this);
			break;

		case R.id.title_left_btn:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	/**
	 * The remaining INaviInfoCallback methods have empty bodies; only onGetNavigationText acts.
	 */
	@Override
	public void onInitNaviFailure() {
	}

	@Override
	public void onGetNavigationText(String text) {
		mSpeechUtils.speakText(text);
	}

	@Override
	public void onLocationChange(AMapNaviLocation location) {
	}

	@Override
	public void onArriveDestination(boolean arrived) {
	}

	@Override
	public void onStartNavi(int naviType) {
	}

	@Override
	public void onCalculateRouteSuccess(int[] routeIds) {
	}

	@Override
	public void onCalculateRouteFailure(int errorCode) {
	}

	@Override
	public void onStopSpeaking() {
	}
}
