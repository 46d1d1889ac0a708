/*
 * Starts and stops location updates for one listener on the location service held by the
 * application object. startLocation fetches that service, registers the listener and starts it,
 * and stopLocation unregisters and stops it, so stopLocation only has an effect after a start.
 */
package com.lenovo.app.location;

import android.app.Activity;

import com.baidu.location.BDLocationListener;
import com.lenovo.app.LenovoApplication;
import com.lenovo.app.util.LogUtil;
import com.lenovo.app.util.NetWorkUtil;
import com.lenovo.app.util.ToastUtils;

/**
 * @description 定位工具类
 */
public class BDLocationHelper {
    private Activity activity;
    private LocationService locationService;
    private BDLocationListener bdLocationListener;
    public BDLocationHelper(Activity activity, BDLocationListener bdLocationListener) {
        this.activity = activity;
        this.bdLocationListener = bdLocationListener;
    }
    public void startLocation() {
        // A missing network only triggers a toast; location startup still goes ahead.
        if (!NetWorkUtil.IsNetWorkEnable(activity))
            ToastUtils.showToast(activity, "网络连接出错，请检查网络连接设置");
        LogUtil.d("开始定位------->>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        //获取locationservice实例
        locationService = LenovoApplication.getInstance().locationService;
        // If the application has no service, or no listener was given, nothing is registered or
        // started.
        if (locationService != null) {
            LogUtil.d("开启定位------->>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
            //注册监听
            if (bdLocationListener != null) {
                locationService.registerListener(bdLocationListener);
                //开启定位
                locationService.start();
            }
        }
    }
    /**
     * Unregisters the listener and stops the shared service, unless another listener is still
     * registered.
     */
    public void stopLocation() {
        // Before startLocation has run, locationService is still null and this does nothing.
        if (locationService != null) {
            locationService.unregisterListener(bdLocationListener);
            locationService.stop();
        }
    }
}
