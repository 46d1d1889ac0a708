/*
 * Shows hot places for one city as a horizontal list under a banner carousel, and collects the
 * search filters (city, attendee range, place type) that the search button passes on to
 * PlaceListActivity. The city comes from the stored location matched against the application's
 * city list, from a fixed default, or later from a city-pick event on the event bus. loadData
 * posts the current city_id to the hot-place URL, and refreshUi pours the parsed rows and banners
 * into the list and the carousel. city_id and city_name are mirrored into static AppConfig fields
 * each time they change. initViewsAndEvents must run before any load, because it creates the list,
 * the adapter and the banner helper that refreshUi fills.
 */
package com.lenovo.app.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.lenovo.app.AppConfig;
import com.lenovo.app.LenovoApplication;
import com.lenovo.app.R;
import com.lenovo.app.activity.CityPickerActivity;
import com.lenovo.app.activity.PlaceListActivity;
import com.lenovo.app.activity.WebViewActivity;
import com.lenovo.app.adapter.HotPlaceAdapter;
import com.lenovo.app.base.BaseBean;
import com.lenovo.app.base.BaseFragment;
import com.lenovo.app.base.EventBusCenter;
import com.lenovo.app.base.EventBusCode;
import com.lenovo.app.bean.Banner;
import com.lenovo.app.bean.CityBean;
import com.lenovo.app.bean.HotPlaceBean;
import com.lenovo.app.bean.LocationBean;
import com.lenovo.app.bean.PlaceBean;
import com.lenovo.app.expandtabview.TextAdapter;
import com.lenovo.app.listener.OnLoadCityListListener;
import com.lenovo.app.net.HttpListener;
import com.lenovo.app.util.BannderHelper;
import com.lenovo.app.util.DialogUtil;
import com.lenovo.app.util.LogUtil;
import com.lenovo.app.util.NetWorkUtil;
import com.lenovo.app.util.ParserUtils;
import com.lenovo.app.util.SharePreUtil;
import com.lenovo.app.util.ToastUtils;
import com.lenovo.app.widgte.MySwipRefreshLayout;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 找场地
 */
public class FindSiteFragment extends BaseFragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener {


    @Bind(R.id.swipeRefreshLayout)
    MySwipRefreshLayout swipeRefreshLayout;

    //城市地址
    @Bind(R.id.main_find_site_location_layout)
    RelativeLayout mainFindSiteLocationLayout;
    //参会人数
    @Bind(R.id.main_find_site_man_count_layout)
    RelativeLayout mainFindSiteManLayout;
    //场地类型
    @Bind(R.id.main_find_site_type_layout)
    RelativeLayout mainFindSiteTypeLayout;
    //开始搜索
    @Bind(R.id.search_site_button)
    Button searchButton;

    //地址
    @Bind(R.id.main_find_site_location_textView)
    TextView mainFindSiteLocationTextView;
    //参会人数
    @Bind(R.id.main_find_site_man_count_textView)
    TextView mainFindSiteManTextView;
    //场地类型
    @Bind(R.id.main_find_site_type_textView)
    TextView mainFindSiteTypeTextView;

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    @Bind(R.id.convenientBanner)
    ConvenientBanner convenientBanner;

    /**
     * Shared with HotPlaceAdapter as its data list, and refreshUi clears and refills this same
     * instance. It stays null until initViewsAndEvents creates it, and the city-list callbacks use
     * that to tell whether view setup has finished.
     */
    private List<PlaceBean> mPlaceList;
    private HotPlaceAdapter adapter;
    /**
     * Last parsed response data; refreshUi reads its rows and its banner list.
     */
    private HotPlaceBean hotPlaceBean;

    private List<Banner> mBannerList;
    private BannderHelper bannderHelper;


    /**
     * 0 means no city has been resolved yet. onActivityCreated only loads when this is non-zero,
     * and it is the only parameter of the hot-place request.
     */
    private int city_id;
    private String city_name;


    //参会人数
    private String place_people_num = "0";
    /**
     * Both bounds start at "0", the same values the first entry of the attendee dialog sets. The
     * last entry sets only the lower bound, to "1000".
     */
    private String place_people_max = "0";
    //场地类型
    private String place_type;

    private String[] items;
    /**
     * Each dialog is built on first use and then kept, so reopening it shows the same inflated
     * list.
     */
    private Dialog mManCountDialog;
    private Dialog mPlaceTypeDialog;


    //选择的文字
    private String manTypeText;
    /**
     * Like manTypeText, this holds the display text of the last chosen entry and is forwarded
     * along with the code. Both stay null until a choice is made.
     */
    private String placeTypeText;

    @Override
    protected boolean isBindEventBusHere() {
        return true;//需要控制事件
    }


    /**
     * 事件响应方法(选择城市的回调)
     */
    @Override
    protected void onEventComming(EventBusCenter eventCenter) {
        try {
            // Only a chooseCityForResFrush event carrying data is treated as a city pick. The cast assumes that
            // data is a CityBean; anything else throws and is swallowed by the catch below.
            if (null != eventCenter && eventCenter.getEvenCode() == EventBusCode.chooseCityForResFrush && eventCenter.getData() != null) {
                // Besides the id and name, the picked city's location goes into AppConfig here.
                // The other paths that set the city leave AppConfig.change_location alone.
                CityBean cityBean = (CityBean) eventCenter.getData();
                city_id = cityBean.areaid;
                city_name = cityBean.name;

                AppConfig.change_city_id = city_id;
                AppConfig.change_city_name = city_name;
                AppConfig.change_location = cityBean.location;

                LogUtil.d("选择城市成功城市id为:" + city_id);
                mainFindSiteLocationTextView.setText(cityBean.name);
                // A progress dialog is shown because this load is not started by a pull gesture.
                // loadData hides it once the request ends or the network check fails.
                showProgressDialog();
                loadData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_main_find_site;
    }

    @Override
    protected void initViewsAndEvents() {
        // Reads the last saved location. A missing record or an empty city name goes straight to
        // the default city.
        LocationBean locationBean = SharePreUtil.getInStance().getLocation(getActivity());
        if (locationBean != null && !TextUtils.isEmpty(locationBean.getCity())) {
            // The callback fills city_id and the label. When the list had to come from the server,
            // it arrives after onActivityCreated, so the callback makes the first load itself.
            LenovoApplication.getInstance().getCityList(getActivity(), new OnLoadCityListListener() {
                @Override
                public void getCityListSuccess(List<CityBean> cityList) {
                    // Matches the stored city name against the list; when nothing matches, the
                    // default city is used.
                    CityBean currentBean = LenovoApplication.getInstance().getCityBeanByCityName(locationBean.getCity(), cityList);
                    if (currentBean != null) {
                        city_id = currentBean.areaid;
                        city_name = currentBean.name;
                        mainFindSiteLocationTextView.setText(currentBean.name);

                        AppConfig.change_city_id = city_id;
                        AppConfig.change_city_name = city_name;
                    } else {
                        setDefaultCity();
                    }
                    LogUtil.d("获取到城市信息--->>城市名称：" + city_name + "---城市id：" + city_id);
                    // mPlaceList is still null when this runs before the list is created further
                    // down in initViewsAndEvents. In that case the first load is left to
                    // onActivityCreated, which sees the city_id set here.
                    if (mPlaceList != null) {
                        showProgressDialog();
                        loadData();
                    }
                }

                @Override
                public void getCityListFaild() {
                    setDefaultCity();
                    if (mPlaceList != null) {
                        showProgressDialog();
                        loadData();
                    }
                }
            });
        } else {//如果没有定位信息，就默认为北京
            setDefaultCity();
        }

        mainFindSiteLocationLayout.setOnClickListener(this);
        mainFindSiteManLayout.setOnClickListener(this);
        mainFindSiteTypeLayout.setOnClickListener(this);
        searchButton.setOnClickListener(this);

        LogUtil.d("FindSiteFragment");

        mPlaceList = new ArrayList<>();
        mBannerList = new ArrayList<>();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // Hot places scroll sideways in a single row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new HotPlaceAdapter(getActivity(), mPlaceList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new HotPlaceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, long id) {
                LogUtil.d("position--->>>" + position);
                if (mPlaceList != null && mPlaceList.get(position) != null) {
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("url", mPlaceList.get(position).detail_url);
                    intent.putExtra("placeid", mPlaceList.get(position).place_id);
                    startActivity(intent);
                }
            }
        });


        swipeRefreshLayout.setOnRefreshListener(this);

        swipeRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color1,
                R.color.swiperefresh_color2, R.color.swiperefresh_color3,
                R.color.swiperefresh_color4);
        // Runs after mBannerList exists, because the helper is given that list.
        initBanner();
    }


    /**
     * 加载数据
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only with the city known; otherwise the city-list callback makes the first load.
        if (city_id != 0) {
            showProgressDialog();
            loadData();
        }

    }

    /**
     * 设置默认的城市(北京)
     */
    private void setDefaultCity() {
        // Fallback used when no location is stored, when the stored city has no match, or when the
        // city list cannot be loaded. It sets a non-zero id, so when it runs before
        // onActivityCreated, that method makes the first load.
        city_id = 1;
        city_name = "北京";

        AppConfig.change_city_id = city_id;
        AppConfig.change_city_name = city_name;
        LogUtil.d("设置默认的城市信息--->>城市名称：" + city_name + "---城市id：" + city_id);
    }


    @Override
    protected boolean isLoadingProgressDialog() {
        return true;
    }

    @Override
    public void onRefresh() {
        // A pull gesture already shows the swipe spinner, so no progress dialog is opened here;
        // loadData stops the spinner when it is done.
        loadData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_find_site_location_layout://城市选择
                Intent intent = new Intent(getActivity(), CityPickerActivity.class);
                startActivity(intent);
                break;
            case R.id.main_find_site_man_count_layout://参会人数
                showManDialog();
                break;
            case R.id.main_find_site_type_layout://场地类型
                showtTypeDialog();
                break;
            case R.id.search_site_button://开始搜索
                // Hands over the current filters. place_type and the two texts are null if their
                // dialog was never used; the bounds default to "0", and the city is the resolved
                // or default one.
                Intent toIntent = new Intent(getActivity(), PlaceListActivity.class);
                toIntent.putExtra("place_people_num", place_people_num);
                toIntent.putExtra("place_people_max", place_people_max);
                toIntent.putExtra("place_type", place_type);

                toIntent.putExtra("placeTypeText", placeTypeText);
                toIntent.putExtra("manTypeText", manTypeText);

                toIntent.putExtra("city_id", city_id);
                toIntent.putExtra("city_name", city_name);
                startActivity(toIntent);
                break;
        }
    }

    /**
     * 初始化banner 宣传图
     */
    private void initBanner() {
        bannderHelper = new BannderHelper(convenientBanner,
                mBannerList, new BannderHelper.OnBannerItemClickListener() {
            @Override
            public void clickBannerItem(int position) {//点击事件
                // Only banners with a non-empty link open the web page; taps on other banners do
                // nothing.
                if (mBannerList != null && mBannerList.get(position) != null && !TextUtils.isEmpty(mBannerList.get(position).link)) {
                    String bannerUrl = mBannerList.get(position).link;

                    Intent intent = new Intent(getActivity(),
                            WebViewActivity.class);
                    intent.putExtra("url", bannerUrl);
                    startActivity(intent);

                    LogUtil.d("bannerUrl--------------->>>>" + bannerUrl);

                }
            }
        });
    }


    /**
     * 页面加载远程数据
     */
    private void loadData() {

        // Skips the request once the host activity is gone or finishing, since the callbacks use
        // getActivity for their toasts.
        if (getActivity() != null && getActivity().isFinishing() == false) {

            // Without a network, both loading indicators are cleared before returning, so neither
            // stays on screen.
            if (!NetWorkUtil.IsNetWorkEnable(getActivity())) {
                ToastUtils.showToast(getActivity(), R.string.network_connection_error);
                hideProgressDialog();
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }

                return;
            }

            Request<String> request = NoHttp.createStringRequest(
                    com.lenovo.app.Constans.HOT_PLACE_URL,
                    RequestMethod.POST);
            // The request carries only the city. For example, after picking a city with areaid 5,
            // the body holds city_id=5.
            request.add("city_id", city_id);

            requestData(0, request, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) {
                    // The indicators are stopped before parsing, so they end even when parsing
                    // throws or the server reports an error.
                    if (null != swipeRefreshLayout) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    hideProgressDialog();
                    try {
                        final BaseBean<HotPlaceBean> baseBean = ParserUtils.parserBean(
                                response.get(), HotPlaceBean.class);
                        hotPlaceBean = baseBean.data;
                        // Only code 0 with a non-null rows list updates the screen; any other code
                        // shows the server's message. A null data object makes the rows check
                        // throw, and the catch turns that into a toast of the exception message.
                        if (baseBean.code == 0 && hotPlaceBean.rows !=
                                null) {
                            refreshUi();
                        } else {
                            ToastUtils.showToast(getActivity(),
                                    baseBean.message);
                        }
                    } catch (Exception ex) {
                        ToastUtils.showToast(getActivity(), ex.getMessage());
                    }
                }

                @Override
                public void onFailed(int what, Response<String> response) {
                    // Shows the transport error's message, then clears both indicators as the
                    // success path does.
                    ToastUtils.showToast(getActivity(), response.getException().getMessage());
                    if (null != swipeRefreshLayout) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    hideProgressDialog();
                }
            });
        }
    }


    /**
     * 刷新ui
     */
    private void refreshUi() {
        LogUtil.d("banner----->>>>" + hotPlaceBean.banner.size());
        // Hands the new banner list to the helper, redraws it and restarts its auto-turning.
        bannderHelper.setBannerList(hotPlaceBean.banner);
        bannderHelper.setNotifyDataSetChanged();
        bannderHelper.startTurning();
        // Clears and refills the adapter's own list in place. Assigning a new list to mPlaceList
        // would leave the adapter showing the old rows.
        mPlaceList.clear();
        mPlaceList.addAll(hotPlaceBean.rows);
        adapter.notifyDataSetChanged();
        swipeRefreshLayout.setRefreshing(false);
    }


    @Override
    public void onResume() {
        super.onResume();
        // bannderHelper is null until initBanner runs. The banner turns only while the fragment is
        // resumed and is stopped in onPause.
        if (bannderHelper != null) {
            bannderHelper.startTurning();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bannderHelper != null) {
            bannderHelper.stopTurning();
        }
    }

    /**
     * 显示参加人数的条件框
     */
    private void showManDialog() {
        if (mManCountDialog == null) {
            mManCountDialog = DialogUtil.getMenuDialog2(getActivity(), getManCountView());
            mManCountDialog.show();
        } else {
            mManCountDialog.show();
        }
    }

    /**
     * 显示场地类型的条件框
     */
    private void showtTypeDialog() {
        if (mPlaceTypeDialog == null) {
            mPlaceTypeDialog = DialogUtil.getMenuDialog2(getActivity(), getPlaceTypeView());
            mPlaceTypeDialog.show();
        } else {
            mPlaceTypeDialog.show();
        }
    }

    /**
     * 获取参加人数的view
     */
    private View getManCountView() {
        // Inflates the list view for the attendee dialog; a tap on an entry sets the two bounds
        // and the shown text.
        final View view = ((LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.dialog_find_site, null);
        TextView titleTextView = (TextView) view.findViewById(R.id.titleTextView);
        titleTextView.setText("参会人数");

        final String[] items = getActivity().getResources().getStringArray(R.array.place_man_count);

        ListView listView = (ListView) view.findViewById(R.id.listView);
        TextAdapter adapter = new TextAdapter(getActivity(), items, R.mipmap.choose_item_right, R.drawable.choose_eara_item_selector);
        listView.setAdapter(adapter);
        adapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                try {
                    String showText = items[position];
                    // The first entry resets both bounds to "0", and the last sets the lower bound
                    // to "1000" with the upper bound at "0". A middle entry must read
                    // "lower-upper" plus one trailing character: for example "20-50X" gives "20"
                    // and "50". An entry without a hyphen throws inside the try, so the label is
                    // not updated.
                    if (position == 0) {
                        place_people_num = "0";
                        place_people_max = "0";
                    } else if (position == items.length - 1) {
                        place_people_num = "1000";//大于1000
                        place_people_max = "0";
                    } else {
                        String[] people = items[position].split("-");
                        place_people_num = people[0];
                        place_people_max = people[1].substring(0, people[1].length() - 1);
                    }

                    manTypeText = showText;
                    mainFindSiteManTextView.setText(showText);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // The dialog closes whether or not parsing succeeded.
                if (mManCountDialog != null) {
                    mManCountDialog.dismiss();
                }
            }
        });
        return view;
    }

    /**
     * 获取场地类型view
     */
    private View getPlaceTypeView() {
        final View view = ((LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.dialog_find_site, null);
        TextView titleTextView = (TextView) view.findViewById(R.id.titleTextView);
        titleTextView.setText("场地类型");

        final String[] items = getActivity().getResources().getStringArray(R.array.place_type);

        ListView listView = (ListView) view.findViewById(R.id.listView);
        TextAdapter adapter = new TextAdapter(getActivity(), items, R.mipmap.choose_item_right, R.drawable.choose_eara_item_selector);
        listView.setAdapter(adapter);
        adapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    String showText = items[position];

                    // The first entry maps to "-1", and every other entry sends its position as
                    // the code. For example, the third entry gives "2", so the order of the
                    // place_type array fixes the codes.
                    if (position == 0) {
                        place_type = "-1";
                    } else {
                        place_type = position + "";
                    }

                    mainFindSiteTypeTextView.setText(showText);
                    placeTypeText = showText;

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (mPlaceTypeDialog != null) {
                    mPlaceTypeDialog.dismiss();
                }
            }
        });
        return view;
    }
}
