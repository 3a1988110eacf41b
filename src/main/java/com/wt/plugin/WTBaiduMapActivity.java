/*
 * Shows a Baidu map screen in one of two modes, chosen by the "type" field of the JSON "data"
 * intent extra. In "mapCity" mode it locates the device, then fetches the city's zones from a
 * server and places one marker per zone. In "mapZone" mode it shows one given zone and chains
 * nearby searches for subway, bank and bus POIs. Network reads run on plain threads and hand their
 * results to main-looper Handlers built in the constructor, which make every overlay change.
 * Overlays are kept in per-category lists so that the buttons and zoom changes can show or hide
 * each group at once.
 */
package com.wt.plugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.lanvaria.start805501.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself with the map for marker clicks and map clicks, and for status changes in
 * "mapCity" mode only; its location callback is reached through the anonymous listener set up in
 * onCreate.
 */
public class WTBaiduMapActivity extends Activity
        implements
        BaiduMap.OnMarkerClickListener,
        BaiduMap.OnMapStatusChangeListener,
        BaiduMap.OnMapClickListener,
        BDLocationListener {

    private BaiduMap baiduMap;
    private MapView mapView = null;
    /**
     * Zone marker overlays added by handlerAddZone; onMapStatusChangeFinish only ever sets these
     * visible, and only at zoom 15 or more.
     */
    private ArrayList<Overlay> zoneOverlayArray = new ArrayList<Overlay>();
    /**
     * District circles added by handlerAddDistrict; onMapStatusChangeFinish hides them on every
     * status change.
     */
    private ArrayList<Overlay> districtOverlayArray = new ArrayList<Overlay>();
    /**
     * District label overlays, kept in step with the circles; they are shown again only when the
     * zoom is strictly between 13 and 15.
     */
    private ArrayList<Overlay> districtTitleOverlayArray = new ArrayList<Overlay>();
    private TextView txtBack;
    /**
     * Either "mapCity" or "mapZone"; any other value makes onCreate and resetMyLocation skip both
     * mode branches.
     */
    private String mapType;
    static final boolean showDistrictMode = false;
    /**
     * In "mapZone" mode this is the first element of the intent's data array, read by
     * resetMyLocation; handlerAddZone also overwrites it with each zone it adds.
     */
    private JSONObject zoneInfo;

    /**
     * These four values come from the intent JSON and are joined into the server URLs, with IP
     * used as the URL prefix.
     */
    private String sourceFlag;
    private String uid;
    private String IP;
    private String cityId;

    /**
     * Latest fix from the location client; null until the first callback arrives.
     */
    private BDLocation myLocation;
    private LocationClient mLocationClient;

    private RelativeLayout layoutNearby;
    /**
     * Holds two entries per POI, the icon marker and its text label, so that both are toggled
     * together.
     */
    private ArrayList<Overlay> metroOverlayArray = new ArrayList<Overlay>();
    private ArrayList<Overlay> bankOverlayArray = new ArrayList<Overlay>();
    /**
     * Both flags start false, so POI overlays stay hidden until a toggle button is pressed;
     * addMetro and addBank apply the current flag to every newly added overlay.
     */
    private boolean isShowMetro;
    private boolean isShowBank;

    /**
     * Static, so other code can see whether this screen is up: set true in onCreate and cleared in
     * onStop.
     */
    public static boolean isShowingActivity;

    private Handler handlerDataErrorDialog;
    // 在构造函数内定义UI handler
    public WTBaiduMapActivity() {
        // UI Handler
        handlerDataErrorDialog = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Skips the dialog once the activity is finishing, so no dialog is attached to a
                // window that is going away.
                if (isFinishing()) {
                    return false;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(WTBaiduMapActivity.this);
                builder.setMessage("读取数据失败，请确保网络通常后再试");
                builder.setTitle("提示");
                builder.setPositiveButton("返回",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Dismissing sends the detail broadcast with an empty zoneId and
                                // then closes the screen.
                                Intent intent = new Intent("com.wtplugin.baidumap.detail");
                                intent.putExtra("zoneId", "");
                                WTBaiduMapActivity.this.sendBroadcast(intent);
                                WTBaiduMapActivity.this.finish();
                            }
                        }
                );
                builder.create().show();
                return false;
            }
        });

        handlerAddZone = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                try {
                    // msg.obj must be a zone JSONObject with coords.longitude and coords.latitude;
                    // LatLng takes latitude first, which is why the order is swapped here.
                    JSONObject objZone = (JSONObject)msg.obj;
                    zoneInfo = objZone;
                    JSONObject coords = objZone.getJSONObject("coords");
                    double longitude = coords.getDouble("longitude");
                    double latitude = coords.getDouble("latitude");
                    LatLng point = new LatLng(latitude, longitude);
                    BitmapDescriptor bitmap = BitmapDescriptorFactory
                            .fromResource(R.drawable.icon_gcoding);
                    Bundle info = new Bundle();
                    // The whole zone JSON is stored as a string in the marker's extra bundle;
                    // onMarkerClick parses it back, and markers without this bundle are ignored
                    // there.
                    info.putString("zone", objZone.toString());
                    //构建MarkerOption，用于在地图上添加Marker
                    OverlayOptions option = new MarkerOptions()
                            .extraInfo(info)
                            .position(point)
                            .icon(bitmap);
                    //在地图上添加Marker，并显示
                    Overlay overlay = baiduMap.addOverlay(option);
                    // Keeping the overlay lets zoom changes toggle it later.
                    zoneOverlayArray.add(overlay);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return false;
            }
        });

        handlerRefreshMapStatus = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                // Applies the zoom rules to the current status after a batch; both handlers post
                // to the same main-looper queue, so this message is handled after the zone
                // messages sent before it.
                onMapStatusChange(baiduMap.getMapStatus());
                return false;
            }
        });

        handlerShowToast = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                Toast.makeText(WTBaiduMapActivity.this, (CharSequence)msg.obj, Toast.LENGTH_LONG).show();
                return false;
            }
        });

        handlerAddDistrict = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                // The radius is in metres; beginLoadDistrictInfo always passes 1500.
                DistrictInfo info = (DistrictInfo)msg.obj;
                //添加圆
                OverlayOptions circle = new CircleOptions()
                        .center(info.point)
                        .radius(info.radius)
                        .fillColor(Color.argb(200,231, 104, 104))
                        .stroke(new Stroke(3, Color.argb(200,151, 112, 145)));
                Overlay overlay = baiduMap.addOverlay(circle);
                districtOverlayArray.add(overlay);
                // 构建TextOption对象
                OverlayOptions textOption = new TextOptions()
                        .bgColor(Color.argb(0, 0, 0, 0))
                        .fontSize(50)
                        .fontColor(Color.argb(255, 255, 255, 255))
                        .text(info.name)
                        .rotate(0)
                        .position(info.point);
                // The label shares the circle's centre, so the white text sits on the circle.
                Overlay overlayTitle = baiduMap.addOverlay(textOption);
                districtTitleOverlayArray.add(overlayTitle);
                return false;
            }
        });

        handlerBindImg = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                ImageViewBindInfo info = (ImageViewBindInfo)msg.obj;
                // bmp is null when the download failed, which clears the image rather than
                // throwing.
                info.imgView.setImageBitmap(info.bmp);
                return false;
            }
        });
    }

    private Handler handlerAddZone;
    Handler handlerRefreshMapStatus;
    Handler handlerShowToast;
    private Handler handlerAddDistrict;
    Handler handlerBindImg;

    // 生命周期的相关方法
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A window feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        isShowingActivity = true;
        //在使用SDK各组件之前初始化context信息，传入ApplicationContext
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.wt_baidumap_activity);

        layoutNearby = (RelativeLayout)findViewById(R.id.layoutNearby);
        ImageView imgPost = (ImageView)findViewById(R.id.imgPost);
        ImageView imgMetro = (ImageView)findViewById(R.id.imgMetro);
        ImageView imgBank = (ImageView)findViewById(R.id.imgBank);
        final TextView txtAddress = (TextView)findViewById(R.id.txtAddress);
        TextView txtTitle = (TextView)findViewById(R.id.txtTitle);
        // The post button hides both POI groups and recentres: on the device fix in "mapCity"
        // mode, or on the zone at zoom 17 in "mapZone" mode.
        imgPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowMetro = false;
                isShowBank = false;
                setOverlayVisible(metroOverlayArray, isShowMetro);
                setOverlayVisible(bankOverlayArray, isShowBank);
                try {
                    resetMyLocation(myLocation);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        imgMetro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each press flips the flag and applies it to every metro marker and label found
                // so far.
                isShowMetro = !isShowMetro;
                setOverlayVisible(metroOverlayArray, isShowMetro);
            }
        });
        imgBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowBank = !isShowBank;
                setOverlayVisible(bankOverlayArray, isShowBank);
            }
        });
        setTitle("百度地图");
        //获取传递数据
        Intent intent = getIntent();
        // The extra is JSON with type, data, f, uid, IP and cityId; a missing key throws
        // JSONException, which is printed, and every field after it stays null.
        String msg = intent.getStringExtra("data");
        JSONArray zoneArray = null;
        try {
            JSONObject dataParam = new JSONObject(msg);
            mapType = dataParam.getString("type");
            zoneArray = dataParam.getJSONArray("data");
            // Only the first element of the data array is used in "mapZone" mode.
            if(mapType.equals("mapZone")){
                zoneInfo = zoneArray.getJSONObject(0);
            }
            sourceFlag = dataParam.getString("f");
            uid = dataParam.getString("uid");
            IP = dataParam.getString("IP");
            cityId = dataParam.getString("cityId");
            // City mode hides the nearby-POI buttons and the address line, because those searches
            // run only for a single zone.
            if(mapType.equals("mapCity")) {
                imgPost.setVisibility(View.INVISIBLE);
                imgMetro.setVisibility(View.INVISIBLE);
                imgBank.setVisibility(View.INVISIBLE);
                txtAddress.setVisibility(View.INVISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("wt", "数组长度"+ zoneArray.length());
        //地图初始化
        mapView = (MapView)findViewById(R.id.bmapView);
        mapView.showZoomControls(false);
        mapView.showScaleControl(false);
        baiduMap = mapView.getMap();
        baiduMap.setOnMarkerClickListener(this);
        baiduMap.setOnMapClickListener(this);
        txtBack = (TextView)findViewById(R.id.txtBack);
        txtBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Start view is fixed at zoom 14, until the first fix or the zone animation moves the
        // camera.
        LatLng shanghai = new LatLng(31.23609207, 121.4802145);
        MapStatus mapStatus  = new MapStatus.Builder().target(shanghai).zoom(14f).build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
        baiduMap.setMapStatus(mMapStatusUpdate);
        //定位初始化
        if(mapType.equals("mapCity")) {
            // The status listener is attached only in city mode, so the zoom-based visibility
            // rules never run in "mapZone" mode.
            baiduMap.setOnMapStatusChangeListener(this);
            baiduMap.setMyLocationEnabled(true);
            mLocationClient = new LocationClient(getApplicationContext());
            // Runs on every fix the client delivers: store and recentre, start a new zone
            // download, then apply the zoom rules to the initial zoom-14 status. With zoom 14, the
            // district labels are shown because 13 < 14 < 15, the circles are hidden, and the zone
            // markers are not switched on.
            mLocationClient.registerLocationListener(new BDLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation location) {
                    WTBaiduMapActivity.this.onReceiveLocation(location);
                    beginLoadZoneInfo();
                    onMapStatusChangeFinish(mapStatus);
                }
            });
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);// 打开gps
            // bd09ll makes the fixes use the map's own coordinate system, so they line up with the
            // map overlays.
            option.setCoorType("bd09ll");     // 设置坐标类型
            option.setPriority(2);
            mLocationClient.setLocOption(option);
            mLocationClient.start();
        } else if (mapType.equals("mapZone")) {
            try {
                // The marker is posted rather than added directly, so it appears only after
                // onCreate returns and the main looper handles the message.
                Message msgHandler = handlerAddZone.obtainMessage();
                msgHandler.obj = zoneInfo;
                handlerAddZone.sendMessage(msgHandler);
                txtTitle.setText(zoneInfo.getString("name"));
                txtAddress.setText(zoneInfo.getString("address"));
                // Passing null is allowed here because the "mapZone" branch of resetMyLocation
                // ignores its argument and reads zoneInfo.
                resetMyLocation(null);
                JSONObject coords = zoneInfo.getJSONObject("coords");
                double longitude = coords.getDouble("longitude");
                double latitude = coords.getDouble("latitude");
                LatLng point = new LatLng(latitude, longitude);
                // Starts the search chain: subway, then banks, then bus stops, each started from
                // the previous search's callback.
                searchMetro(point, "地铁");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void beginLoadZoneInfo() {
        Runnable loadZoneTask = new Runnable() {
            @Override
            public void run() {
                try {
                    String result = readUrl( IP + "/api/city/zone/" + cityId
                            + "?pagesize=200" +"&uid=" + uid + "&f=" + sourceFlag);
                    // readUrl returns null for any non-200 status; that case shows the modal error
                    // dialog instead of a toast.
                    if(result == null){
                        loadDataErrorDialog();
                    } else {
                        // Each zone is posted as its own message; an element that fails to parse
                        // is skipped, and the rest are still added.
                        JSONArray zoneArray =  new JSONArray(result);
                        for (int i = 0; i < zoneArray.length(); i++) {
                            try {
                                JSONObject objZone = zoneArray.getJSONObject(i);
                                Message msg = handlerAddZone.obtainMessage();
                                msg.obj = objZone;
                                handlerAddZone.sendMessage(msg);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Queued after all the zone messages, so the visibility rules see every
                        // new marker.
                        handlerRefreshMapStatus.sendEmptyMessage(0);
                    }
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    // Connection and read failures only show a toast; a body that is not a JSON
                    // array is only printed.
                    showToast("读取数据发生错误：" + e.getMessage()+"\n请稍后再试");
                } catch (IOException e) {
                    e.printStackTrace();
                    showToast("读取数据发生错误：" + e.getMessage()+"\n请稍后再试");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Thread thread = new Thread(loadZoneTask);
        thread.start();
    }

    private void loadDataErrorDialog(){
        handlerDataErrorDialog.sendEmptyMessage(0);
    }

    /**
     * Same pattern as the zone load, but each district becomes a 1500 m circle with a label. For
     * example, name "X" with zoneCount 3 gives the text "X3个空间"; any element that fails to parse
     * is skipped silently.
     */
    private void beginLoadDistrictInfo() {
        Runnable loadDistrictTask = new Runnable() {
            @Override
            public void run() {
                try {
                    String result = readUrl( IP + "/api/coords/districtInfo?cityId=" + cityId + "&uid=" + uid + "&f=" + sourceFlag);
                    if(result == null){
                        loadDataErrorDialog();
                    } else {
                        JSONArray districtArray =  new JSONArray(result);
                        for (int i = 0; i < districtArray.length(); i++) {
                            try {
                                JSONObject objDistrict = districtArray.getJSONObject(i);
                                JSONObject coords = objDistrict.getJSONObject("coordinate");
                                String districtName = objDistrict.getString("districtName");
                                int zoneCount = objDistrict.getInt("zoneCount");
                                double longitude = coords.getDouble("longitude");
                                double latitude = coords.getDouble("latitude");
                                addDistrict(districtName + zoneCount + "个空间", zoneCount, new LatLng(latitude, longitude), 1500);
                            } catch (Exception e) {
                            }
                        }
                        handlerRefreshMapStatus.sendEmptyMessage(0);
                    }
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    showToast("读取数据发生错误：" + e.getMessage()+"\n请稍后再试");
                } catch (IOException e) {
                    e.printStackTrace();
                    showToast("读取数据发生错误：" + e.getMessage()+"\n请稍后再试");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Thread thread = new Thread(loadDistrictTask);
        thread.start();
    }

    /**
     * Safe to call from any thread, because the toast is made on the main looper.
     */
    private void showToast(String message){
        Message msg = handlerShowToast.obtainMessage();
        msg.obj = message;
        handlerShowToast.sendMessage(msg);
    }

    /**
     * Carrier object that moves one district from the loader thread to handlerAddDistrict; the
     * handler reads name, point and radius.
     */
    class DistrictInfo {
        public String name;
        public int zoneCount;
        public LatLng point;
        public int radius;
    };
    /**
     * Called from the loader thread; it only builds and posts a message, so no map call happens
     * off the UI thread.
     */
    private void addDistrict(String districtName, int zoneCount, LatLng position, int radius){
        DistrictInfo info = new DistrictInfo();
        info.name = districtName;
        info.zoneCount = zoneCount;
        info.point = position;
        info.radius = radius;
        Message msg = handlerAddDistrict.obtainMessage();
        msg.obj = info;
        handlerAddDistrict.sendMessage(msg);
    }

    @Override
    protected void onStop() {
        // The location client exists only in "mapCity" mode, so the null check covers "mapZone"
        // mode.
        if(mLocationClient != null) {
            mLocationClient.stop();
        }
        isShowingActivity = false;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // MapView has to receive the activity's destroy, resume and pause calls to manage its own
        // rendering resources.
        mapView.onDestroy();
    }
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    // 标记点击触发的方法
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Metro and bank markers carry no extra bundle, so only zone markers open the info window.
        if (marker.getExtraInfo() == null) {
            return false;
        }
        //获取marker中保存的空间信息
        try {
        final String zoneJson = marker.getExtraInfo().getString("zone");
        final JSONObject objZone = new JSONObject(zoneJson);
        JSONObject coords = objZone.getJSONObject("coords");
        double longitude = coords.getDouble("longitude");
        double latitude = coords.getDouble("latitude");
        LatLng point = new LatLng(latitude, longitude);
        //创建InfoWindow展示的view
        LayoutInflater inflater = LayoutInflater.from(this);
        View viewInfo = inflater.inflate(R.layout.wt_baidumap_info, null);
        // The whole info view is drawn at half opacity.
        viewInfo.setAlpha(0.5f);
        //填充view中的内容
        TextView txtTitle = (TextView) viewInfo.findViewById(R.id.txtTitle);
        TextView txtSubTitle = (TextView) viewInfo.findViewById(R.id.txtSubTitle);
        txtTitle.setText(objZone.getString("introduction"));
        txtSubTitle.setText(objZone.getString("tradingArea"));
        Button btnDetail = (Button)viewInfo.findViewById(R.id.btnDetail);
        btnDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent("com.wtplugin.baidumap.detail");
                    // The chosen zone's id goes out in the broadcast, and then the screen closes.
                    intent.putExtra("zoneId", objZone.getString("zoneId"));
                    WTBaiduMapActivity.this.sendBroadcast(intent);
                    WTBaiduMapActivity.this.finish();
                } catch (Exception ex) {
                    showToast(ex.getMessage());
                }
            }
        });
        final ImageView imgView = (ImageView)viewInfo.findViewById(R.id.imgHeader);
        final String imgIntro = objZone.getString("imgIntro");
        // The header image is downloaded on a new thread and then bound on the UI thread through
        // handlerBindImg; the binding happens even if the window was closed in between.
        Runnable imageTask = new Runnable(){
            @Override
            public void run() {
                ImageViewBindInfo info = new ImageViewBindInfo();
                info.bmp = getHttpBitmap(imgIntro);
                info.imgView = imgView;
                Message msg = handlerBindImg.obtainMessage();
                msg.obj = info;
                handlerBindImg.sendMessage(msg);
            }
        };
        new Thread(imageTask).start();
        //创建InfoWindow, 传入view，地理坐标，y轴偏移量
        InfoWindow mInfoWindow = new InfoWindow(viewInfo, point, -87);
        //显示InfoWindow
        baiduMap.showInfoWindow(mInfoWindow);
        //設置地图中心到点
        MapStatus mapStatus  = new MapStatus.Builder().target(point).build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
        // 动画移到指定的坐标
        baiduMap.animateMapStatus(mMapStatusUpdate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    class ImageViewBindInfo {
        public Bitmap bmp;
        public ImageView imgView;
    };

    /**
     * Going back sends the detail broadcast with no zoneId extra.
     */
    @Override
    public void onBackPressed(){
        super.onBackPressed();
        Intent intent = new Intent("com.wtplugin.baidumap.detail");
        WTBaiduMapActivity.this.sendBroadcast(intent);
    }

    // 图片读取的方法
    public static Bitmap getHttpBitmap(String imageUrl) {
        Bitmap bitmap = null;
        try {
            URL myFileURL = new URL(imageUrl);
            HttpURLConnection conn = (HttpURLConnection) myFileURL.openConnection();
            conn.setConnectTimeout(6000);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    //互联网读取数据的方法
    public static String readUrl(String urlStr) throws IOException {
        String result;
        Log.e("wt", "readUrl" + urlStr);
        URL url = new URL(urlStr);
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        urlConnection.setRequestMethod("GET");
        urlConnection.setReadTimeout(5000);
        urlConnection.setConnectTimeout(5000);
        int responseCode = urlConnection.getResponseCode();
        Log.e("wt", "responseCode:" + responseCode);
        if(responseCode == HttpURLConnection.HTTP_OK){
            InputStream is = urlConnection.getInputStream();
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            int len = 0;
            byte[] buffer = new byte[1024];
            try {
                // Copies the stream in 1024-byte chunks until read returns -1.
                while((len = is.read(buffer)) != -1){
                    os.write(buffer, 0, len);
                }
            } finally {
                is.close();
                urlConnection.disconnect();
            }
            os.close();
            // The bytes are decoded with the platform default charset.
            result = new String(os.toByteArray());
            System.out.println("***************"+result+"******************");
            Log.e("wt", "result:" + result);
        }else{
            result = null;
            System.out.println("------------------链接失败-----------------");
        }
        return result;
    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
    }

    /**
     * Applies one visibility flag to each overlay in the list; an empty list does nothing.
     */
    private void setOverlayVisible(ArrayList<Overlay> overlays, boolean isVisible){
        for (Overlay overlay: overlays) {
            overlay.setVisible(isVisible);
        }
    }
    /**
     * For example, zoom 16 hides the districts and shows the zones; zoom 14 shows only the
     * district labels; zoom 15 takes only the zone branch; and zoom 13 or below shows none of
     * these groups.
     */
    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        setOverlayVisible(districtOverlayArray, false);
        setOverlayVisible(districtTitleOverlayArray, false);
        if(mapStatus.zoom >= 15) {
            setOverlayVisible(zoneOverlayArray, true);
        }
        if((mapStatus.zoom > 13) && (mapStatus.zoom < 15)) {
            setOverlayVisible(districtTitleOverlayArray, true);
        }
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Tapping empty map closes any open zone info window.
        baiduMap.hideInfoWindow();
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        return false;
    }

    /**
     * Stores the fix for the post button, recentres on it, and publishes it as the map's location
     * layer with the mypos icon.
     */
    @Override
    public void onReceiveLocation(BDLocation location) {
        myLocation = location;
        //获取定位精度
        float radius = location.getRadius();
        //获取经纬度坐标
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        LatLng myPos = new LatLng(latitude, longitude);
        //获取方向信息，顺时针0-360
        float direction = location.getDirection();
        try {
            resetMyLocation(myLocation);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //定位数据本地覆盖
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(1000)
                .direction(direction).latitude(latitude)
                .longitude(longitude).build();
        baiduMap.setMyLocationData(locData);
        //设置图标
        BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.mypos);
        MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, mCurrentMarker);
        baiduMap.setMyLocationConfigeration(config);
    }

    /**
     * In "mapCity" mode, location must be non-null and the zoom is kept. In "mapZone" mode, the
     * argument is ignored and the camera animates to zoneInfo's coords at zoom 17.
     */
    private void resetMyLocation(BDLocation location) throws JSONException {
        Log.e("wt", "resetMyLocation");
        if(mapType.equals("mapCity")) {
            LatLng myPos = new LatLng(location.getLatitude(), location.getLongitude());
            //获取方向信息，顺时针0-360
            float direction = location.getDirection();
            Log.e("wt", "direction:" + direction);
            //設置地图中心到点
            MapStatus mapStatus = new MapStatus.Builder().target(myPos).build();
            MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
            // 动画移到指定的坐标
            baiduMap.animateMapStatus(mMapStatusUpdate);
        } else if (mapType.equals("mapZone")) {
            Log.e("wt", "resetMyLocation mapZone");
            JSONObject coords = zoneInfo.getJSONObject("coords");
            double longitude = coords.getDouble("longitude");
            double latitude = coords.getDouble("latitude");
            LatLng point = new LatLng(latitude, longitude);
            Log.e("wt", "mapZone Pos:" + point);
            //設置地图中心到点
            MapStatus mapStatus = new MapStatus.Builder().target(point).zoom(17).build();
            MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
            // 动画移到指定的坐标
            baiduMap.animateMapStatus(mMapStatusUpdate);
        }
    }

    /**
     * Bus results are labelled with the address alone, and subway results with address, name and a
     * station suffix. For example, address "A" and name "B" give "A B站 ".
     */
    private void addMetro(String name, String metroAddress, LatLng point, boolean isBus){
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.icon_metro);
        //构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions()
                .position(point)
                .icon(bitmap);
        //在地图上添加Marker，并显示
        Overlay overlay = baiduMap.addOverlay(option);

        OverlayOptions textOption;
        if(isBus) {
             textOption = new TextOptions()
                    .bgColor(Color.argb(150, 0, 0, 0))
                    .fontSize(40)
                    .fontColor(Color.argb(255, 255, 255, 255))
                    .text(metroAddress)
                    .rotate(0)
                    .position(point);
        } else {
            textOption = new TextOptions()
                    .bgColor(Color.argb(150, 0, 0, 0))
                    .fontSize(40)
                    .fontColor(Color.argb(255, 255, 255, 255))
                    .text(metroAddress + " " + name + "站 ")
                    .rotate(0)
                    .position(point);
        }
        Overlay overlayTitle = baiduMap.addOverlay(textOption);
        metroOverlayArray.add(overlay);
        metroOverlayArray.add(overlayTitle);
        // Reapplies the flag to the whole list, so a new pair matches the current toggle state.
        setOverlayVisible(metroOverlayArray, isShowMetro);
    }

    private void addBank(String name, String bankAddress, LatLng point){
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.icon_bank);
        //构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions()
                .position(point)
                .icon(bitmap);
        //在地图上添加Marker，并显示
        Overlay overlay = baiduMap.addOverlay(option);

        OverlayOptions textOption = new TextOptions()
                .bgColor(Color.argb(150, 0, 0, 0))
                .fontSize(40)
                .fontColor(Color.argb(255, 255, 255, 255))
                .text(name)
                .rotate(0)
                .position(point);
        Overlay overlayTitle = baiduMap.addOverlay(textOption);
        // The marker and label are stored together, so the bank button toggles both.
        bankOverlayArray.add(overlay);
        bankOverlayArray.add(overlayTitle);
        setOverlayVisible(bankOverlayArray, isShowBank);
    }

    /**
     * Nearby search within 2000 m. The search object is destroyed as soon as its result arrives,
     * because each call creates a fresh one.
     */
    private void searchMetro(final LatLng pos, final String keyWord){
        final PoiSearch mPoiSearch = PoiSearch.newInstance();
        PoiNearbySearchOption op = new PoiNearbySearchOption();
        op.keyword(keyWord);
        op.location(pos);
        op.radius(2000);
        mPoiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult result) {
                mPoiSearch.destroy();
                if (result != null
                        && result.error == SearchResult.ERRORNO.NO_ERROR) {
                    //遍历所有poi，遇到线路类型的poi时停止
                    for(PoiInfo poi : result.getAllPoi() ){
                        // A line-type POI is still added before the check stops the loop, so it is
                        // the last one shown.
                        addMetro(poi.name, poi.address, poi.location, keyWord.equals("公交"));
                        if(poi.type == PoiInfo.POITYPE.BUS_LINE || poi.type == PoiInfo.POITYPE.SUBWAY_LINE){
                            break;
                        }
                    }
                    // Only the subway search moves the chain on to banks; the bus search, which
                    // uses a different keyword, ends the chain.
                    if(keyWord.equals("地铁")) {
                        searchBank(pos);
                    }
                    return;
                }
                // On this error code the search is retried with its own keyword, with no retry limit.
                if (result != null && result.error == SearchResult.ERRORNO.PERMISSION_UNFINISHED) {
                    searchMetro(pos, keyWord);
                } else {
                    // Any other failure shows a toast and stops the chain, so the bank and bus
                    // searches do not run.
                    Toast.makeText(getApplicationContext(), "交通和银行数据读取失败请稍后再试", Toast.LENGTH_SHORT).show();
                }
            }
            //获取Place详情页检索结果
            @Override
            public void onGetPoiDetailResult(PoiDetailResult result) {}
        });
        mPoiSearch.searchNearby(op);
    }

    /**
     * Bank search within 1000 m around the zone; on success it starts the bus search, and on
     * failure it shows a toast and stops the chain.
     */
    private void searchBank(final LatLng pos) {
        final PoiSearch mPoiSearch = PoiSearch.newInstance();
        PoiNearbySearchOption op = new PoiNearbySearchOption();
        op.keyword("银行");
        op.location(pos);
        op.radius(1000);
        mPoiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult result) {
                mPoiSearch.destroy();
                if (result != null
                        && result.error == SearchResult.ERRORNO.NO_ERROR) {
                    //遍历所有poi，遇到线路类型的poi时停止
                    for(PoiInfo poi : result.getAllPoi() ){
                        addBank(poi.name, poi.address, poi.location);
                        if(poi.type == PoiInfo.POITYPE.BUS_LINE || poi.type == PoiInfo.POITYPE.SUBWAY_LINE){
                            break;
                        }
                    }
                    // Starts the last search in the chain, using the bus keyword.
                    searchMetro(pos, "公交");
                    return;
                }
                Toast.makeText(getApplicationContext(), "错误", Toast.LENGTH_SHORT).show();
            }
            //获取Place详情页检索结果
            @Override
            public void onGetPoiDetailResult(PoiDetailResult result) {
            }
        });
        mPoiSearch.searchNearby(op);
    }
}
