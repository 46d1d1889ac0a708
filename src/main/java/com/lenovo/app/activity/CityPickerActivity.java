/*
 * Lets the user pick a city and hands the choice back through EventBus. initViewsAndEvents loads
 * the city list asynchronously, and only on success builds the list adapter, letter bar, search
 * watcher and result list, then asks for location if none is stored. Typing swaps the full list
 * for a result list fed by the application's keyword search. Locating runs through EasyPermissions
 * and then a lazily created BDLocationHelper, whose callback updates the locate cell in
 * mCityAdapter and saves a usable fix. initAdapter must run before any location result arrives,
 * because that callback uses mCityAdapter without a null check.
 */
package com.lenovo.app.activity;

import android.Manifest;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.lenovo.app.AppConfig;
import com.lenovo.app.LenovoApplication;
import com.lenovo.app.R;
import com.lenovo.app.adapter.CityListAdapter;
import com.lenovo.app.adapter.ResultListAdapter;
import com.lenovo.app.base.BaseActivity;
import com.lenovo.app.base.EventBusCenter;
import com.lenovo.app.base.EventBusCode;
import com.lenovo.app.bean.CityBean;
import com.lenovo.app.listener.OnLoadCityListListener;
import com.lenovo.app.location.BDLocationHelper;
import com.lenovo.app.util.LocateState;
import com.lenovo.app.util.LogUtil;
import com.lenovo.app.util.SharePreUtil;
import com.lenovo.app.util.ToastUtils;
import com.lenovo.app.widgte.SideLetterBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Lets the user pick a city from the full list, a letter index, a search box or the located-city
 * entry. Every pick is posted on EventBus as an EventBusCenter with code chooseCityForResFrush, and then the screen
 * closes.
 */
public class CityPickerActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    @Bind(R.id.cancel_textView)
    TextView cancleText;
    @Bind(R.id.et_search)
    EditText searchBox;
    @Bind(R.id.iv_search_clear)
    ImageView clearBtn;
    @Bind(R.id.listview_all_city)
    ListView mListView;
    @Bind(R.id.side_letter_bar)
    SideLetterBar mLetterBar;

    /**
     * Filled once, in the list-load success callback, and then passed to CityListAdapter; it stays
     * empty if loading fails.
     */
    private List<CityBean> mAllCities;//所有的城市
    private CityListAdapter mCityAdapter;

    private ResultListAdapter mResultAdapter;
    private ViewGroup emptyView;
    private ListView mResultListView;

    /**
     * Set at the start of initViewsAndEvents; every exit path uses it to hide the soft keyboard
     * before finish.
     */
    protected InputMethodManager manager;

    /**
     * Created on the first startLocation and reused on later retries; stopped after a usable fix
     * and in onDestroy.
     */
    private BDLocationHelper bdLocationHelper;

    @Override
    protected boolean isBindEventBusHere() {
        // This screen only posts to EventBus, so onEventComming is left empty.
        return false;
    }

    @Override
    protected void onEventComming(EventBusCenter eventCenter) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_picker_city;
    }

    @Override
    protected boolean isShowProgress() {
        return false;
    }

    @Override
    protected void initViewsAndEvents() {
        manager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        clearBtn.setOnClickListener(this);
        cancleText.setOnClickListener(this);
        mAllCities = new ArrayList<>();
        // Everything that depends on data is built inside this callback. On failure only a toast
        // is shown, so mCityAdapter stays null and the list stays empty.
        LenovoApplication.getInstance().getCityList(this, new OnLoadCityListListener() {
            @Override
            public void getCityListSuccess(List<CityBean> result) {

                mAllCities.addAll(result);
                initAdapter();
                // A location fix is requested only when SharePreUtil has none stored, and only once
                // the adapter exists to show it. Once startLocation saves a fix, later visits skip
                // the permission prompt.
                if (!SharePreUtil.getInStance().hasLocation(CityPickerActivity.this)) { // 不存在位置信息请求定位
                    requestLocationPermission();
                }
            }

            @Override
            public void getCityListFaild() {
                ToastUtils.showToast(CityPickerActivity.this, "获取数据失败，请稍后重试");
            }
        });

    }

    private void initAdapter() {
        // Run once, after mAllCities is filled. It wires the full list, the side letter bar, the
        // search watcher and the result list in that order.
        mCityAdapter = new CityListAdapter(this, mAllCities);
        mCityAdapter.setOnCityClickListener(new CityListAdapter.OnCityClickListener() {
            @Override
            public void onCityClick(CityBean city) {
                try {
                    // Post, hide keyboard, then finish. Because finish is last inside the try, any
                    // exception in the earlier steps is printed and the screen stays open.
                    EventBus.getDefault().post(new EventBusCenter<CityBean>(EventBusCode.chooseCityForResFrush, city));
                    if (manager != null) {
                        manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); // 隐藏键盘
                    }
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLocateClick() {
                LogUtil.d("开始重新定位------------>>>>>>");
                // A tap while the state is already LOCATING is ignored, so repeated taps start no
                // overlapping requests. The cell shows LOCATING with an empty name until a result
                // or a denial changes it.
                if (mCityAdapter != null && mCityAdapter.getLocateState() != LocateState.LOCATING) {
                    mCityAdapter.updateLocateState(LocateState.LOCATING, "");
                    requestLocationPermission();//重新定位
                }
            }
        });
        mListView.setAdapter(mCityAdapter);
        TextView tvLetter = (TextView) findViewById(R.id.tv_letter_overlay);
        mLetterBar = (SideLetterBar) findViewById(R.id.side_letter_bar);

        mLetterBar.setOverlay(tvLetter);
        mLetterBar.setOnLetterChangedListener(new SideLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                // The adapter maps the touched letter to its list row, and setSelection jumps the
                // full list to that row.
                int position = mCityAdapter.getLetterPosition(letter);
                mListView.setSelection(position);
            }
        });

        //搜索框的编辑存在改变的话则更新数据源
        //添加编辑框的监听
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //这里需要过滤数据
                String keyword = s.toString();
                // The watcher is registered before emptyView and mResultListView are looked up,
                // but it only fires on later edits, by which time both are set. An empty keyword
                // hides the clear button, the empty view and the result list, which shows the full
                // list again.
                if (TextUtils.isEmpty(keyword)) {
                    //没有关键字
                    clearBtn.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    mResultListView.setVisibility(View.GONE);
                } else {
                    clearBtn.setVisibility(View.VISIBLE);
                    mResultListView.setVisibility(View.VISIBLE);

                    // The application does the keyword search. A null or empty result shows the
                    // empty view and leaves the result adapter's earlier data untouched; otherwise
                    // the new list replaces it.
                    List<CityBean> searchResult = LenovoApplication.getInstance().getkeyCityList(keyword);
                    if (searchResult == null || searchResult.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);//无数据展示
                    } else {
                        emptyView.setVisibility(View.GONE);
                        //动态的修改数据源
                        mResultAdapter.changeData(searchResult);
                    }
                }
            }
        });

        //初始化搜索结果的adapter
        mResultAdapter = new ResultListAdapter(this, null);
        //空布局
        emptyView = (ViewGroup) findViewById(R.id.empty_view);
        // The result adapter starts with null data and gets its first rows from changeData on the
        // first keyword with matches.
        mResultListView = (ListView) findViewById(R.id.listview_search_result);
        mResultListView.setAdapter(mResultAdapter);
        mResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The position indexes the current search results, not mAllCities.
                    CityBean city = mResultAdapter.getItem(position);
                    EventBus.getDefault().post(new EventBusCenter<CityBean>(EventBusCode.chooseCityForResFrush, city));
                    if (manager != null) {
                        manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); // 隐藏键盘
                    }
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * EasyPermissions calls this method again once every permission for request code
     * LOCATION_PERMISSION is granted. The next hasPermissions check then passes and location
     * starts. The code here must match the one passed to requestPermissions.
     */
    @AfterPermissionGranted(AppConfig.LOCATION_PERMISSION)
    private void requestLocationPermission() {
        // These are the same four permissions LanchActivity asks for at launch, so if they were
        // granted there, the picker goes straight to locating.
        String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        // If any permission is missing, a request is shown. A denial reaches onPermissionsDenied,
        // which marks the locate cell FAILED.
        if (EasyPermissions.hasPermissions(this, perms)) {
            startLocation();
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, "必要的权限", AppConfig.LOCATION_PERMISSION, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied here and, when all are granted, reruns the annotated method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        LogUtil.d("LanchActivity------>>>>>获取成功的权限:" + perms);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        LogUtil.d("LanchActivity------>>>>>获取失败的权限:" + perms);
        // Without the permission the locate cell shows a failure, so a later tap can retry.
        if (mCityAdapter != null) {
            mCityAdapter.updateLocateState(LocateState.FAILED, "");
        }
    }

    private void startLocation() {
        // Reusing the helper keeps one listener across retries instead of registering a new one on
        // every locate tap.
        if (bdLocationHelper != null) {
            bdLocationHelper.startLocation();
        } else {
            bdLocationHelper = new BDLocationHelper(this, new BDLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation bdLocation) {
                    try {
                        // A missing city name counts as a failure with an empty label. This update
                        // happens before the coordinate check below, so a result with a city but
                        // no coordinates still shows SUCCESS.
                        if (bdLocation != null && bdLocation.getCity() != null) {
                            mCityAdapter.updateLocateState(LocateState.SUCCESS, bdLocation.getCity());
                        } else {
                            mCityAdapter.updateLocateState(LocateState.FAILED, "");
                        }
                        if (null != bdLocation) {
                            // A coordinate equal to Double.MIN_VALUE is treated as no fix: only
                            // the location type is logged, nothing is saved and the helper keeps
                            // running.
                            if (bdLocation.getLatitude() == Double.MIN_VALUE ||
                                    bdLocation.getLongitude() == Double.MIN_VALUE) {
                                LogUtil.d("getLocType--------------->>>:" + bdLocation.getLocType());
                            } else {
                                LogUtil.d("getLocType--------------->>>:" + bdLocation.getLocType());
                                LogUtil.d("Longitude--------------->>>:" + bdLocation.getLongitude());
                                LogUtil.d("Latitude---------------->>>>:" + bdLocation.getLatitude());
                                LogUtil.d("City-------------------->>>>:" + bdLocation.getCity());

                                // After the fix is saved, locating stops, so each request stores
                                // at most one usable fix.
                                SharePreUtil.getInStance().setLocation(CityPickerActivity.this, bdLocation);

                                if (bdLocationHelper != null) {
                                    bdLocationHelper.stopLocation();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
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
    public void onClick(View v) {
        // Cancel closes without posting any event, so listeners receive no city.
        switch (v.getId()) {
            case R.id.cancel_textView:
                if (manager != null) {
                    manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); // 隐藏键盘
                }
                finish();
                break;
            case R.id.iv_search_clear:
                // setText("") also fires afterTextChanged with an empty keyword, which hides the
                // same three views; the explicit hides below repeat that.
                searchBox.setText("");
                clearBtn.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                mResultListView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // A picker closed before a usable fix stops locating and lets go of its listener.
        if (bdLocationHelper != null) {
            bdLocationHelper.stopLocation();
        }
        super.onDestroy();
    }
}
