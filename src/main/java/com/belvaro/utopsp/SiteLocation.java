/*
 * Lets the user pick a site by panning a map and returns the chosen coordinates plus a composite
 * screenshot to the caller. onCreate wires the map, a geocoder and the location client. The first
 * location fix centres the map. Every finished pan stores the map centre in myLatitude/myLongitude
 * and starts a reverse geocode, whose result fills txt_address. Saving takes an asynchronous map
 * snapshot, draws relative_screenView over it, writes a PNG and finishes with RESULT_OK. onDestroy
 * stops the location client, the geocoder and the map view in turn.
 */
package com.belvaro.utopsp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.belvaro.utopsp.util.NetState;
import com.belvaro.utopsp.util.PhoneConfig;
import com.belvaro.utopsp.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 位置选择地图
 */
public class SiteLocation extends Activity implements View.OnClickListener, OnGetGeoCoderResultListener {
    private Context context;
    private TextView txt_save;
    // 返回键
    private ImageView mimageView_back;
    private Button btn_myLocation;
    // 地址
    private TextView txt_address;
    private MapView mMapView;
    /**
     * Registered with mLocClient in initMyLocation, so it receives a fix about every second once
     * the client starts.
     */
    public MyLocationListenner myListener = new MyLocationListenner();
    private BaiduMap mBaiduMap;

    /**
     * Created in onCreate with this activity as its result listener and destroyed in onDestroy, so
     * reverse-geocode answers arrive in onGetReverseGeoCodeResult.
     */
    private GeoCoder mSearch = null;
    // 当前经纬度
    private double myLatitude;
    private double myLongitude;
    /**
     * Cleared by the first location fix, so only that fix moves the camera; later fixes update
     * just the location layer.
     */
    boolean isFirstLoc = true;
    boolean isEnabled = true;
    /**
     * Set only on the first fix and never updated, so the my-location button re-centres on that
     * first position.
     */
    LatLng ll;
    LocationClientOption option;

    private LocationClient mLocClient;
    private Bitmap bitmapSave = null;
    /**
     * A fresh timestamped path is assigned on each screenshot attempt.
     */
    private String fname = null;
    private RelativeLayout relative_screenView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_sitemap);
        context = this;
        TextView txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText(context.getString(R.string.title_siteLocation));
        mimageView_back = (ImageView) findViewById(R.id.imageView_back);
        mimageView_back.setOnClickListener(this);
        txt_save = (TextView) findViewById(R.id.txt_save);
        txt_save.setOnClickListener(this);

        relative_screenView = (RelativeLayout) findViewById(R.id.relative_screenView);

        txt_address = (TextView) findViewById(R.id.txt_address);
        btn_myLocation = (Button) findViewById(R.id.btn_myLocation);
        btn_myLocation.setOnClickListener(this);
        mMapView = (MapView) findViewById(R.id.bmapView);

        // Hides the map view's child at index 1, but only if it is an ImageView or ZoomControls,
        // so another layout leaves it untouched.
        View child = mMapView.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }

        mMapView.showZoomControls(false);
        mBaiduMap = mMapView.getMap();

        mBaiduMap.setOnMapDoubleClickListener(new BaiduMap.OnMapDoubleClickListener() {
            public void onMapDoubleClick(LatLng point) {
            }
        });

        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            public void onMapStatusChange(MapStatus arg0) {
            }

            // Reads the centre from the map's current status, so panning, zooming and the animated
            // first-fix move all end here and refresh the stored coordinates and the address.
            public void onMapStatusChangeFinish(MapStatus arg0) {
                LatLng mCenterLatLng = mBaiduMap.getMapStatus().target;
                myLatitude = mCenterLatLng.latitude;
                myLongitude = mCenterLatLng.longitude;
                getGeoCoder();
            }

            // Shows a placeholder while the map moves; the finished callback then replaces it with
            // the geocoded address or the not-found message.
            public void onMapStatusChangeStart(MapStatus arg0) {
                txt_address.setText("定位中...");
            }
        });

        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            /**
             * 标志物点击事件
             */
            public boolean onMarkerClick(Marker marker) {
                return false;
            }
        });
        // 初始化搜索模块，注册搜索事件监听
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
        // 开启定位
        try {
            // Only this call is wrapped; the button path in onClick calls initMyLocation without a
            // catch.
            initMyLocation();
        } catch (Exception e) {
            Util.toastMessage(SiteLocation.this, "抱歉,无法定位.");
        }
        // 添加到激活列表
        UILApplication.getInstance().addActivity(SiteLocation.this);

    }

    private void getGeoCoder() {
        // Searches only when both values are strictly positive. Before any fix they are 0.0, so
        // nothing is sent; a centre such as lat -33.9, lng 151.2 would also be skipped and the
        // address text left as set.
        if (myLatitude > 0 && myLongitude > 0) {
            LatLng ptCenter = new LatLng(myLatitude, myLongitude);
            // 反Geo搜索
            mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));
        }

    }

    @Override
    protected void onPause() {
        if (mMapView != null) {
            mMapView.onPause();
        }
        super.onPause();
        // Ends and starts the analytics page under the fixed name "SplashScreen", pairing with
        // onResume.
        MobclickAgent.onPageEnd("SplashScreen");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        if (mMapView != null) {
            mMapView.onResume();
        }
        super.onResume();
        MobclickAgent.onPageStart("SplashScreen");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        // Stops updates before the map is torn down. Nulling mMapView below makes any late fix
        // return early in the listener.
        if (mLocClient != null)
            mLocClient.stop();
        if (mBaiduMap != null)
            mBaiduMap.setMyLocationEnabled(false);
        if (mSearch != null) {
            mSearch.destroy();
            mSearch = null;
        }
        // 在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_back:
                goBack();// 返回
                break;
            case R.id.txt_save:
                // Saving needs GPS on; the snapshot is asynchronous, so the progress dialog is
                // dismissed inside the callback.
                if (mBaiduMap != null && PhoneConfig.isGPSOPen(SiteLocation.this)) {
                    Util.showProgressDialog(context, "提示", "正在截屏...");
                    mBaiduMap.snapshot(new BaiduMap.SnapshotReadyCallback() {

                        @Override
                        public void onSnapshotReady(Bitmap arg0) {
                            Util.dismissDialog();
                            // A null bitmap leads to the failure toast. The coordinate checks run
                            // on String.valueOf of a double.
                            if (arg0 == null || TextUtils.isEmpty(String.valueOf(myLatitude))
                                    || TextUtils.isEmpty(String.valueOf(myLongitude))) {
                                Util.toastMessage(SiteLocation.this, "截图失败.");
                            } else {
                                // Passes the map snapshot as the bottom layer for the composite.
                                screenshot(relative_screenView, arg0);
                            }
                        }
                    });
                } else {
                    Util.toastMessage(SiteLocation.this, "GPS未开启,无法截屏.");
                }
                break;
            case R.id.btn_myLocation:// 显示我的位置
                initMyLocation();
                break;
        }
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        public void onReceivePoi(BDLocation poiLocation) {

        }

        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不再处理新接收的位置
            if (location == null || mMapView == null) {
                return;
            }
            // The radius becomes the accuracy circle, and the heading is a constant 100 rather
            // than a measured one.
            MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            if (isFirstLoc) {
                isFirstLoc = false;
                myLatitude = location.getLatitude();
                myLongitude = location.getLongitude();
                // Keeps the first position for later re-centring; zoom 16 is applied only here.
                ll = new LatLng(location.getLatitude(), location.getLongitude());
                MapStatus mMapStatus = new MapStatus.Builder().target(ll).zoom(16.0f).build();
                MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                mBaiduMap.animateMapStatus(mMapStatusUpdate);
                getGeoCoder();
            }
        }

    }

    /**
     * 返回地名
     */
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // Both a null result and any error code show the same not-found text.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            txt_address.setText("抱歉，未能找到结果.");
        } else {
            // District, street and street number are joined with no separators.
            StringBuffer buffer = new StringBuffer();
            buffer.append(result.getAddressDetail().district);
            buffer.append(result.getAddressDetail().street);
            buffer.append(result.getAddressDetail().streetNumber);
            txt_address.setText(buffer.toString());
        }
    }

    public void onGetGeoCodeResult(GeoCodeResult result) {

    }

    /**
     * 再次点击定位时，执行动画效果 开启定位并动画效果
     */
    private void initMyLocation() {
        // Requires a network connection and then GPS, each with its own toast. Neither check
        // starts or stops an existing client.
        if (NetState.getInstance().isWifiState() || NetState.getInstance().isGprsState()) {
            if (PhoneConfig.isGPSOPen(SiteLocation.this)) {
                // 定位初始化
                if (mLocClient == null) {
                    // 开启定位图层
                    mBaiduMap.setMyLocationEnabled(true);
                    // The client is built only when none exists, so repeated calls never register
                    // the listener twice.
                    mLocClient = new LocationClient(this);
                    mLocClient.registerLocationListener(myListener);
                    option = new LocationClientOption();
                    // 打开gps
                    option.setOpenGps(true);
                    // 设置定位模式
                    option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
                    option.SetIgnoreCacheException(true);
                    // 返回的定位结果是百度经纬度
                    option.setCoorType("bd09ll");
                    // 设置发起定位请求的间隔时间为1000ms
                    option.setScanSpan(1000);

                    mLocClient.setLocOption(option);
                    // Starts periodic requests that continue until onDestroy stops the client.
                    mLocClient.start();

                } else if (ll != null) {
                    // Re-centres without changing zoom. The pan's finish callback then re-stores
                    // the centre and re-geocodes.
                    MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                    mBaiduMap.animateMapStatus(u);
                }
            } else {
                Util.toastMessage(SiteLocation.this, "GPS未开启,无法定位.");
            }
        } else {
            Util.toastMessage(SiteLocation.this, "无网络连接,请连接WIFI或者GPRS.");
        }

    }

    public void clearOverlay() {
        // Removes every overlay from the map.
        mBaiduMap.clear();
    }

    private void screenshot(View view, Bitmap bitmapMap) {
        // Saves as <FILE_PIC_SCREENSHOT>/<current millis>.png in the directory that MainActivity
        // defines.
        fname = MainActivity.FILE_PIC_SCREENSHOT + File.separator + System.currentTimeMillis() + ".png";
        view.setDrawingCacheEnabled(true);
        // The background is changed before building the cache, so the captured view carries the
        // no_color resource.
        view.setBackgroundColor(getResources().getColor(R.color.no_color));
        view.buildDrawingCache();
        Bitmap bitmapScreen = view.getDrawingCache();
        if (bitmapScreen == null) {
            view.setDrawingCacheEnabled(false);
            Util.toastMessage(SiteLocation.this, "截图失败.");
            return;
        }
        // The output takes the snapshot's size and config. The view cache is drawn at 0,0 on top
        // of it, so any part larger than the snapshot is cut off.
        bitmapSave = Bitmap.createBitmap(bitmapMap.getWidth(), bitmapMap.getHeight(), bitmapMap.getConfig());
        try {
            Canvas canvas = new Canvas(bitmapSave);
            canvas.drawBitmap(bitmapMap, new Matrix(), null);
            canvas.drawBitmap(bitmapScreen, 0, 0, null);
            FileOutputStream out = new FileOutputStream(fname);
            bitmapSave.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();

            // Coordinates are returned as strings under "myLatitude"/"myLongitude", and the PNG
            // path under "sitesPic".
            Intent intent = new Intent();
            intent.putExtra("sitesPic", fname);
            intent.putExtra("myLatitude", String.valueOf(myLatitude));
            intent.putExtra("myLongitude", String.valueOf(myLongitude));
            setResult(RESULT_OK, intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            Util.toastMessage(SiteLocation.this, "截图失败.");
        } finally {
            // Runs after success and failure alike, so the drawing cache is released after each
            // attempt.
            view.setDrawingCacheEnabled(false);
        }
    }

    private void goBack() {
        // Finishes without setResult, so the caller sees RESULT_CANCELED.
        finish();
    }
}
