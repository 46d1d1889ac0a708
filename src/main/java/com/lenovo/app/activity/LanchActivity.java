/*
 * Runs the launch screen: it asks for location-related permissions, then after a fixed delay
 * leaves for either the guide pages or the user's next screen. It compares the running app's
 * version number with the one stored in SharePreUtil; a higher number stores the new value and
 * shows the guide after 3000 ms, otherwise redirectTo runs after 4000 ms. The delayed step is
 * queued on handler right after the permission request and does not wait for the user's answer.
 * onDestroy drops whatever is still queued.
 */
package com.lenovo.app.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.lenovo.app.AppConfig;
import com.lenovo.app.R;
import com.lenovo.app.base.BaseActivity;
import com.lenovo.app.base.EventBusCenter;
import com.lenovo.app.bean.User;
import com.lenovo.app.location.BDLocationHelper;
import com.lenovo.app.util.AppUtil;
import com.lenovo.app.util.LogUtil;
import com.lenovo.app.util.SharePreUtil;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class LanchActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    private BDLocationHelper bdLocationHelper;
    /** Holds the delayed redirect, so that onDestroy can drop it. */
    private Handler handler = new Handler();

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(EventBusCenter eventCenter) {

    }

    @Override
    protected boolean isShowProgress() {
        return false;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.app_start;
    }

    @Override
    protected void initViewsAndEvents() {
        // The request is not awaited. The redirect below is scheduled at once and fires whether
        // the permissions are granted, denied or still pending.
        requestLocationPermission();
        // Element [1] of the version info must parse as an int. For example, with stored 3 and
        // current 4, 4 > 3 stores 4 and shows the guide; on the next launch 4 is not greater than
        // 4, so the splash path runs.
        if (Integer.valueOf(AppUtil.getAppVersionName(this)[1]) > SharePreUtil.getInStance().getAppCurrentVersion(this)) { // 版本号大于当前SharePreUtil
            LogUtil.d("version--->>>" + AppUtil.getAppVersionName(this)[1]);
            SharePreUtil.getInStance().setAppVersion(this, Integer.valueOf(AppUtil.getAppVersionName(this)[1]));
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Only this path leads to the guide; the guide in turn ends in redirectTo.
                    startActivity(new Intent(LanchActivity.this, PageGuideViewActivity.class));
                    finish();
                }
            }, 3000);
        } else { // 启动页
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A returning launch waits 4000 ms, then routes by the stored user.
                    redirectTo(LanchActivity.this);
                }
            }, 4000);
        }
    }

    @AfterPermissionGranted(AppConfig.LOCATION_PERMISSION)
    private void requestLocationPermission() {
        String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        // Only missing permissions trigger a request. After a full grant EasyPermissions reruns
        // this method, which then finds them all present and does nothing more.
        if (!EasyPermissions.hasPermissions(this, perms)) {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, "必要的权限", AppConfig.LOCATION_PERMISSION, perms);
        }
    }


    /**
     * Also where the guide's last page leads (PageGuideViewActivity).
     */
    static void redirectTo(Activity activity) {
        // Only a stored user whose is_new is exactly "1" goes to MainActivity on the HOME_WORK
        // tab. A null user or any other value goes to LoginActivity. Both paths finish the given
        // activity, so Back does not return to it.
        User user = SharePreUtil.getInStance().getUserInfo(activity);
        if (user != null && "1".equals(user.is_new)) {
            Intent intent = new Intent(activity, MainActivity.class);
            intent.putExtra(MainActivity.SELECTED_TAB, MainActivity.HOME_WORK);
            activity.startActivity(intent);
            activity.finish();
        } else {
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }
    }

    private void startLocation() {
        if (bdLocationHelper != null) {
            bdLocationHelper.startLocation();
        } else {
            bdLocationHelper = new BDLocationHelper(this, new BDLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation bdLocation) {
                    if (null != bdLocation) {
                        if (bdLocation.getLatitude() == Double.MIN_VALUE ||
                                bdLocation.getLongitude() == Double.MIN_VALUE) {
                            LogUtil.d("getLocType--------------->>>:" + bdLocation.getLocType());
                        } else {
                            LogUtil.d("getLocType--------------->>>:" + bdLocation.getLocType());
                            LogUtil.d("Longitude--------------->>>:" + bdLocation.getLongitude());
                            LogUtil.d("Latitude---------------->>>>:" + bdLocation.getLatitude());
                            LogUtil.d("City-------------------->>>>:" + bdLocation.getCity());

                            SharePreUtil.getInStance().setLocation(LanchActivity.this, bdLocation);

                            if (bdLocationHelper != null) {
                                bdLocationHelper.stopLocation();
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

    @Override
    protected void onStop() {
        // Stops any running helper when the screen leaves view; nothing restarts it in onStart.
        if (bdLocationHelper != null) {
            bdLocationHelper.stopLocation();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // A screen closed during the splash delay opens nothing after it.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Routes the result to onPermissionsGranted or onPermissionsDenied and, on a full grant,
        // back into requestLocationPermission.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        LogUtil.d("LanchActivity------>>>>>获取成功的权限:" + perms);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A denial is only logged; the scheduled redirect still goes ahead on its timer.
        LogUtil.d("LanchActivity------>>>>>获取失败的权限:" + perms);
    }
}
