/*
 * Shows a lock's zone on a Google map and lets the user choose a new one. onCreate parses a zone
 * from the JSON extra. Once fine location is granted, it builds a location client and requests the
 * map. onMapReady draws the stored zone as a marker plus a circle, and onConnected moves the
 * camera to the device's last known position. A map tap calls MapsActivity.startSelectArea, and a
 * zone handed back in onActivityResult is redrawn through refreshLocation. mMap, mLocationMarker
 * and mCircle are shared across these callbacks and stay null until the map is ready and a zone
 * has been drawn.
 */
package com.veldenia.imagicliving.ui.lockbox;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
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
import com.veldenia.imagicliving.entity.TrakcerSilentRegionEntity;
import com.veldenia.imagicliving.ui.GoogleMap.MapsActivity;
import com.veldenia.imagicliving.ui.mine.TrackerSientMode.TrackerSilentZoneMapActivity;

import io.reactivex.functions.Consumer;

public class LockPositionActivity extends BaseActivity implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Set from the extra and from each returned zone, but the map is drawn from the values passed
     * to refreshLocation.
     */
    LatLng mLocation;
    /**
     * Title that refreshLocation gives the marker when it first creates it; an empty value leaves
     * the info window hidden.
     */
    String address = "";
    String radius = "";
    /**
     * Zone parsed from the launching extra; it is null when the extra is absent.
     */
    TrakcerSilentRegionEntity.ZoneListBean entity;
    GoogleApiClient mGoogleApiClient;
    GoogleMap mMap;
    Marker mLocationMarker;
    MarkerOptions markerOptions;
    SupportMapFragment mapFragment;
    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    /**
     * Created together with mLocationMarker on the first refreshLocation call, so the two are
     * either both null or both set.
     */
    Circle mCircle;
    private CircleOptions mCircleOptions;

    public static void start(Context context, String data) {
        Intent intent = new Intent(context, LockPositionActivity.class);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_position);
        ButterKnife.bind(this);
        String data = getIntent().getStringExtra("data");
        if (data != null) {
            // mLocation is set only when both coordinates are non-empty, and each of them must
            // then parse as a double.
            entity = gson.fromJson(data, TrakcerSilentRegionEntity.ZoneListBean.class);
            if (!checkIsEmpty(entity.getZoneLatitude()) && !checkIsEmpty(entity.getZoneLongitude())) {
                mLocation = new LatLng(Double.parseDouble(entity.getZoneLatitude()), Double.parseDouble(entity.getZoneLongitude()));
            }
        }

        // The client and map are set up only after fine location is granted. If it is refused,
        // neither is created, so onStart and onStop skip the client and onMapReady never runs.
        rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    buildGoogleApiClient();
                    mapFragment = (SupportMapFragment) getSupportFragmentManager()
                            .findFragmentById(R.id.map_silent);

                    // The map callback targets this activity, so onMapReady fires once the map has
                    // loaded.
                    mapFragment.getMapAsync(LockPositionActivity.this);
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The null check covers a client that has not been built yet. buildGoogleApiClient
        // connects on its own, so the first connection does not depend on this call.
        rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    if (mGoogleApiClient != null) {
                        mGoogleApiClient.connect();
                    }
                }
            }
        });

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Disconnecting here pairs with the connect in onStart.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * Registers this activity for both connection callbacks and connects at once, so onConnected
     * can follow without waiting for onStart.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @OnClick(R.id.iv_header_back)
    public void onViewClicked() {
        killMyself();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // The custom adapter replaces the default info window with the inflated layout that shows
        // the marker title.
        mMap.setInfoWindowAdapter(new MyInfoAdapter());
        mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // A tap does not move the marker here; the new zone arrives later through
                // onActivityResult.
                MapsActivity.startSelectArea(mContext, 3);
            }
        });
        if (entity != null && !checkIsEmpty(entity.getZoneLatitude()) && !checkIsEmpty(entity.getZoneLongitude())) {
            // The radius must parse as an int and becomes the circle radius in metres. Calling
            // refreshLocation first guarantees that mLocationMarker exists for the title lines
            // below.
            refreshLocation(new LatLng(Double.parseDouble(entity.getZoneLatitude()), Double.parseDouble(entity.getZoneLongitude())), Integer.parseInt(entity.getZoneRadius()));
            if (!checkIsEmpty(entity.getZoneAddress())) {
                mLocationMarker.setTitle(entity.getZoneAddress());
                mLocationMarker.showInfoWindow();
            } else {
                mLocationMarker.hideInfoWindow();
            }
        }
    }

    /**
     * Builds the info window once and reuses the same view for every marker, writing the marker's
     * title into it each time.
     */
    public class MyInfoAdapter implements GoogleMap.InfoWindowAdapter {
        private View mWindow;
        TextView tv_address;

        MyInfoAdapter() {
            mWindow = getLayoutInflater().inflate(R.layout.layout_map_silent, null);
            tv_address = (TextView) mWindow.findViewById(R.id.tv_silentNap_address);
        }

        @Override
        public View getInfoWindow(Marker marker) {
            // A marker without a title keeps whatever address the shared view showed last.
            if (marker.getTitle() != null) {
                tv_address.setText(marker.getTitle());
            }
            return mWindow;
        }

        @Override
        public View getInfoContents(Marker marker) {
            // The map asks for contents only when getInfoWindow returns null, and here it always
            // returns a view.
            return null;
        }

    }

    /**
     * Marker and circle are created only on the first call; later calls move them and apply the
     * new size to the circle. mMap must already be set.
     */
    private void refreshLocation(LatLng mLocation, int size) {
        BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.mylocation);
        if (mLocationMarker == null) {
            markerOptions = new MarkerOptions();
            markerOptions.icon(icon).position(mLocation).draggable(true);
            mLocationMarker = mMap.addMarker(markerOptions);
            // address is filled in by onActivityResult. On the first draw from onMapReady it can
            // still be empty, in which case onMapReady sets the title itself afterwards.
            if (checkIsEmpty(address)) {
                mLocationMarker.hideInfoWindow();
            } else {
                mLocationMarker.setTitle(address);
                mLocationMarker.showInfoWindow();
            }

            // Within refreshLocation the camera moves only when the zone is first drawn; later
            // zones update the shapes without moving the view.
            mMap.moveCamera(CameraUpdateFactory.newLatLng(mLocation));
            mMap.animateCamera(CameraUpdateFactory.zoomIn());
            // The zoom to level 16 animates over 2000 ms and replaces the zoomIn animation started
            // on the line before.
            mMap.animateCamera(CameraUpdateFactory.zoomTo(16), 2000, null);


            mCircleOptions = new CircleOptions();
            mCircleOptions.center(mLocation)//设置圆心
                    .radius(size)//设置半径
                    .strokeColor(getResources().getColor(R.color.wificonfig_circle))//设置边线颜色
                    .strokeWidth(5).fillColor(getResources().getColor(R.color.location_circle));
            mCircle = mMap.addCircle(mCircleOptions);
        }
        // These setters run on every call. On the first call they reapply the values just given;
        // on later calls they move the shapes and resize the circle.
        mCircle.setCenter(mLocation);
        mCircle.setRadius(size);
        mLocationMarker.setPosition(mLocation);
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        Location mLastLocation;
        double mLatitude;
        double mLongitude;
        // Returns without moving the camera unless fine or coarse location is granted; either one
        // is enough.
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        // getLastLocation returns null when no fix is cached, and the camera is then left where it
        // is. The camera is also left alone if the map is not ready yet.
        if (mLastLocation != null && mMap != null) {
            mLatitude = mLastLocation.getLatitude();
            mLongitude = mLastLocation.getLongitude();
            LatLng latLng = new LatLng(mLatitude, mLongitude);
            mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
            mMap.animateCamera(CameraUpdateFactory.zoomIn());
            mMap.animateCamera(CameraUpdateFactory.zoomTo(16), 2000, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // The zone is read from the entity extra. No request or result code is checked, so any
            // result that carries data is handled.
            TrakcerSilentRegionEntity.ZoneListBean zoneListBean = (TrakcerSilentRegionEntity.ZoneListBean) data.getSerializableExtra("entity");
            if (zoneListBean != null) {
                // The returned zone must carry numeric latitude, longitude and radius, since each
                // is parsed without an emptiness check.
                mLocation = new LatLng(Double.parseDouble(zoneListBean.getZoneLatitude()), Double.parseDouble(zoneListBean.getZoneLongitude()));
                radius = zoneListBean.getZoneRadius();
                // Without a map yet, only the fields are stored, and the title lines below are
                // skipped because mLocationMarker is still null.
                if (mMap != null)
                    refreshLocation(mLocation, Integer.parseInt(zoneListBean.getZoneRadius()));
                // address is saved even when no marker exists yet, and refreshLocation reads it
                // when it first creates the marker.
                if (!checkIsEmpty(zoneListBean.getZoneAddress())) {
                    address = zoneListBean.getZoneAddress();
                    if (mLocationMarker != null) {
                        mLocationMarker.setTitle(address);
                        mLocationMarker.showInfoWindow();
                    }
                } else if (mLocationMarker != null) {
                    mLocationMarker.hideInfoWindow();
                }
            }
        }
    }
}
