/*
 * Sets up crash reporting, Baidu location, the NoHttp network stack and analytics at startup, and
 * exposes the application through a static instance. It keeps an ordered list of live activities
 * that callers add to and remove from, used to find the top activity, finish one by class, or
 * finish all on exit. It also caches the city list in memory, falling back to shared preferences
 * and then a network request, and answers hot-city and keyword searches from that cache. A cookie
 * listener ties the persisted session to the saved login.
 */
package com.lenovo.app;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Vibrator;
import android.text.TextUtils;

import com.baidu.mapapi.SDKInitializer;
import com.lenovo.app.base.BaseBean;
import com.lenovo.app.bean.CityBean;
import com.lenovo.app.listener.OnLoadCityListListener;
import com.lenovo.app.location.LocationService;
import com.lenovo.app.net.CallServerUtil;
import com.lenovo.app.net.HttpListener;
import com.lenovo.app.util.LogUtil;
import com.lenovo.app.util.ParserUtils;
import com.lenovo.app.util.SharePreUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.OkHttpNetworkExecutor;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.cache.DBCacheStore;
import com.yanzhenjie.nohttp.cookie.DBCookieStore;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.tools.HeaderUtil;

import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public class LenovoApplication extends Application{

    /**
     * Set in onCreate; null until the system creates the application, so static callers must not
     * use it earlier.
     */
    public static LenovoApplication instance;
    /**
     * Ordered by insertion, so the last element is treated as the current activity; entries leave
     * only through removeActivity, finishActivity or exit.
     */
    private List<Activity> mActivityList = new ArrayList<>();
    public Vibrator mVibrator;//振动器 震动
    /**
     * In-memory city cache shared by getCityList, getkeyCityList and getNetCityList;
     * getNetCityList may replace it with null when the server returns no data.
     */
    private List<CityBean> cityBeanList = new ArrayList<CityBean>();
    public LocationService locationService;//百度地图定位类
    private DBCookieStore dbCookieStore;//http cookie
    public static LenovoApplication getInstance(){
        return instance;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        if (mActivityList != null)
            mActivityList.clear();
        CrashReport.initCrashReport(getApplicationContext(),"YOUR_BUGLY_APP_ID",false);//登陆Bugly注册账号，获取的appid填入此处
        initBdLocation();
        initNoHttp();
        initMobclickAgent();
    }


    private void initMobclickAgent() {
        MobclickAgent.setDebugMode(false);
        MobclickAgent.openActivityDurationTrack(false);// 禁止默认的页面统计方式
        MobclickAgent.setScenarioType(getApplicationContext(), MobclickAgent.EScenarioType.E_UM_NORMAL);
    }

    private void initBdLocation() {
        locationService = new LocationService(getApplicationContext());
        mVibrator =(Vibrator)getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        SDKInitializer.initialize(getApplicationContext());//百度地图的初始化
    }

    private void initNoHttp(){
        Logger.setDebug(false);// 关闭NoHttp调试模式。
        Logger.setTag("NoHttp");// 设置NoHttp打印Log的TAG。
        // 注意：context请使用Application Context，非要使用ActivityContext请使用setReferer(Object)设置，能避免内存泄漏。
        dbCookieStore = new DBCookieStore(this);
        dbCookieStore.setEnable(true);  // false,关闭，那么cookie将无法被持久化。
        // cookieStoreListener is a field initializer, which runs when the object is constructed,
        // so it is already set when onCreate reaches this line even though it is declared below.
        dbCookieStore.setCookieStoreListener(cookieStoreListener);//设置cookie保存监听
        NoHttp.initialize(this, new NoHttp.Config()
                // 连接服务器超时。
                .setConnectTimeout(30 * 1000)
                // 服务器响应超时。
                .setReadTimeout(30 * 1000)
                // 配置缓存：数据库缓存，已关闭。
                 .setCacheStore(new DBCacheStore(this).setEnable(false))
                // 配置Cookie。
                .setCookieStore(dbCookieStore)
                // 配置网络层：使用OkHttp3做网络层。
                .setNetworkExecutor(new OkHttpNetworkExecutor()));
    }

    /**
     * Links cookie events to login state: the session cookie is kept long-lived, and any cookie
     * removal logs the user out locally.
     */
    private DBCookieStore.CookieStoreListener cookieStoreListener = new DBCookieStore.CookieStoreListener() {
        @Override
        public void onSaveCookie(URI uri, HttpCookie cookie) {
            if (cookie != null ){
                if ("ci_session".equals(cookie.getName())) {
                    LogUtil.d("onSaveCookie--->>>>>保存cookie" + cookie.getName());
                    // Replaces the server's max age with HeaderUtil's maximum expiry value, so
                    // only the stored ci_session cookie stops expiring on its original schedule.
                    cookie.setMaxAge(HeaderUtil.getMaxExpiryMillis());
                }
            }
        }
        @Override
        public void onRemoveCookie(URI uri, HttpCookie cookie) {
            LogUtil.d("onRemoveCookie--->>>>>cookie被清除");
            // Fires for any cookie, not just ci_session, so losing any cookie clears the saved
            // login.
            SharePreUtil.getInStance().clearUserInfo(getApplicationContext());//清除登录信息
        }
    };
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        LogUtil.debug("app", "app启动 onLowMemory ");
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        LogUtil.debug("app", "app启动 onTerminate ");
    }

    @TargetApi(14)
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        LogUtil.debug("app", "app启动 onTrimMemory level " + level);
    }

    /* 获取到当前应用的version code
     * @return
     */
    public int getVersionCode() {
        // Stays -1 if the package lookup throws, so callers can detect failure by a negative
        // result.
        int versionCode = -1;
        try {
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }

    public void addActivity(Activity activity) {
        if (mActivityList != null) {
            mActivityList.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        if (mActivityList != null) {
            mActivityList.remove(activity);
        }
    }

    public Activity getCurrentActivity(){
        Activity activity = null;
        if(mActivityList!=null&&!mActivityList.isEmpty()){
            // The most recently added activity is treated as current; returns null when the list
            // is empty.
            activity  = mActivityList.get(mActivityList.size()-1);
        }
        return activity;
    }

    /**
     * 结束第一个属于指定类的Activity
     * @param cls
     */
    public void finishActivity(Class<?> cls){
        Activity activity = null;
        for(Activity ac:mActivityList){
            // Exact class match: a subclass of cls does not match, and only the first matching
            // instance is finished, after being removed from the list.
            if(ac.getClass().equals(cls)){
                activity = ac;
                break;
            }
        }
        if(activity!=null){
            finishActivity(activity);
        }
    }

    /**
     * 结束指定的Activity
     *
     * @param activity
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            mActivityList.remove(activity);
            activity.finish();
        }
    }

    public Activity getActivity(Class<?> cls){
        Activity activity = null;
        for(Activity ac:mActivityList){
            // Same exact-class lookup as finishActivity(Class), returning the first match or null
            // without finishing it.
            if(ac.getClass().equals(cls)){
                activity = ac;
                break;
            }
        }
        return activity;
    }
    /**
     * 结束所有Activity
     */
    public void exit() {
        try {
            for (int i = 0; i < mActivityList.size(); i++) {
                // Activities already finishing are skipped so finish() is not called on them
                // twice; the list is cleared only after the loop, which keeps the indices valid
                // during it.
                if (!mActivityList.get(i).isFinishing()) {
                    mActivityList.get(i).finish();
                }
            }
            mActivityList.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public List<CityBean> getCityBeanList() {
        return cityBeanList;
    }

    public void setCityBeanList(List<CityBean> cityBeanList) {
        this.cityBeanList = cityBeanList;
    }



    public List<CityBean> getHotCityList(){
        // Filled from the listener callback: when getCityList answers from memory or preferences
        // the list is complete on return, but on a network load it may be returned empty and
        // filled later, and stays empty if the request fails.
        final List<CityBean> hotCityList = new ArrayList<>();
        getInstance().getCityList(this, new OnLoadCityListListener() {
            @Override
            public void getCityListSuccess(List<CityBean> list) {
                if(list!=null){
                    for(int i = 0;i<list.size();i++){
                        if(list.get(i).hot){
                            hotCityList.add(list.get(i));
                        }
                    }
                }
            }

            @Override
            public void getCityListFaild() {

            }
        });
        return  hotCityList;
    }

    /**
     * 通过城市名称获取城市
     * @param cityName
     * @param cityList
     * @return
     */
    public CityBean getCityBeanByCityName(String cityName,List<CityBean> cityList){
        CityBean cityBean = null;
        if(cityName!=null&&!TextUtils.isEmpty(cityName)){
            if(cityList!=null&&!TextUtils.isEmpty(cityName)){
                for(int i = 0;i<cityList.size();i++){
                   // Matches when the given name contains a city's name, so "Beijing City" matches
                   // a city named "Beijing"; the first hit in list order wins, and null comes back
                   // for an empty name, a null list or no match.
                   if(cityName.contains(cityList.get(i).name)){
                       cityBean = cityList.get(i);
                       break;
                   }
                }
            }
        }
        return cityBean;
    }

    public List<CityBean>  getkeyCityList(String key){
        List<CityBean> cityBeenlist = new ArrayList<CityBean>();
        if(cityBeanList!=null) {
            for (int i = 0; i < cityBeanList.size(); i++) {
                // Substring match on name or pinyin against the memory cache only, so it finds
                // nothing until getCityList or getNetCityList has filled it; an empty key matches
                // every city because String.contains("") is true.
                if (cityBeanList.get(i).name.contains(key) || cityBeanList.get(i).pinyin.contains(key)) {
                    cityBeenlist.add(cityBeanList.get(i));
                }
            }
        }
        return cityBeenlist;
    }

    /**
     * 获取当前的城市列表
     * 1、如果list存在，直接返回list；
     * 2、如果list为空、则取本地sp中的list，如果sp中存在list直接返回list；
     * 3、如果sp中数据为空，则从网络获取list，同时保存到sp中，返回list
     *
     */
    public void getCityList(Context context,OnLoadCityListListener onLoadCityListListener) {
        // With a null listener nothing is loaded at all, not even into the cache.
        if(onLoadCityListListener!=null){
            if(cityBeanList!=null&&!cityBeanList.isEmpty()){
               onLoadCityListListener.getCityListSuccess(cityBeanList);
               LogUtil.d("获取城市列表数据成功--->>>内存中获取'");
            }else {
                // Preferences are read up to three times here; an empty stored list is treated
                // like a missing one and falls through to the network.
                if(SharePreUtil.getInStance().getCityList(context)!=null&&!SharePreUtil.getInStance().getCityList(context).isEmpty()){
                    // Kept in memory too: the search (getkeyCityList) reads only the memory list.
                    cityBeanList = SharePreUtil.getInStance().getCityList(context);
                    onLoadCityListListener.getCityListSuccess(cityBeanList);
                    LogUtil.d("获取城市列表数据成功--->>>sp中获取'");
                }else {
                        // Only this branch can report failure; the memory and preference branches
                        // always report success.
                        getNetCityList(onLoadCityListListener);//网络请求
                }
            }
        }
    }

    /**
     * 网络请求获取城市列表
     * @param onLoadCityListListener
     */
    public void getNetCityList(final OnLoadCityListListener onLoadCityListListener){
        Request<String> cityListRequest = NoHttp.createStringRequest(Constans.CITY_LIST_URL, RequestMethod.GET);
        cityListRequest.add("", "");
        CallServerUtil.getInstance().add(0, cityListRequest, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    final BaseBean<CityBean> baseBeanRoot;
                    baseBeanRoot = ParserUtils.parserBeanArray(response.get(),CityBean.class);
                    // Code 0 is the only success code; any other code reports failure without
                    // touching the cache.
                    if(baseBeanRoot.code==0){
                        // The cache is replaced before the emptiness check, so empty or null data
                        // leaves it empty or null and the next getCityList call falls back to
                        // preferences or the network again.
                        cityBeanList = (List) baseBeanRoot.data;
                        if(cityBeanList!=null&&!cityBeanList.isEmpty()){
                            if(onLoadCityListListener!=null){
                                onLoadCityListListener.getCityListSuccess(cityBeanList);
                            }
                            LogUtil.d("获取城市列表数据成功--->>>网络获取'");
                            // Saved only after the listener has run and only for a non-empty list,
                            // so this path never stores an empty city list in preferences.
                            SharePreUtil.getInStance().setCityList(getApplicationContext(),cityBeanList);
                        }else {
                            if(onLoadCityListListener!=null){
                                onLoadCityListListener.getCityListFaild();
                            }
                        }
                    }else {
                        if(onLoadCityListListener!=null){
                            onLoadCityListListener.getCityListFaild();
                        }
                    }
                }catch (Exception e){
                    LogUtil.d("response:" + e.getMessage());
                    if (onLoadCityListListener != null) {
                        onLoadCityListListener.getCityListFaild();
                    }
                }
            }
            @Override
            public void onFailed(int what, Response<String> response) {
                LogUtil.d("response:" + response.getException().getMessage());
                if (onLoadCityListListener != null) {
                    onLoadCityListListener.getCityListFaild();
                }
            }
        });
    }
}
