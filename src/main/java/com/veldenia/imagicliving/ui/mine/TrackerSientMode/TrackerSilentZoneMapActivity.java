/*
 * Lets the user create or edit a silent zone on a Google map and save it to the server. onCreate
 * reads an optional JSON zone from the "data" extra and asks for fine-location permission; once it
 * is granted, onCreate builds a location client and loads the map fragment. Tapping the map opens
 * MapsActivity to pick an area, and the result arrives in onActivityResult. The address, radius
 * and mLocation fields, filled from the loaded zone or the pick, are what upload sends: an add
 * when no zone was loaded, an update otherwise. On success it posts "refreshSilent" over EventBus
 * and closes.
 */
package com.veldenia.imagicliving.ui.mine.TrackerSientMode;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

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
import com.veldenia.imagicliving.IMagicApplication;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.base.BaseEntity;
import com.veldenia.imagicliving.common.EventMessage;
import com.veldenia.imagicliving.entity.TrakcerSilentRegionEntity;
import com.veldenia.imagicliving.request.ApiGS;
import com.veldenia.imagicliving.request.MObserverResponse;
import com.veldenia.imagicliving.ui.GoogleMap.MapsActivity;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

public class TrackerSilentZoneMapActivity extends BaseActivity implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener{
    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    /**
     * Found only after permission is granted, so it stays null while permission is denied.
     */
    SupportMapFragment mapFragment;
    @BindView(R.id.et_silentPeriod_name)
    EditText etSilentPeriodName;
    @BindView(R.id.tv_silentNap_address)
    TextView tv_addrass;
    @BindView(R.id.tv_silentMap_save)
    TextView tvSilentMapSave;
    /**
     * Null until onMapReady; refreshLocation uses it directly, so onActivityResult checks it
     * before calling.
     */
    GoogleMap mMap;
    /**
     * Null until refreshLocation first runs; the name watcher keeps save disabled while it is
     * null.
     */
    Marker mLocationMarker;
    GoogleApiClient mGoogleApiClient;
    LatLng mLocation;
    MarkerOptions markerOptions;
    private CircleOptions mCircleOptions;
    Circle mCircle;

    /**
     * Non-null only when a zone came in through the "data" extra; it makes upload update instead
     * of add and supplies the zone number.
     */
    TrakcerSilentRegionEntity.ZoneListBean entity;
    /**
     * Set in onCreate when editing and in onActivityResult. upload() sends whatever it holds,
     * including "" if nothing was picked.
     */
    String radius="";
    /**
     * Used as the marker title and sent on save; when it is empty, the info window is hidden
     * instead.
     */
    String address="";

    /**
     * Opens the screen in add mode: with no "data" extra, entity stays null.
     */
    public static void start(Context context){
        Intent intent = new Intent(context, TrackerSilentZoneMapActivity.class);
        context.startActivity(intent);
    }

    /**
     * entity is a ZoneListBean as a JSON string, parsed with gson in onCreate.
     */
    public static void start(Context context, String entity){
        Intent intent = new Intent(context, TrackerSilentZoneMapActivity.class);
        intent.putExtra("data", entity);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tracker_silent_zone_map);
        ButterKnife.bind(this);
        tvHeaderTitle.setText(getString(R.string.AddSilentRegion));
        String data = getIntent().getStringExtra("data");
        if(data!=null){
            TrakcerSilentRegionEntity.ZoneListBean entity=gson.fromJson(data,TrakcerSilentRegionEntity.ZoneListBean.class);
            this.entity=entity;
            address=entity.getZoneAddress();
            radius=entity.getZoneRadius();
            etSilentPeriodName.setText(entity.getZoneName());
            // mLocation is set only when both coordinates are non-empty; otherwise it stays null
            // until an area is picked.
            if (!checkIsEmpty(entity.getZoneLatitude())&&!checkIsEmpty(entity.getZoneLongitude())){
                mLocation=new LatLng(Double.parseDouble(entity.getZoneLatitude()),Double.parseDouble(entity.getZoneLongitude()));
            }
        }
        // The client and map are created only when permission is granted; on denial
        // mGoogleApiClient and mMap stay null and no map callbacks fire.
        rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if(aBoolean){
                    buildGoogleApiClient();
                    mapFragment = (SupportMapFragment) getSupportFragmentManager()
                            .findFragmentById(R.id.map_silent);
                    mapFragment.getMapAsync(TrackerSilentZoneMapActivity.this);
                }
            }
        });
        etSilentPeriodName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Save needs both a name and a marker: typing "Home" before any area is picked
                // leaves it disabled. refreshLocation re-checks once the marker exists.
                if(editable.length()>0&&mLocationMarker!=null){
                    tvSilentMapSave.setEnabled(true);
                }else {
                    tvSilentMapSave.setEnabled(false);
                }
            }
        });


    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reconnects on each start; the null check covers the case where permission was denied and
        // no client was built.
        rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean){
                    if(mGoogleApiClient!=null)
                        mGoogleApiClient.connect();
                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the connect in onStart, so the client is disconnected while the activity is
        // stopped.
        if(mGoogleApiClient!=null)
            mGoogleApiClient.disconnect();
    }

    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        // Connects right away, because onStart's connect may have run before this client existed.
        mGoogleApiClient.connect();
    }

    @OnClick({R.id.iv_header_back, R.id.map_silent, R.id.tv_silentMap_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_header_back:
                killMyself();
                break;
            // Same as a tap on the map: starts area picking with the same argument, and the choice
            // returns through onActivityResult.
            case R.id.map_silent:
                MapsActivity.startSelectArea(mContext,3);
                break;
            case R.id.tv_silentMap_save:
                upload();
                break;
            default:
                break;
        }
    }

    /**
     * Coordinates become strings by concatenation with "", so 52.5 is sent as "52.5"; the name is
     * trimmed. It reads mLocation, which onCreate or onActivityResult sets.
     */
    private void upload() {
        if(entity==null){
            ApiGS.beforeSub(mContext,ApiGS.service().addSilentZone(IMagicApplication.instance.userId,address,etSilentPeriodName.getText().toString().trim(),mLocation.latitude+"",mLocation.longitude+"",radius)
            ).subscribe(new MObserverResponse<BaseEntity>(mContext,true,true) {
                @Override
                protected void onData(BaseEntity o) {
                    // The refresh event is posted and the screen closed 1000 ms after the server
                    // reply.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(new EventMessage("refreshSilent"));
                            killMyself();
                        }
                    },1000);
                }

                @Override
                protected void onFinish() {

                }
            });
        }else {
            // Also passes the loaded zone's number, so this call targets that zone.
            ApiGS.beforeSub(mContext,ApiGS.service().updateSilentZone(IMagicApplication.instance.userId,entity.getZoneNum(),address,etSilentPeriodName.getText().toString().trim(),mLocation.latitude+"",mLocation.longitude+"",radius)
            ).subscribe(new MObserverResponse<BaseEntity>(mContext,true,true) {
                @Override
                protected void onData(BaseEntity o) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(new EventMessage("refreshSilent"));
                            killMyself();
                        }
                    },1000);
                }

                @Override
                protected void onFinish() {

                }
            });
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Returns without moving the camera unless fine or coarse location permission is held.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        Location lastLocation = LocationServices.FusedLocationApi.getLastLocation(
                mGoogleApiClient);
        // Centers on the last known position only if the map is already ready and a fix exists;
        // otherwise the camera is left alone.
        if (lastLocation != null && mMap != null) {
            double latitude = lastLocation.getLatitude();
            double longitude = lastLocation.getLongitude();
            LatLng startingPoint = new LatLng(latitude, longitude);
            mMap.moveCamera(CameraUpdateFactory.newLatLng(startingPoint));
            mMap.animateCamera( CameraUpdateFactory.zoomIn());
            // Ends at zoom level 16, animated over 2000 ms.
            mMap.animateCamera( CameraUpdateFactory.zoomTo( 16), 2000, null );
        }
    }



    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }



    /**
     * Shows the marker's title as address text in the layout_map_silent view; one view, inflated
     * once, is reused for every marker.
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
            // An untitled marker gets the same view with whatever text it last held.
            if (marker.getTitle() == null) return mWindow;
            tv_address.setText(marker.getTitle());
            return mWindow;
        }

        @Override
        public View getInfoContents(Marker marker) { return null; }


    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap=googleMap;
        googleMap.setInfoWindowAdapter(new MyInfoAdapter());
        // Any tap opens the area picker; the tapped LatLng is ignored.
        mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                MapsActivity.startSelectArea(mContext,3);
            }
        });
        if (entity!=null){
            if (!checkIsEmpty(entity.getZoneLatitude())&&!checkIsEmpty(entity.getZoneLongitude())){
                // The radius string must parse as an integer: "200" draws a circle of 200 metres.
                refreshLocation(new LatLng(Double.parseDouble(entity.getZoneLatitude()),Double.parseDouble(entity.getZoneLongitude())),Integer.parseInt(entity.getZoneRadius()));


                if (!checkIsEmpty(entity.getZoneAddress())){
                    // refreshLocation has just created the marker, so it is non-null here.
                    mLocationMarker.setTitle(entity.getZoneAddress());
                    mLocationMarker.showInfoWindow();
                }else {
                    mLocationMarker.hideInfoWindow();
                }
            }
        }
    }

    /**
     * The marker and circle are created on the first call only. Later calls move them and set
     * the circle's radius.
     */
    private void refreshLocation(LatLng position,int zoneRadius) {
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.mylocation);

        // First call only: builds the marker, circle and camera move. Later calls skip this block.
        if (mLocationMarker==null){
            markerOptions=new MarkerOptions();
            markerOptions.icon(bitmapDescriptor).position(position).draggable(true);
            mLocationMarker= mMap.addMarker(markerOptions);

            if (checkIsEmpty(address)){
                mLocationMarker.hideInfoWindow();
            }else {
                mLocationMarker.setTitle(address);
                mLocationMarker.showInfoWindow();
            }
            // The camera moves only when the marker is first made; later picks move the marker and
            // circle without recentring.
            mMap.moveCamera(CameraUpdateFactory.newLatLng(position));
            mMap.animateCamera(CameraUpdateFactory.zoomIn());
            mMap.animateCamera(CameraUpdateFactory.zoomTo(16), 2000, null);
            mCircleOptions = new CircleOptions();
            mCircleOptions.center(position)
                    .radius(zoneRadius)
                    .strokeColor(getResources().getColor(R.color.wificonfig_circle))
                    .strokeWidth(5f)
                    .fillColor(getResources().getColor(R.color.location_circle));

            mCircle=mMap.addCircle(mCircleOptions);
        }

        mCircle.setCenter(position);
        mCircle.setRadius(zoneRadius);
        mLocationMarker.setPosition(position);
        // Re-checks the save button now that a marker exists, using the same name test as the text
        // watcher.
        tvSilentMapSave.setEnabled(!checkIsEmpty(etSilentPeriodName.getText().toString().trim()));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no data is ignored. requestCode and resultCode are not checked, so any
        // result carrying an "entity" extra is applied.
        if(data==null) return;
        // This local entity shadows the field; the field is unchanged, so an edited zone stays in
        // update mode.
        TrakcerSilentRegionEntity.ZoneListBean entity = (TrakcerSilentRegionEntity.ZoneListBean) data.getSerializableExtra("entity");
        if (entity!=null)
        {
            mLocation=new LatLng(Double.parseDouble(entity.getZoneLatitude()),Double.parseDouble(entity.getZoneLongitude()));
            radius=entity.getZoneRadius();
            // Without a map, the pick is stored in the fields but not drawn.
            if (mMap != null)
                refreshLocation(mLocation,Integer.parseInt(entity.getZoneRadius()));

            if (!checkIsEmpty(entity.getZoneAddress())){
                // address changes only for a non-empty pick; an empty one keeps the old field but
                // hides the info window.
                address=entity.getZoneAddress();
                if (mLocationMarker != null) {
                    mLocationMarker.setTitle(address);
                    mLocationMarker.showInfoWindow();
                }
            }else if (mLocationMarker != null) {
                mLocationMarker.hideInfoWindow();
            }
        }

    }

    /**
     * Draws a view into a bitmap of its measured size, using the screen's pixel size for measuring
     * and layout. context must be an Activity because of the cast.
     */
    public static Bitmap createDrawableFromView(Context context, View view) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.buildDrawingCache();
        // ARGB_8888 takes 4 bytes per pixel, so a 100 by 50 view needs 20,000 bytes.
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }
}
