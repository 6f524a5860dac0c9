/*
 * Shows a Google map in one of four modes picked by the "mode" extra: a tracker's last reported
 * position (modes 1 and 4), or a point and radius chosen on the map (modes 2 and 3), where only
 * mode 3 hands the choice back to the caller. Once the location permission is granted, initMap
 * builds the Play services client and asks for the map. onConnected and onMapReady can arrive in
 * either order, so each one draws markers only when both the map and the needed position exist.
 * Chosen points go through refreshLocation to one marker and circle, and through
 * startIntentService to a reverse-geocoding service that writes the shared address field, which
 * onBackPressed reads with mSelectArea and mRadius.
 */
package com.veldenia.imagicliving.ui.GoogleMap;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.entity.GooglePlaceApiEntity;
import com.veldenia.imagicliving.entity.TrackerLocationLIst;
import com.veldenia.imagicliving.entity.TrakcerSilentRegionEntity;
import com.veldenia.imagicliving.request.Api;
import com.veldenia.imagicliving.request.RequestConfig;
import com.veldenia.imagicliving.ui.tracker.TrackerHistoryActivity;
import com.veldenia.imagicliving.utils.BigDecimalUtils;
import com.veldenia.imagicliving.utils.MapUtils;
import com.veldenia.imagicliving.utils.Utils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Every listener interface listed here is registered on this instance: the connection callbacks in
 * buildGoogleApiClient, the location listener in startLocationUpdates, and the drag and long-click
 * listeners in onMapReady.
 */
public class MapsActivity extends BaseActivity implements OnMapReadyCallback,
        GoogleMap.OnMapLoadedCallback, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener //谷歌位置请求监听
        , GoogleMap.OnMarkerDragListener, GoogleMap.OnMapLongClickListener {

    /**
     * Built while the activity is constructed on the main thread, so the address receiver that
     * wraps it delivers its results on the main thread.
     */
    Handler handler = new Handler();
    double latitude;
    double longitude;
    String address = "";
    /**
     * Set from location updates, from the client's last fix in modes 2 and 3, or from a dragged
     * marker; the position button recentres on it.
     */
    LatLng mCurrentPosition;
    /**
     * Parsed from the tracker location extra in onConnected; onMapReady checks it to learn whether
     * the device marker still has to be drawn.
     */
    LatLng mDevicePosition;
    /**
     * Set from the camera centre or a search result; in mode 3 onBackPressed returns it only when
     * it is non-null.
     */
    LatLng mSelectArea;

    /**
     * Cleared by the first user gesture on the camera in mode 3, after which every camera stop
     * picks the map centre even without a last fix.
     */
    boolean isFirst = true;

    /**
     * Starts at 200 and is recomputed by getRadius from the seek bar; it sizes the circle and is
     * returned as text with the chosen area.
     */
    int mRadius = 200; //单位：米
    boolean isLoacationServiceOpen = false;
    int mProgress = 0;
    boolean isSearchMode = false;
    /**
     * Read from the extras with a default of true; only a false value in mode 1 shows the
     * disconnected panel and extra buttons.
     */
    boolean isConnect = true;

    public int MAP_MODE = 0;
    /**
     * These values are compared with the "mode" extra; 0, the default when the extra is absent,
     * matches none of them, so no mode-specific setup runs.
     */
    final int MODE_BLE = 1;
    final int MODE_SEARCH = 2;
    final int MODE_SELECTAREA = 3;
    final int MODE_LOCATION = 4;

    String icon;//设备图标
    String name;

    /**
     * kid 会传给历史记录页面
     */
    public static void start(Context context, TrackerLocationLIst location, boolean isConnect, String icon, String name, int kid, int mode) {
        // Every extra written here is read back in onCreate, except "kid", which is read only when
        // the history button is pressed.
        Intent intent = new Intent(context, MapsActivity.class);
        intent.putExtra("location", location);
        intent.putExtra("isConnect", isConnect);
        intent.putExtra("icon", icon);
        intent.putExtra("name", name);
        intent.putExtra("kid", kid);
        intent.putExtra("mode", mode);
        context.startActivity(intent);
    }

    /**
     * The cast needs a BaseActivity context. The caller gets result code 100 with an "entity"
     * extra for request 1000 only if a point was chosen before leaving.
     */
    public static void startSelectArea(Context context, int mode) {
        Intent intent = new Intent(context, MapsActivity.class);
        intent.putExtra("mode", mode);

        ((BaseActivity) context).startActivityForResult(intent, 1000);
    }


    /**
     * Null until refreshLocation first runs with a map; after that the same marker is only moved.
     */
    Marker mLocationMarker;
    @BindView(R.id.iv_map_position)
    ImageView ivMapPosition;
    @BindView(R.id.tv_maps_delete)
    ImageView tvMapsDelete;
    @BindView(R.id.et_maps_search_input)
    EditText et_seach_input;
    @BindView(R.id.tv_maps_cancel)
    TextView tvMapsCancel;
    @BindView(R.id.ll_maps_seach_input)
    LinearLayout ll_seach_input;
    @BindView(R.id.rv_maps_search)
    RecyclerView rvMapsSearch;
    @BindView(R.id.rl_mapview_radius)
    RelativeLayout rlMapviewRadius;
    @BindView(R.id.sb_map)
    SeekBar sbMap;
    @BindView(R.id.tv_map_radius)
    TextView tvMapRadius;
    @BindView(R.id.tv_map_down)
    TextView tvMapDown;
    @BindView(R.id.et_maps_search)
    TextView etMapsSearch;
    @BindView(R.id.rl_maps_search)
    RelativeLayout rlMapsSearch;

    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.iv_header_right)
    ImageView ivHeaderRight;
    @BindView(R.id.iv_map_seach_back)
    ImageView ivMapSeachBack;
    @BindView(R.id.iv_map_navi)
    ImageView ivMapNavi;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.tv_maps_disconnectLocation)
    TextView tvMapsDisconnectLocation;
    @BindView(R.id.tv_maps_disconnectTime)
    TextView tvMapsDisconnectTime;
    @BindView(R.id.ll_maps_disconnect)
    LinearLayout llMapsDisconnect;
    @BindView(R.id.ll_map_seekbar)
    LinearLayout llMapSeekbar;
    @BindView(R.id.ll_map_region)
    LinearLayout ll_region;
    @BindView(R.id.ll_maps_header)
    LinearLayout llMapsHeader;
    @BindView(R.id.fl_map)
    FrameLayout fl_map;

    /**
     * Kept from the first refreshLocation call; later calls reuse the marker instead of building
     * new options.
     */
    MarkerOptions markerOptions;

    CircleOptions mCircleOptions;
    /**
     * Created together with mLocationMarker, so setRadius checks it for null until a position has
     * been shown.
     */
    Circle mCircle;
    TrackerLocationLIst trackerLocationList;

    SearchAdapter adapter_seach;
    /**
     * The same list instance backs the adapter, so every search response clears and refills it in
     * place rather than replacing it.
     */
    List<GooglePlaceApiEntity.CandidatesBean> list_seach = new ArrayList<>();

    /**
     * Provides the entry point to Google Play services.
     */
    GoogleApiClient mGoogleApiClient;

    /**
     * Represents a geographical location.
     */
    Location mLastLocation;

    /**
     * 结果接收器
     **/
    ResultReceiver mResultReceiver;

    /**
     * The desired interval for location updates. Inexact. Updates may be more or less frequent.
     */
    LocationRequest mLocationRequest;

    /**
     * Kept so onStop can stop the last started address service.
     */
    Intent locationService;
    SupportMapFragment mapFragment;
    GoogleMapOptions options;

    private GoogleMap mMap;
    int mode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        ButterKnife.bind(this);

        // All extras other than "mode" are missing when started through startSelectArea, so icon,
        // name and the tracker location are null in that case.
        icon = getIntent().getStringExtra("icon");
        name = getIntent().getStringExtra("name");
        isConnect = getIntent().getBooleanExtra("isConnect", true);
        trackerLocationList = (TrackerLocationLIst) getIntent().getSerializableExtra("location");

        options = new GoogleMapOptions();

        mode = getIntent().getIntExtra("mode", 0);
        // Returning false lets the keyboard go on with its default action after the search request
        // has been sent.
        et_seach_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                //搜索按钮
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    getGoogleLocation(et_seach_input.getText().toString());
                }
                return false;
            }
        });

        // Only the UI is shaped here; map and client behaviour for each mode is set in onMapReady
        // and onConnected.
        switch (mode) {
            case MODE_BLE:
                if (!isConnect) {
                    ivMapPosition.setVisibility(View.VISIBLE);
                    ivHeaderRight.setVisibility(View.VISIBLE);
                    llMapsHeader.setBackgroundColor(Color.WHITE);
                    tvHeaderTitle.setText(getString(R.string.Location));
                    ivHeaderRight.setImageResource(R.drawable.tracker_detail);
                    llMapsDisconnect.setVisibility(View.VISIBLE);
                    ivMapNavi.setVisibility(View.VISIBLE);
                    if (trackerLocationList != null) {
                        // The inner null check repeats the outer one, so the address comes
                        // straight from the tracker location here.
                        tvMapsDisconnectLocation.setText(trackerLocationList == null ? "" : trackerLocationList.getAddress());
                        tvMapsDisconnectTime.setText(getString(R.string.Disconnectedat) + " " + trackerLocationList.getReportTime());
                    }
                }

                break;
            case MODE_SELECTAREA:
                llMapsHeader.setVisibility(View.GONE);
                rlMapsSearch.setVisibility(View.GONE);
                ll_region.setVisibility(View.VISIBLE);
                break;
            case MODE_LOCATION:
                llMapsHeader.setVisibility(View.GONE);
                break;
            case MODE_SEARCH:
                isSearchMode = true;
                ll_region.setVisibility(View.VISIBLE);

                break;
        }

        initMap();
        // The adapter holds list_seach by reference, which is why getGoogleLocation refreshes it
        // with notifyDataSetChanged.
        adapter_seach = new SearchAdapter(R.layout.item_maps_seach, list_seach);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rvMapsSearch.setLayoutManager(layoutManager);
        rvMapsSearch.setAdapter(adapter_seach);
        adapter_seach.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The candidate's coordinates become the chosen point. In mode 3, moving the
                // camera makes the idle listener pick the centre again and request an address for
                // it.
                GooglePlaceApiEntity.CandidatesBean bean = list_seach.get(position);
                ll_seach_input.setVisibility(View.GONE);
                etMapsSearch.setText(list_seach.get(position).getFormatted_address());
                mSelectArea = new LatLng(bean.getGeometry().getLocation().getLat(), bean.getGeometry().getLocation().getLng());
                refreshLocation(mSelectArea);
                // refreshLocation does nothing while the map is null, so the camera move is
                // guarded the same way.
                if (mMap != null) mMap.moveCamera(CameraUpdateFactory.newLatLng(mSelectArea));

            }
        });


    }

    /**
     * All setup that needs the location permission runs in the grant callback. If the user
     * refuses, no client, map callback or seek bar listener is created, and onMapReady never runs.
     */
    private void initMap() {
        rxPermissions
                .request(Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            buildGoogleApiClient();
                            createLocationRequest();
                            // Wraps the main-thread handler, so address replies update the address
                            // field on the UI thread.
                            mResultReceiver = new AddressResultReceiver(handler);
                            mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
                            // onMapReady is called later with this activity as the callback; mMap
                            // stays null until then.
                            mapFragment.getMapAsync(MapsActivity.this);
                            tvMapRadius.setText(getString(R.string.RegionRadius) + mRadius + "meters");
                            sbMap.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                @Override
                                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                    mProgress = progress;
                                    // Each seek bar move recomputes mRadius and resizes the circle
                                    // at once, not only when the touch ends.
                                    getRadius();
                                }

                                @Override
                                public void onStartTrackingTouch(SeekBar seekBar) {

                                }

                                @Override
                                public void onStopTrackingTouch(SeekBar seekBar) {

                                }
                            });
                        }
                    }
                });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // connect() relies on the client that initMap's grant callback built, since the same
        // permission was requested earlier in onCreate.
        rxPermissions
                .request(Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean)
                            mGoogleApiClient.connect();
                    }
                });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Disconnecting here also ends any location updates. The client is connected again in the
        // next onStart.
        if (mGoogleApiClient != null) mGoogleApiClient.disconnect();
        stopLoacationService();
    }

    /**
     * 建立GoogleApi客户端。
     */
    protected synchronized void buildGoogleApiClient() {

        // Only the location services API is added. onConnected or onConnectionFailed reports the
        // result of connect().
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    /**
     * 设置位置请求
     */
    protected void createLocationRequest() {
        // Asks for high-accuracy fixes every 5000 ms and no faster; the fixes reach
        // onLocationChanged.
        mLocationRequest = new LocationRequest();

        mLocationRequest.setInterval(5000);

        mLocationRequest.setFastestInterval(5000);

        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        Log.i(TAG, "onMapReady: ");
        // The marker drag and long-click listeners are set for every mode, and they take effect on
        // the draggable markers added later.
        mMap = googleMap;
        mMap.setOnMarkerDragListener(this);
        mMap.setOnMapLongClickListener(this);

        switch (mode) {
            case MODE_BLE:

                //定位蓝色点
                mMap.setMyLocationEnabled(true);
                // The blue dot is shown, but the built-in button is hidden; the layout's own
                // position button recentres instead.
                mMap.getUiSettings().setMyLocationButtonEnabled(false);
                break;

            case MODE_LOCATION:
                mMap.setMyLocationEnabled(true);
                mMap.getUiSettings().setMyLocationButtonEnabled(false);

                break;

            case MODE_SELECTAREA:
                mMap.setOnCameraMoveStartedListener(new GoogleMap.OnCameraMoveStartedListener() {
                    @Override
                    public void onCameraMoveStarted(int reason) {
                        // Only user gestures count; moves made by the code, such as the first
                        // animated zoom, leave isFirst set.
                        if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) isFirst = false;
                    }
                });
                mMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
                    @Override
                    public void onCameraIdle() {
                        // mLastLocation is set only in onConnected. Until the client has a last
                        // fix or the user has moved the map, camera moves do not pick a point.
                        // After that, the picked point is the visible map centre, not the user's
                        // position.
                        if (mLastLocation != null || !isFirst) {
                            mSelectArea = MapUtils.getMapCenterLocation(mMap, getWindow().getDecorView());
                            refreshLocation(mSelectArea);
                            startIntentService(mSelectArea);

                        }
                    }
                });

                break;
            case MODE_SEARCH:
                mMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
                    @Override
                    public void onCameraIdle() {
                        // Unlike mode 3, search mode never clears this guard by gesture, so
                        // without a last fix camera stops pick nothing.
                        if (mLastLocation != null) {
                            mSelectArea = MapUtils.getMapCenterLocation(mMap, getWindow().getDecorView());
                            refreshLocation(mSelectArea);
                            startIntentService(mSelectArea);

                        }
                    }
                });

                break;

        }

        // If onConnected ran before the map was ready, its draw call returned early, and the
        // marker is drawn here instead. If the map came first, onConnected draws it.
        if (mDevicePosition != null && trackerLocationList != null) {
            locateDevicePosition();
        } else if (mCurrentPosition != null && (mode == MODE_SELECTAREA || mode == MODE_SEARCH)) {
            refreshLocation(mCurrentPosition);
        }

    }

    /**
     * 加载完成地图
     */
    @Override
    public void onMapLoaded() {
        Log.i(TAG, "onMapLoaded: ");
    }

    /**
     * 当地图连接时调用
     */
    @Override
    public void onConnected(Bundle bundle) {
        Log.i(TAG, "onConnected: ");
        switch (mode) {
            case MODE_BLE:
                startLocationUpdates();
                if (trackerLocationList != null) {
                    // The tracker's coordinates are strings and must parse as doubles, or
                    // Double.parseDouble throws.
                    mDevicePosition = new LatLng(Double.parseDouble(trackerLocationList.getLatitude()),
                            Double.parseDouble(trackerLocationList.getLongitude()));
                    locateDevicePosition();
                }
                break;
            case MODE_LOCATION:
                startLocationUpdates();
                if (trackerLocationList != null) {
                    mDevicePosition = new LatLng(Double.parseDouble(trackerLocationList.getLatitude()),
                            Double.parseDouble(trackerLocationList.getLongitude()));

                    locateDevicePosition();
                }
                break;
            case MODE_SELECTAREA:
                // The cached last fix may be null, for example with no recent fix, and then no
                // marker is drawn until the camera stops after a gesture (mode 3 only).
                mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

                if (mLastLocation != null) {
                    latitude = mLastLocation.getLatitude();
                    longitude = mLastLocation.getLongitude();
                    mCurrentPosition = new LatLng(latitude, longitude);
                    refreshLocation(mCurrentPosition);
                }
                break;
            case MODE_SEARCH:
                mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

                if (mLastLocation != null) {
                    latitude = mLastLocation.getLatitude();
                    longitude = mLastLocation.getLongitude();
                    mCurrentPosition = new LatLng(latitude, longitude);
                    refreshLocation(mCurrentPosition);
                }
                break;
        }


    }

    /**
     * 定位终端最后的位置
     */
    private void locateDevicePosition() {
        // Draws a new marker each time it is called; the tracker location extra must be non-null,
        // since its report time is read.
        if (mMap == null) return;
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_tracker_marker, null);
        ImageView ivIcon = view.findViewById(R.id.iv_tracker_marker_icon);
        TextView tvName = view.findViewById(R.id.tv_tracker_marker_name);
        TextView tvTime = view.findViewById(R.id.tv_tracker_marker_time);

        ivIcon.setImageResource(Utils.getTrackerIcon(icon));
        tvName.setText(name);
        tvTime.setText(trackerLocationList.getReportTime());

        // The inflated layout is never attached to a window, so it is rendered off-screen into a
        // bitmap for the marker icon.
        BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromBitmap(createDrawableFromView(mContext, view));
        MarkerOptions markerOptions = new MarkerOptions()
                .icon(markerIcon).position(mDevicePosition)
                .title(address)
                .draggable(true);

        Marker marker = mMap.addMarker(markerOptions);
        mMap.moveCamera(CameraUpdateFactory.newLatLng(mDevicePosition));
        mMap.animateCamera(CameraUpdateFactory.zoomIn());
        // Each animateCamera call interrupts the one before it, so the camera ends at zoom 18 over
        // 2000 ms around the device.
        mMap.animateCamera(CameraUpdateFactory.zoomTo(18), 2000, null);
        marker.setPosition(mDevicePosition);

    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.i(TAG, "onConnectionSuspended: ");

    }


    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.i(TAG, "onConnectionFailed: ");

    }


    protected void startLocationUpdates() {
        // Needs a connected client; fixes then arrive in onLocationChanged at the rate set in
        // createLocationRequest.
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
    }

    /**
     * 位置改变
     */
    @Override
    public void onLocationChanged(Location location) {
        Log.i(TAG, "onLocationChanged: lat=" + location.getLatitude() + " lng=" + location.getLongitude());


        // Each fix only stores the position and requests its address; no marker is moved here.
        mCurrentPosition = new LatLng(location.getLatitude(), location.getLongitude());

        startIntentService(mCurrentPosition);


    }

    private void refreshLocation(LatLng latLng) {
        // The first call with a map creates the marker, the circle and a zoom to 17; every later
        // call only moves both to the new point.
        if (mMap == null) return;

        BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.mylocation);
        if (mLocationMarker == null) {

            markerOptions = new MarkerOptions()
                    .icon(markerIcon).position(latLng)
                    .title(address)
                    .draggable(true);
            mLocationMarker = mMap.addMarker(markerOptions);
            mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
            mMap.animateCamera(CameraUpdateFactory.zoomIn());
            mMap.animateCamera(CameraUpdateFactory.zoomTo(17), 2000, null);

            mCircleOptions = new CircleOptions();
            mCircleOptions.center(latLng)
                    .radius(mRadius)
                    .strokeColor(getResources().getColor(R.color.wificonfig_circle)).strokeWidth(5).fillColor(getResources().getColor(R.color.location_circle));
            mCircle = mMap.addCircle(mCircleOptions);
        }
        mCircle.setCenter(latLng);
        mLocationMarker.setPosition(latLng);


    }

    /**
     * 通用方法解析地址，传递到服务进行解析
     */
    protected void startIntentService(LatLng latLng) {
        // The receiver and the point travel as extras under these fixed keys; the reply comes back
        // under the result key read in AddressResultReceiver.
        locationService = new Intent(this, FetchAddressIntentService.class);
        locationService.putExtra("com.google.android.gms.location.sample.locationaddress.RECEIVER", mResultReceiver);
        locationService.putExtra("com.google.android.gms.location.sample.locationaddress.LOCATION_DATA_EXTRA", latLng);
        startService(locationService);
    }

    protected void stopLoacationService() {
        if (locationService != null) {
            stopService(locationService);
        }
    }

    @Override
    public void onMarkerDragStart(Marker marker) {

    }

    @Override
    public void onMarkerDrag(Marker marker) {

    }

    /**
     * 地图Marker拖动完成执行
     *
     * @param marker
     */
    @Override
    public void onMarkerDragEnd(Marker marker) {
        // Stopping location afterwards keeps later fixes from overwriting the dragged position.
        mCurrentPosition = marker.getPosition();
        stopLocate();

    }

    @Override
    public void onMapLongClick(LatLng latLng) {

    }


    /**
     * Both removing updates and disconnecting are skipped unless the client exists and is
     * connected.
     */
    protected void stopLocate() {
        if (mGoogleApiClient != null) {
            if (mGoogleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
                mGoogleApiClient.disconnect();
            }
        }
    }


    @OnClick({R.id.iv_map_position, R.id.rl_maps_search, R.id.iv_header_back, R.id.iv_map_seach_back, R.id.tv_maps_delete, R.id.tv_map_down, R.id.tv_maps_cancel, R.id.iv_map_navi})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_map_navi:
                if (trackerLocationList != null)
                    MapUtils.goNaviByGoogleMap(mContext, trackerLocationList.getLatitude(), trackerLocationList.getLongitude());
                break;
            case R.id.tv_maps_cancel:
                ll_seach_input.setVisibility(View.GONE);
                break;
            case R.id.tv_map_down:

                // The button toggles: the first press shows the seek bar and changes its label;
                // the second hides it and leaves through onBackPressed, which in mode 3 sets the
                // result.
                if (llMapSeekbar.getVisibility() == View.VISIBLE) {
                    tvMapDown.setText(getString(R.string.Edit));

                    llMapSeekbar.setVisibility(View.GONE);
                    onBackPressed();
                } else {
                    tvMapDown.setText(getString(R.string.Done));

                    llMapSeekbar.setVisibility(View.VISIBLE);

                }
                break;
            case R.id.tv_maps_delete:
                et_seach_input.setText("");
                break;
            case R.id.rl_maps_search:
                ll_seach_input.setVisibility(View.VISIBLE);
                et_seach_input.requestFocus();
                break;
            case R.id.iv_map_seach_back:
                onBackPressed();
                break;
            case R.id.iv_header_back:
                onBackPressed();
                break;
            case R.id.iv_map_position:
                // Either fine or coarse location is enough to recentre; with neither, the click
                // does nothing.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                    return;
                }


                // mMap is assumed ready whenever a current position exists, as positions are set
                // only after the permission grant that also requests the map.
                if (mCurrentPosition != null) {
                    mMap.moveCamera(CameraUpdateFactory.newLatLng(mCurrentPosition));
                    mMap.animateCamera(CameraUpdateFactory.zoomIn());
                    mMap.animateCamera(CameraUpdateFactory.zoomTo(18), 2000, null);
                }

                break;
        }
    }

    @OnClick(R.id.iv_header_right)
    public void onViewClicked() {
        // Passes the tracker id from the launch extras, 0 when absent, to the history page.
        TrackerHistoryActivity.start(mContext, getIntent().getIntExtra("kid", 0));
    }

    protected void setRadius() {
        // The label shows the radius in whole metres, e.g. 600 for a half-way seek bar.
        tvMapRadius.setText(getString(R.string.RegionRadius) + " " + mRadius + "meters");
        // 圆圈在定位后才创建
        if (mCircle != null) {
            mCircle.setRadius(mRadius);
        }
    }

    /**
     * 根据进度，得到半径，
     */
    protected void getRadius() {
        // The quotient progress / 100 is scaled to 800 and added to 200; progress 50 gives 200 +
        // 0.5 × 800 = 600 metres, and with a seek bar max of 100 the range is 200 to 1000.
        mRadius = (int) (200 + BigDecimalUtils.div((float) mProgress, 100f, 2) * 800);
        setRadius();
    }

    /**
     * Mean radius of the Earth in metres, used to turn a distance into an angle.
     */
    private static final double RADIUS_OF_EARTH_METERS = 6371009;

    /**
     * 在中心点经度方向偏移给定半径（米）后的位置
     */
    private static LatLng toRadiusLatLng(LatLng center, double radius) {
        // The distance divided by the Earth radius is an angle in radians, converted to degrees
        // and widened by 1 / cos(latitude) because meridians converge. 6371.009 m at the equator
        // gives 0.001 rad ≈ 0.0573°; at latitude 60°, cos is 0.5, so the offset doubles to ≈
        // 0.1146°.
        double rad2degMul = 180.0 / Math.PI;
        return new LatLng(center.latitude,
                center.longitude + (radius / RADIUS_OF_EARTH_METERS * rad2degMul)
                        / Math.cos(center.latitude / rad2degMul));
    }


    /**
     * View 转 Bitmap
     */
    public static Bitmap createDrawableFromView(Context context, View view) {
        // The context must be an Activity, because the screen size is read through its window
        // manager.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Passing plain pixel counts as measure specs gives the UNSPECIFIED mode, so the view
        // measures to its natural size; the bitmap takes that measured size, not the screen size.
        view.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);

        view.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    private void getGoogleLocation(String searchTxt) {
        // The search text is URI-encoded before it is placed in the query, so spaces and symbols
        // do not break the request; only the listed fields come back per candidate.
        String url = String.format(RequestConfig.host_places + "maps/api/place/findplacefromtext/json?input=%s&inputtype=textquery&fields=photos,formatted_address,name,rating,opening_hours,geometry&key=%s",
                Uri.encode(searchTxt), "YOUR_GOOGLE_MAPS_API_KEY");
        // The request runs on the IO scheduler, and the result is delivered on the main thread.
        // The subscription ends when the activity is destroyed, so a late reply cannot touch a
        // destroyed view.
        Api.service().getGoogleMapQuery(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(MapsActivity.this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Observer<GooglePlaceApiEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(GooglePlaceApiEntity googlePlaceApiEntity) {
                        // Each response replaces the previous candidates; an empty result clears
                        // the list.
                        list_seach.clear();
                        list_seach.addAll(googlePlaceApiEntity.getCandidates());
                        adapter_seach.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Shows each candidate's formatted address in one row; clicks are handled by the listener set
     * in onCreate.
     */
    class SearchAdapter extends BaseQuickAdapter<GooglePlaceApiEntity.CandidatesBean, BaseViewHolder> {
        public SearchAdapter(int layoutResId, List<GooglePlaceApiEntity.CandidatesBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, GooglePlaceApiEntity.CandidatesBean item) {
            // A candidate without a formatted address leaves the row's text untouched.
            if (item.getFormatted_address() != null)
                helper.setText(R.id.tv_item_maps_search, item.getFormatted_address());
        }
    }

    @Override
    public void onBackPressed() {
        // Only mode 3 returns data. Every other mode, or mode 3 with no chosen point, simply
        // closes.
        switch (mode) {
            case MODE_SELECTAREA:
                if (mSelectArea != null) {
                    // The address is whatever the receiver last delivered, so it can belong to an
                    // earlier point if the reply for mSelectArea has not arrived yet. Coordinates
                    // and radius are sent as strings.
                    TrakcerSilentRegionEntity.ZoneListBean zoneListBean = new TrakcerSilentRegionEntity.ZoneListBean(address, mSelectArea.latitude + "", mSelectArea.longitude + "", mRadius + "");
                    Intent intent = new Intent();
                    intent.putExtra("entity", zoneListBean);
                    // Result code 100 is set before the activity closes, so the caller of
                    // startSelectArea receives it.
                    setResult(100, intent);
                }


                killMyself();
                break;

            default:
                killMyself();
                break;
        }
    }

    /**
     * Receiver for data sent from FetchAddressIntentService.
     */
    class AddressResultReceiver extends ResultReceiver {


        public AddressResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // Overwrites the shared address used as marker title and in the result; a reply
            // without this key sets it to null.
            address = resultData.getString("com.google.android.gms.location.sample.locationaddress.RESULT_DATA_KEY");

        }
    }

}
