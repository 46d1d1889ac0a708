/*
 * Drives the work tab: it shows a Baidu map centred on the device's current fix, the stored user's
 * name and avatar, and a button whose image and action depend on a status string loaded from the
 * server. Location fixes come into a listener and are passed as handler messages that move the map
 * marker and fill the address text. Each valid fix is also cached in shared preferences and, while
 * the status is "1", "2" or "3", added to a local location table. Tapping the button signs in,
 * opens the image upload screen, or uploads the day's stored points and signs out, depending on
 * the status. After each successful sign-in or sign-out the status is loaded again.
 */
package com.lenovo.app.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.lenovo.app.AppConfig;
import com.lenovo.app.R;
import com.lenovo.app.activity.SearchCompanyActivity;
import com.lenovo.app.activity.UpImageFileActivity;
import com.lenovo.app.base.BaseBean;
import com.lenovo.app.base.BaseFragment;
import com.lenovo.app.base.EventBusCenter;
import com.lenovo.app.base.EventBusCode;
import com.lenovo.app.bean.ActivityStatusBean;
import com.lenovo.app.bean.CommitLocation;
import com.lenovo.app.bean.CompanyBean;
import com.lenovo.app.bean.LocationBean;
import com.lenovo.app.bean.StatusBean;
import com.lenovo.app.bean.User;
import com.lenovo.app.location.BDLocationHelper;
import com.lenovo.app.net.HttpListener;
import com.lenovo.app.store.DB.LocationDB;
import com.lenovo.app.util.AppUtil;
import com.lenovo.app.util.LogUtil;
import com.lenovo.app.util.NetWorkUtil;
import com.lenovo.app.util.ParserUtils;
import com.lenovo.app.util.SharePreUtil;
import com.lenovo.app.util.ToastUtils;
import com.lenovo.app.util.UIUtil;
import com.lenovo.app.widgte.MySwipRefreshLayout;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Description :工作Fragment
 */
public class HomeWorkFragment extends BaseFragment implements EasyPermissions.PermissionCallbacks,
        View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * These view fields are assigned by the view binder and set back to null when it unbinds, so
     * they are only valid while the layout is bound.
     */
    @Bind(R.id.bmapView)
    TextureMapView mMapView;  //百度地图
    @Bind(R.id.baseTitle_leftTv)
    TextView baseTitle_leftTv;  //标题
    @Bind(R.id.baseTitle_milddleTv)
    TextView baseTitle_milddleTv;  //标题
    @Bind(R.id.signStatusImage)
    ImageView signStatusImage;   //提交按钮
    @Bind(R.id.refreshLayout)
    MySwipRefreshLayout swipeRefreshLayout;   //下拉刷新
    @Bind(R.id.workTipLayout)
    RelativeLayout workTipLayout;  //工作提示语布局
    @Bind(R.id.choosCompanyLayout)
    RelativeLayout choosCompanyLayout;   //选择公司布局
    @Bind(R.id.userHeadImage)
    ImageView userHeadImage;    //用户头像
    @Bind(R.id.nameTextView)
    TextView nameTextView;  //用户名字
    @Bind(R.id.compTextView)
    TextView compTextView;  //工作tip语
    @Bind(R.id.timeTextView)
    TextView timeTextView;  //时间
    @Bind(R.id.locationTextView)
    TextView locationTextView;  //位置tiptext
    @Bind(R.id.addressTextView)
    TextView addressTextView;   //地址
    @Bind(R.id.editComp)
    TextView editComp;   //公司
    @Bind(R.id.signTipTextView)
    TextView signTipTextView;  //提示

    /**
     * Taken from the map view in initMap; showOverLay and the overlay methods use it to move the
     * camera and to add or clear markers.
     */
    BaiduMap mBaiduMap;   //百度地图
    MapStatus mapStatus;
    /**
     * One descriptor is shared by every marker this fragment adds, and onDestroy recycles it.
     */
    private BitmapDescriptor markerIcon = BitmapDescriptorFactory
            .fromResource(R.mipmap.icon_marka);   //覆盖物图片
    /**
     * Last position used for the marker. If building a new LatLng throws inside showOverLay, the
     * earlier value stays and resetOverlay reuses it.
     */
    private LatLng latLng = null;
    /**
     * Built once on the first marker; later markers reuse these options and only change the
     * position.
     */
    private MarkerOptions markerOptions = null;
    private Marker mMarker;  //marker
    private String userId;    //用户I'd
    /**
     * Sent as the companyId parameter of the sign-in request.
     */
    private String companyId;   //公司id
    /**
     * Most recent fix with usable coordinates, written by the location listener. signIn reads it
     * to store a location row after a successful sign-in, and it stays null until the first such
     * fix.
     */
    private BDLocation bdLocation;



    /**
     * Created with the no-argument constructor, so messages run on the looper of the thread that
     * builds the fragment; the location listener posts here instead of touching views itself. The
     * codes are: 0 means no usable fix, 1 means coordinates without a full address, 2 means
     * coordinates plus both an address string and a location description.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case 0:
                        ToastUtils.showToast(getActivity(), "定位失败，请稍后重试");
                        break;
                    // The marker is moved, but the address line gets fixed placeholder text
                    // because the fix has no full address.
                    case 1:
                        BDLocation bdLocation = (BDLocation) msg.obj;
                        if (bdLocation != null) {
                            showOverLay(bdLocation);
                            if (addressTextView != null) {
                                addressTextView.setText("暂时无法获取地址");
                            }
                        }
                        break;
                    case 2:
                        BDLocation describedLocation = (BDLocation) msg.obj;
                        if (describedLocation != null) {
                            showOverLay(describedLocation);
                            if (addressTextView != null) {
                                //返回语义化地址信息
                                LogUtil.d("LocationDescribe-->>>" + describedLocation.getLocationDescribe());
                                // The location description is preferred; the address string is
                                // used only when the description is empty, and the text is left
                                // unchanged if both are empty.
                                if (!TextUtils.isEmpty(describedLocation.getLocationDescribe())) {
                                    addressTextView.setText(describedLocation.getLocationDescribe());
                                } else {
                                    if (!TextUtils.isEmpty(describedLocation.getAddrStr())) {
                                        addressTextView.setText(describedLocation.getAddrStr());
                                    }
                                }
                            }
                        }
                        break;
                }
            }
        }

    };

    /**
     * A chosen company fills the company label and companyId, which unblocks sign-in. A successful
     * image upload reloads the status so the button reflects the server's new state.
     */
    @Override
    protected void onEventComming(EventBusCenter eventCenter) {
        if (eventCenter != null) {
            if (eventCenter.getEvenCode() == EventBusCode.choose_company) {
                CompanyBean bean = (CompanyBean) eventCenter.getData();
                // The event data is cast to CompanyBean with no type check, so only a CompanyBean
                // may be posted with this code.
                editComp.setText(bean.son_company_name);
                companyId = bean.son_company_id;
            } else if (eventCenter.getEvenCode() == EventBusCode.upload_image_success) {
                loadData();
            }
        }
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_home_work;
    }

    /**
     * Listeners are attached here, then location is requested. The map handle comes from initMap,
     * which runs right after the permission check.
     */
    @Override
    protected void initViewsAndEvents() {
        baseTitle_leftTv.setVisibility(View.GONE);
        baseTitle_milddleTv.setText("工作");
        choosCompanyLayout.setOnClickListener(this);
        signStatusImage.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color1, R.color.swiperefresh_color2, R.color.swiperefresh_color3,
                R.color.swiperefresh_color4);
        // When every listed permission is already held, this starts location at once; otherwise it
        // opens the permission request.
        requestLocationPermission();
        initMap();
        initUserInfo();  //初始化用户信息
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Status is first loaded here. The same load runs on pull-to-refresh, on upload_image_success, and
        // after a successful sign-in or sign-out.
        loadData();
    }

    /**
     * Pull-to-refresh: loadData clears the spinner on each of its exits.
     */
    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    protected boolean isLoadingProgressDialog() {
        return true;
    }

    /**
     * 初始化地图
     */
    private void initMap() {
        mBaiduMap = mMapView.getMap();
    }

    /**
     * 初始化用户信息
     */
    private void initUserInfo() {
        // The return inside this try leaves the whole method, so with no stored user the time
        // label is never set either.
        try {
            User user = null;
            if (SharePreUtil.getInStance().getUserInfo(getActivity()) != null) {
                user = SharePreUtil.getInStance().getUserInfo(getActivity());
            }
            if (user == null) {
                return;
            }
            userId = user.id;
            if (!TextUtils.isEmpty(user.avatar)) { //用户头像
                // The avatar is loaded as a bitmap and centre-cropped. setResource is overridden
                // to wrap the bitmap in a circular drawable, and the default user image is shown
                // if loading fails.
                Glide.with(getActivity()).load(user.avatar).asBitmap().centerCrop().error(R.mipmap.ic_user_def).into(new BitmapImageViewTarget(userHeadImage) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getActivity().getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        userHeadImage.setImageDrawable(circularBitmapDrawable);
                    }
                });
            }
            if (!TextUtils.isEmpty(user.name)) {
                nameTextView.setText(user.name);  //用户名字
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Fills the time label with the current time until refreshUi replaces it with the server's
        // activity time.
        if (AppUtil.getNowTime() != null) {
            timeTextView.setText(AppUtil.getNowTime()); //当前时间
        }
    }


    /**
     * Last status loaded by loadData. It is null until the first successful load, and until then
     * button taps and location logging do nothing with it.
     */
    private ActivityStatusBean activityStatusBean;

    /**
     * 加载数据
     */
    private void loadData() {
        // With no host activity or no network, the refresh spinner is stopped and no request is
        // made, so a pull-to-refresh never stays spinning.
        if (getActivity() == null) {
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
            return;
        }
        if (!NetWorkUtil.IsNetWorkEnable(getActivity())) {
            ToastUtils.showToast(getActivity(), R.string.network_connection_error);
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
            return;
        }
        showProgressDialog();
        // The POST carries no parameters. Any identification of the user must come from
        // requestData or the request layer.
        Request<String> request = NoHttp.createStringRequest(com.lenovo.app.Constans.JOIN_ACTIVITY, RequestMethod.POST);
        requestData(0, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    BaseBean<ActivityStatusBean> bean = ParserUtils.parserBean(response.get(), ActivityStatusBean.class);
                    // Only code 1 with non-null data replaces the stored status. Any other reply,
                    // or a parse exception, leaves the previous status and UI as they were.
                    if (bean != null && bean.code == 1) {
                        if (bean.data != null) {
                            activityStatusBean = bean.data;
                            refreshUi();  //刷新界面
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The progress dialog and the spinner are cleared after the try, so a parse
                // failure still dismisses them.
                hideProgressDialog();
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            // A failed request shows the exception message and clears both indicators; the stored
            // status is kept.
            @Override
            public void onFailed(int what, Response<String> response) {
                ToastUtils.showToast(getActivity(), response.getException().getMessage());
                hideProgressDialog();
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * 刷新UI 界面
     */
    private void refreshUi() {
        // Info fields are copied only when non-empty, so missing values keep what the labels
        // showed before. The button then follows the status: "0" shows the sign-in image and hides
        // the work tip, "1" and "2" show the working image with the tip visible, "3" shows the
        // sign-out image with the tip visible, and "4" shows the sign-in image with the tip
        // hidden. Any other status leaves the button, tip text and layout unchanged.
        LogUtil.d("刷新UI界面");
        if (activityStatusBean != null) {
            if (activityStatusBean.info != null) {
                if (!TextUtils.isEmpty(activityStatusBean.info.activity_time)) {
                    timeTextView.setText(activityStatusBean.info.activity_time);
                }
                if (!TextUtils.isEmpty(activityStatusBean.info.address)) {
                    locationTextView.setText(activityStatusBean.info.address);
                }
                if (!TextUtils.isEmpty(activityStatusBean.info.son_company_name)) {
                    editComp.setText(activityStatusBean.info.son_company_name);
                }
            }
            if ("0".equals(activityStatusBean.status)) {
                signStatusImage.setImageResource(R.mipmap.sign_in_button);  //未签到状态
                signTipTextView.setText("今日还未签到");
                workTipLayout.setVisibility(View.GONE);
            } else if ("1".equals(activityStatusBean.status)) {   //签到状态
                signStatusImage.setImageResource(R.mipmap.working_button);
                signTipTextView.setText("今日你已签到");
                workTipLayout.setVisibility(View.VISIBLE);
            } else if ("2".equals(activityStatusBean.status)) {
                workTipLayout.setVisibility(View.VISIBLE);
                signStatusImage.setImageResource(R.mipmap.working_button);
                signTipTextView.setText("今日你已签到");
            } else if ("3".equals(activityStatusBean.status)) {
                signStatusImage.setImageResource(R.mipmap.return_button);  //签退
                signTipTextView.setText("今日你已签到");
                workTipLayout.setVisibility(View.VISIBLE);
            } else if ("4".equals(activityStatusBean.status)) {
                signStatusImage.setImageResource(R.mipmap.sign_in_button);  //签退
                signTipTextView.setText("今日你已签到");
                workTipLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 请求定位权限
     */
    @AfterPermissionGranted(AppConfig.LOCATION_PERMISSION)
    private void requestLocationPermission() {   //定位权限
        // Location, phone-state and storage permissions are requested together, so location starts
        // only when all four are granted.
        String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
            startLocation();
        } else {
            EasyPermissions.requestPermissions(this, "必要的权限", AppConfig.LOCATION_PERMISSION, perms);
        }
    }


    /**
     * Centres the map on the fix at zoom 16 with an animation, then puts one marker at that point.
     */
    private void showOverLay(BDLocation bdLocation) {
        //获取当前位置坐标，显示到屏幕中央
        try {
            latLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
            if (mBaiduMap != null) {
                mapStatus = new MapStatus.Builder().target(latLng).zoom(16).build();
                final MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
                if (mapStatusUpdate != null) {
                    mBaiduMap.animateMapStatus(mapStatusUpdate);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Called outside the try, so the marker is still redrawn when the camera update fails.
        resetOverlay(latLng);
    }

    /**
     * 定位
     */
    private BDLocationHelper bdLocationHelper;

    /**
     * The helper and its listener are created on the first call; later calls, such as the one
     * after permissions are granted, restart the same helper instead of making a second one.
     */
    private void startLocation() {

        if (bdLocationHelper != null) {
            bdLocationHelper.startLocation();
        } else {
            bdLocationHelper = new BDLocationHelper(getActivity(), new BDLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation bdLocation) {
                    if (handler != null) {
                        Message msg = Message.obtain();
                        if (bdLocation == null) {
                            msg.what = 0;
                            handler.sendMessage(msg);
                        } else {
                            // Fixes whose latitude or longitude equals Double.MIN_VALUE are
                            // treated as no position and reported as code 0.
                            if (bdLocation.getLatitude() != Double.MIN_VALUE && bdLocation.getLongitude() != Double.MIN_VALUE) {
                                // Code 2 is chosen only when both the address string and the
                                // description are non-empty; a fix with only one of them is sent
                                // as code 1.
                                if (!TextUtils.isEmpty(bdLocation.getAddrStr()) && !TextUtils.isEmpty(bdLocation.getLocationDescribe())) {
                                    msg.what = 2;
                                    msg.obj = bdLocation;
                                } else {
                                    msg.what = 1;
                                    msg.obj = bdLocation;
                                }
                                handler.sendMessage(msg);
                                LogUtil.d("getLocType--------------->>>:" + bdLocation.getLocType());
                                LogUtil.d("Longitude--------------->>>:" + bdLocation.getLongitude());
                                LogUtil.d("Latitude---------------->>>>:" + bdLocation.getLatitude());
                                LogUtil.d("City-------------------->>>>:" + bdLocation.getCity());
                                LogUtil.d("address-------------------->>>>:" + bdLocation.getAddrStr()); //详细地址信息
                                // The cached fix is what signIn and signOut check for and send as
                                // lon and lat.
                                SharePreUtil.getInStance().setLocation(getActivity(), bdLocation);  //缓存定位信息
                                HomeWorkFragment.this.bdLocation = bdLocation;
                                // Points are recorded only while the status is "1", "2" or "3".
                                // The track therefore starts after sign-in and stops once the
                                // status moves to "4" or back to "0".
                                if (activityStatusBean != null && activityStatusBean.status != null) {
                                    if ("1".equals(activityStatusBean.status) || "2".equals(activityStatusBean.status) || "3".equals(activityStatusBean.status)) { //开始定位记录地址
                                        insertLocationData(bdLocation);
                                    }
                                }
                            } else {
                                LogUtil.d("getLocType--------------->>>:" + bdLocation.getLocType());
                                msg.what = 0;
                                handler.sendMessage(msg);
                            }
                        }
                    }
                }

                @Override
                public void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState) {

                }
            });
            bdLocationHelper.startLocation();
        }

    }

    /**
     * 插入定位信息
     *
     * @param bdLocation
     */
    private void insertLocationData(BDLocation bdLocation) {
        // Coordinates are stored as strings joined with an empty string and stamped with the
        // current time. Each row is saved under the current userId, and commitLocationRecord reads
        // the rows back by userId and day. Exceptions are caught here so a database error does not
        // stop the location listener.
        try {
            LocationDB locationDB = LocationDB.getInstance();
            if (locationDB != null) {
                LocationBean locationBean = new LocationBean();
                locationBean.latitude = bdLocation.getLatitude() + "";
                locationBean.Longitude = bdLocation.getLongitude() + "";
                locationBean.createTime = AppUtil.getNowTime();
                locationDB.addLocation(locationBean, userId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Results are forwarded to EasyPermissions, which calls onPermissionsGranted or
     * onPermissionsDenied and re-runs the AfterPermissionGranted method when all permissions have
     * been granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    /**
     * Both callbacks only log; a denial leaves location stopped with no message to the user.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        LogUtil.d("LanchActivity------>>>>>获取成功的权限:" + perms);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        LogUtil.d("LanchActivity------>>>>>获取失败的权限:" + perms);
    }

    /**
     * 清除所有Overlay
     */
    public void clearOverlay() {
        // Clears every overlay on the map, not just the marker, and drops the marker reference.
        mBaiduMap.clear();
        mMarker = null;
    }

    public void initOverlay(LatLng latLng) {
        try {
            LogUtil.d("markerIcon--->>>" + markerIcon.getBitmap());
            // markerIcon is recycled in onDestroy, so a descriptor without a bitmap is rebuilt from the
            // resource.
            if (markerIcon == null || markerIcon.getBitmap() == null) {
                markerIcon = BitmapDescriptorFactory
                        .fromResource(R.mipmap.icon_marka);
            }
            // 构建Marker覆盖物
            if (markerOptions == null) {
                // The first marker sets the icon, a z-index of 9 and makes it draggable. Later
                // calls reuse those settings and only move the position.
                markerOptions = new MarkerOptions().position(latLng).icon(markerIcon)
                        .zIndex(9).draggable(true);
            } else {
                markerOptions.position(latLng);
            }
            // 掉下动画
            markerOptions.animateType(MarkerOptions.MarkerAnimateType.drop);
            // addOverlay returns the generic overlay type; it is cast to Marker because these
            // options always build a marker.
            mMarker = (Marker) (mBaiduMap.addOverlay(markerOptions));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clearing first keeps exactly one marker on the map after each fix.
     */
    public void resetOverlay(LatLng latLng) {
        clearOverlay();
        initOverlay(latLng);
    }

    @Override
    public void onResume() {
        // The map view's resume and pause are forwarded ahead of the fragment's own, and each is
        // skipped when the view is not bound.
        if (mMapView != null) {
            mMapView.onResume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (mMapView != null) {
            mMapView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Location updates stop first so no more fixes arrive for a map being torn down. The map
        // is destroyed next, and the shared marker icon is recycled last.
        if (bdLocationHelper != null) {
            bdLocationHelper.stopLocation();
        }
        if (mMapView != null) {
            mMapView.onDestroy();
        }

        super.onDestroy();

        if (markerIcon != null) {
            markerIcon.recycle();
        }
    }


    @Override
    public void onClick(View v) {
        // A fast double tap is ignored on both controls, so one tap opens only one company screen
        // or sends only one sign request.
        switch (v.getId()) {
            case R.id.choosCompanyLayout:  //选择公司
                if (!UIUtil.isFastDoubleClick()) {
                    Intent intent = new Intent(getActivity(), SearchCompanyActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.signStatusImage: //根据不同的状态切换
                if (!UIUtil.isFastDoubleClick()) {
                    getChoose();
                }
                break;
        }
    }

    /**
     * The click depends on the last loaded status: "0" signs in once a company has been chosen,
     * "1" and "2" open the upload screen, "3" uploads the day's track and signs out, and "4" only
     * shows a message. Before any status has loaded, or for any other value, nothing happens.
     */
    private void getChoose() {
        if (activityStatusBean != null) {
            if ("0".equals(activityStatusBean.status)) {  //签到
                // companyId is set only by the choose_company event, so sign-in stays blocked until a company
                // has been picked.
                if (TextUtils.isEmpty(companyId)) {
                    ToastUtils.showToast(getActivity(), "请选择企业对象");
                    return;
                }
                signIn();
            } else if ("1".equals(activityStatusBean.status) || "2".equals(activityStatusBean.status)) {
                // The upload screen gets the activity time, address and sign id from the loaded
                // status info.
                Intent intent = new Intent(getActivity(), UpImageFileActivity.class);
                intent.putExtra("time", activityStatusBean.info.activity_time);
                intent.putExtra("address", activityStatusBean.info.address);
                intent.putExtra("signId", activityStatusBean.info.signId);
                startActivity(intent);
            } else if ("3".equals(activityStatusBean.status)) {
                // The track upload is started before the sign-out request, but the two are sent
                // independently and nothing waits for the upload's reply.
                commitLocationRecord();  //提交签到位置信息
                signOut();
            } else if ("4".equals(activityStatusBean.status)) {
                ToastUtils.showToast(getActivity(), "今日已经签到");
            }
        }
    }

    /**
     * 签到
     */
    private void signIn() {
        // Sign-in needs a host activity, a network and a cached fix; each failed check returns
        // early with a message, except for the activity check, which returns silently.
        if (getActivity() == null) {
            return;
        }
        if (!NetWorkUtil.IsNetWorkEnable(getActivity())) {
            ToastUtils.showToast(getActivity(), R.string.network_connection_error);
            return;
        }
        if (!SharePreUtil.getInStance().hasLocation(getActivity())) {
            ToastUtils.showToast(getActivity(), "定位失败，请重试");
            return;
        }
        showProgressDialog();
        Request<String> request = NoHttp.createStringRequest(com.lenovo.app.Constans.SIGN_IN, RequestMethod.POST);
        // The coordinates come from the fix cached in preferences, not from the bdLocation field.
        request.add("lon", SharePreUtil.getInStance().getLocation(getActivity()).getLongitude());
        request.add("lat", SharePreUtil.getInStance().getLocation(getActivity()).getLatitude());
        request.add("companyId", companyId);
        requestData(0, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                hideProgressDialog();
                try {
                    BaseBean<StatusBean> bean = ParserUtils.parserBean(response.get(), StatusBean.class);
                    if (bean != null && bean.code == 1) {
                        // A first row is stored at the moment of sign-in. The status reload that
                        // follows turns on per-fix logging once the server reports "1", "2" or
                        // "3".
                        insertLocationData(bdLocation); //插入一条位置数据，开始工作
                        loadData();
                        ToastUtils.showToast(getActivity(), "签到成功");
                    } else {
                        ToastUtils.showToast(getActivity(), bean.message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                hideProgressDialog();
                ToastUtils.showToast(getActivity(), response.getException().getMessage());
            }
        });
    }

    /**
     * 提交定位数据
     */
    private void commitLocationRecord() {
        if (getActivity() == null) {
            return;
        }
        if (!NetWorkUtil.IsNetWorkEnable(getActivity())) {
            ToastUtils.showToast(getActivity(), R.string.network_connection_error);
            return;
        }

        // The location parameter stays an empty string when the database is unavailable, has no
        // rows for today, or throws. In those cases the request still goes out with only the sign
        // id.
        String location = "";
        try {
            LocationDB locationDB = LocationDB.getInstance();
            if (locationDB != null) {
                // Only rows for this user and the current day are read, one CommitLocation per row
                // with its time, latitude and longitude.
                List<LocationBean> locationBeanList = locationDB.getLocationList(userId, AppUtil.getCurrentYearMonthDay());
                LogUtil.d("locationBeanList:" + locationBeanList.size());
                if (locationBeanList != null && !locationBeanList.isEmpty()) {
                    List<CommitLocation> commitLocationList = new ArrayList<>();
                    for (int i = 0; i < locationBeanList.size(); i++) {
                        CommitLocation commitLocation = new CommitLocation();
                        commitLocation.createTime = locationBeanList.get(i).createTime;
                        commitLocation.lat = locationBeanList.get(i).getLatitude();
                        commitLocation.lon = locationBeanList.get(i).getLongitude();
                        commitLocationList.add(commitLocation);
                    }
                    location = ParserUtils.parseObjectToJsonString(commitLocationList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Request<String> request = NoHttp.createStringRequest(com.lenovo.app.Constans.LOCATION_RECORD, RequestMethod.POST);
        request.add("location", location);      //对应时刻点位置 JSON
        request.add("signId", activityStatusBean.info.signId);  //签到id
        // Both callbacks are empty, so the outcome of the upload is never shown or retried.
        requestData(0, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {

            }

            @Override
            public void onFailed(int what, Response<String> response) {

            }
        });
    }

    /**
     * 签退
     */
    private void signOut() {
        // Uses the same checks as signIn. It sends the sign id together with the cached
        // coordinates and reloads the status after a reply with code 1.
        if (getActivity() == null) {
            return;
        }
        if (!NetWorkUtil.IsNetWorkEnable(getActivity())) {
            ToastUtils.showToast(getActivity(), R.string.network_connection_error);
            return;
        }
        if (!SharePreUtil.getInStance().hasLocation(getActivity())) {
            ToastUtils.showToast(getActivity(), "定位失败，请重试");
            return;
        }
        showProgressDialog();
        Request<String> request = NoHttp.createStringRequest(com.lenovo.app.Constans.SIGN_OUT, RequestMethod.POST);
        request.add("signId", activityStatusBean.info.signId);
        request.add("lon", SharePreUtil.getInStance().getLocation(getActivity()).getLongitude());
        request.add("lat", SharePreUtil.getInStance().getLocation(getActivity()).getLatitude());
        requestData(0, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                hideProgressDialog();
                try {
                    BaseBean<StatusBean> bean = ParserUtils.parserBean(response.get(), StatusBean.class);
                    if (bean != null && bean.code == 1) {
                        loadData();
                        ToastUtils.showToast(getActivity(), "签退成功");
                    } else {
                        ToastUtils.showToast(getActivity(), bean.message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                hideProgressDialog();
                ToastUtils.showToast(getActivity(), response.getException().getMessage());
            }
        });
    }


}
