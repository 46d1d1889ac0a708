/*
 * Builds a three-column place filter and reports the user's choice to a listener as a request key
 * and a display text. The first column comes from two parallel string resources. loadSecondData
 * posts the city id, swaps the returned position list for two fixed rows, and hands the bean to
 * refreshAdapter. refreshAdapter turns the bean into First and Second rows, then either creates
 * the adapters once through setAdapter or refills them. A first-column click refills the shared
 * second-column list. A second-column click either calls notifySelected or, under the last
 * first-column entry, loads metro stations into the third column, whose clicks go straight to the
 * listener.
 */
package com.lenovo.app.expandtabview;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lenovo.app.AppConfig;
import com.lenovo.app.R;
import com.lenovo.app.base.BaseBean;
import com.lenovo.app.bean.First;
import com.lenovo.app.bean.LocationBean;
import com.lenovo.app.bean.PlaceListPositionBean;
import com.lenovo.app.bean.Position;
import com.lenovo.app.bean.Second;
import com.lenovo.app.bean.Thrid;
import com.lenovo.app.net.CallServerUtil;
import com.lenovo.app.net.HttpListener;
import com.lenovo.app.util.LogUtil;
import com.lenovo.app.util.NetWorkUtil;
import com.lenovo.app.util.ParserUtils;
import com.lenovo.app.util.SharePreUtil;
import com.lenovo.app.util.ToastUtils;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

public class PlacePositionView extends LinearLayout implements ViewBaseAction {

    /**
     * 一级列表数据源
     */
    private String items[] ;

    /**
     * Parallel to items: refreshAdapter reads itemTypes[i] for every index of items, so this
     * resource array must have at least as many entries as items.
     */
    private String itemTypes[] ;

    /**
     * 一级列表数据
     */
    private ArrayList<First> fristList = new ArrayList<>();

    /**
     * 二级列表数据
     */
    private ArrayList<Second> secondList= new ArrayList<>();

    /**
     * 三级列表数据
     */
    private ArrayList<Thrid> thridList= new ArrayList<>();

    /**
     * 一级列表
     */
    private ListView regionListView;
    /**
     * 二级、三级列表
     */
    private ListView plateListView,thridListView;

    /**
     * 一级列表适配器
     */
    private FirstTextAdapter frisListViewAdapter;
    /**
     * 二级列表适配器
     */
    private SecondTextAdapter secondListViewAdapter;

    /**
     * 三级列表适配器
     */
    private ThridTextAdapter thridListViewAdapter;

    private OnSelectListener mOnSelectListener;
    /**
     * Indices of the most recent click in each column; setDefaultSelect scrolls the lists to them,
     * and the second-column handler passes the first two to notifySelected.
     */
    private int fristPosition = 0;
    private int secondPosition = 0;
    private int thridPositon = 0;

    private String type;

    private Activity context;
    /**
     * Replaced on each successful reply in loadSecondData and read only by refreshAdapter, so it
     * is null until the first reply arrives.
     */
    private PlaceListPositionBean placeListPositionBean;
    /**
     * Returned by getShowText; nothing in this class reassigns it, so the title always reads this
     * text.
     */
    private String showString = "不限";
    /**
     * Sent as city_id by loadSecondData; it stays 1 until setCityId is called.
     */
    private int city_id = 1;


    /**
     * Each call starts a new request with an empty type, and the reply rebuilds every column
     * through refreshAdapter; the constructors make no request, so the columns stay empty until
     * this or loadSecondData runs.
     */
    public void setCityId(int cityId){
        this.city_id = cityId;
        loadSecondData("");
    }

    public PlacePositionView(Context context) {
        super(context);
        // Both constructors require an Activity, otherwise the cast throws.
        this.context=(Activity)context;
        init(context);
    }

    /**
     * 构造方法<br/>
     * 获取xml中的属性值和布局文件<br/>
     *
     * @param context
     * @param attrs
     */
    public PlacePositionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=(Activity)context;
        init(context);
    }

    /**
     * 用当前数据更新界面<br/>
     * 用于其他界面通知此界面数据已更新<br/>
     *
     * @param fristPosition
     * @param secondPosition
     * @param thridPositon
     */
    public void updateListView(int fristPosition,int secondPosition,int thridPositon) {
        // The first adapter's selection is set here only for index 0; other indices leave it as
        // the adapter already has it.
        if (fristPosition==0)
            frisListViewAdapter.setSelectedPosition(fristPosition);

        // secondList is the list object handed to SecondTextAdapter, so it is refilled in place
        // rather than reassigned before the redraw. Example: after clicking first entry 3, the
        // second column shows the airport rows that refreshAdapter built for index 3.
        secondList.clear();
        secondList.addAll(frisListViewAdapter.getItem(fristPosition).secondList);
        secondListViewAdapter.notifyDataSetChanged();
    }

    private void refreshAdapter() {
        LogUtil.d("刷新列表");
        // The first level is rebuilt from scratch on every server reply. Each row's id comes from
        // its index, so index 2 gets "一级列表id2", and its children come from the bean list that
        // matches that index.
        if (!fristList.isEmpty()) fristList.clear();
        for (int i = 0; i < items.length; i++) {
            First first = new First();
            first.id = "一级列表id" + i;
            first.name = items[i];
            first.type = itemTypes[i];
            List<Second> secondList = new ArrayList<>();
            // Indices 0 to 5 map to position, area, business, airport, train and metro_line in
            // that order, and any further index of items gets an empty child list. Each bean list
            // read here must be non-null, or the exception reaches the catch in loadSecondData.
            switch (i) {
                case 0:
                    // For index 0 this walks the two rows built in loadSecondData, which set only
                    // names; notifySelected never reads the id for index 0.
                    for (int j = 0; j< placeListPositionBean.position.size(); j++) {
                        Second second = new Second();
                        second.id = placeListPositionBean.position.get(j).id;
                        second.name = placeListPositionBean.position.get(j).name;
                        secondList.add(second);
                    }
                    break;
                case 1:
                    // 商区1
                    for (int j = 0; j< placeListPositionBean.area.size(); j++) {
                        Second second = new Second();
                        second.id = placeListPositionBean.area.get(j).areaid;
                        second.name = placeListPositionBean.area.get(j).name;
                        secondList.add(second);
                    }
                    break;
                case 2:
                    // 商圈2
                    for (int j = 0; j< placeListPositionBean.business.size(); j++) {
                        Second second = new Second();
                        second.id = placeListPositionBean.business.get(j).id;
                        second.name = placeListPositionBean.business.get(j).business_district_name;
                        secondList.add(second);
                    }
                    break;
                case 3:
                    //机场3
                    for (int j = 0; j< placeListPositionBean.airport.size(); j++) {
                        Second second = new Second();
                        second.id = placeListPositionBean.airport.get(j).id;
                        second.name = placeListPositionBean.airport.get(j).airport_name;
                        secondList.add(second);
                    }
                    break;
                case 4:
                    //火车站4
                    for (int j = 0; j< placeListPositionBean.train.size(); j++) {
                        Second second = new Second();
                        second.id = placeListPositionBean.train.get(j).id;
                        second.name = placeListPositionBean.train.get(j).train_station_name;
                        secondList.add(second);
                    }
                    break;
                case 5:
                    //地铁站5
                    for (int j = 0; j< placeListPositionBean.metro_line.size(); j++) {
                        Second second = new Second();
                        second.id = placeListPositionBean.metro_line.get(j).id;
                        second.name = placeListPositionBean.metro_line.get(j).metro_line_name;
                        secondList.add(second);
                    }
                    break;
            }
            first.secondList = secondList;
            fristList.add(first);
        }
        // The adapters exist after the first reply, so later replies only hand the new first-level
        // list over and refill the second column from entry 0's children.
        if (frisListViewAdapter != null) {
            LogUtil.d("二次加載刷新列表");
            frisListViewAdapter.setData(fristList);
            updateListView(0,0,0);
        } else {
            LogUtil.d("第一次加載刷新列表");
            // First reply: create the three adapters and their click handlers.
            setAdapter();
        }
    }

    /**
     * 初始化布局和控件
     *
     * @param context
     */
    private void init(Context context) {
        // Inflates view_region into this layout and keeps its three lists; no request is made
        // here, so the lists start empty.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_region, this, true);

        regionListView = (ListView) findViewById(R.id.listView);
        plateListView = (ListView) findViewById(R.id.listView2);
        thridListView = (ListView) findViewById(R.id.listView3);

        // The two resource arrays are paired by index in refreshAdapter.
        items = context.getResources().getStringArray(R.array.place_position);
        itemTypes = context.getResources().getStringArray(R.array.place_position_type);
    }

    /**
     * 初始化控件的动作事件
     */
    private void setAdapter() {

        Log.d("fristList---->>>","fristList:"+fristList.size());

        // fristList and secondList are passed as the same objects that refreshAdapter and
        // updateListView later refill.
        frisListViewAdapter = new FirstTextAdapter(context, fristList,
                R.mipmap.choose_item_selected,
                R.drawable.choose_eara_item_selector);
        regionListView.setAdapter(frisListViewAdapter);
        frisListViewAdapter.setOnItemClickListener(new FirstTextAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View v, int position) {
                fristPosition = position;

                // The third column is shown only for the last first-level entry. When items has
                // exactly six entries, that entry is index 5, whose children are the metro lines.
                if (position==fristList.size()-1) { //轨道交通
                    thridListView.setVisibility(VISIBLE);
                }else {
                    thridListView.setVisibility(GONE);
                }

                // Refills the second column with the children of the clicked entry.
                updateListView(fristPosition, secondPosition, thridPositon);
            }
        });

        secondListViewAdapter = new SecondTextAdapter(context, secondList, R.mipmap.choose_item_right, R.drawable.choose_plate_item_selector);
        plateListView.setAdapter(secondListViewAdapter);
        secondListViewAdapter.setOnItemClickListener(new SecondTextAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The index is recorded even with no listener set, but everything after it,
                // including the station load, needs a listener.
                secondPosition = position;

                if (mOnSelectListener != null) {
                    int selectedPosition = frisListViewAdapter.getSelectedPosition();
                    int count = frisListViewAdapter.getCount();
                    // Under the last first-level entry, a second-level row is treated as a line
                    // whose stations fill the third column. Under any other entry the choice is
                    // reported at once.
                    if (selectedPosition==count-1) {
                        updateListView(fristPosition, secondPosition, thridPositon);

                        // The line id comes from secondList, which at this point holds the
                        // children of the current first-level entry.
                        loadMetroLine(secondList.get(position).id);
                    } else {
                        notifySelected(fristPosition,secondPosition);
                    }
                }
            }
        });

        thridListViewAdapter = new ThridTextAdapter(context, thridList, R.mipmap.choose_item_selected, R.drawable.choose_eara_item_selector);
        thridListView.setAdapter(thridListViewAdapter);
        thridListViewAdapter.setOnItemClickListener(new ThridTextAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Station choices bypass notifySelected and report "metro-" plus the station id
                // with the station name, so id 42 gives the key "metro-42". This handler needs
                // mOnSelectListener set.
                thridListViewAdapter.setSelectedPosition(position);
                thridPositon = position;

                mOnSelectListener.getValue("metro-"+thridList.get(position).id, thridList.get(position).metro_station_name);

            }
        });

        // Scrolls to the stored indices, then fills the second column from first entry 0 and marks
        // that entry selected.
        setDefaultSelect();
        updateListView(0, secondPosition, thridPositon);
    }

    /**
     * Builds the key from a prefix chosen by the first-level index plus the second-level row's id.
     * Index 1 with an area row whose id is 7 gives "area_id-7", and the value is the row's name. A
     * non-zero index above 5 gets the bare id.
     */
    private void notifySelected(int fristPosition, int secondPosition) {

        String key = "";
        String value = "";
        try {
            switch (fristPosition){
                case 0:
                    key = "location";
                    break;
                case 1:
                    key = "area_id-";
                    break;
                case 2:
                    key = "business_id-";
                    break;
                case 3:
                    key = "airport_id-";
                    break;
                case 4:
                    key = "train_station_id-";
                    break;
                case 5:
                    key = "metro-";
                    break;
            }

            // First entry 0 holds the two fixed rows. Row 1 ("两公里") replaces the key with a
            // "lat,lng" pair, preferring AppConfig.change_location when it is non-empty and
            // otherwise using the stored location; if that is null, the key stays "location". Row
            // 0 ("不限") sends an empty key.
            if (fristPosition!=0) {
                key +=fristList.get(fristPosition).secondList.get(secondPosition).id;

            } else {
                //附近传当前经纬度
                if (secondPosition==1) {
                    if (!TextUtils.isEmpty(AppConfig.change_location)){
                        //定位切换的经纬度
                        key = AppConfig.change_location;
                    } else {
                        LocationBean location = SharePreUtil.getInStance().getLocation(context);
                        if (location != null)
                            key = location.getLatitude()+","+location.getLongitude();
                    }
                } else if (secondPosition==0)
                    key = "";
            }

            value = fristList.get(fristPosition).secondList.get(secondPosition).name;
        } catch (Exception e) {
            // Any exception, such as an index out of range, is only printed. The listener is still
            // called with whatever key and value were set so far, possibly a bare prefix and an
            // empty value.
            e.printStackTrace();
        }

        // Needs mOnSelectListener set; the second-column handler checks this before it calls here.
        mOnSelectListener.getValue(key,value);
    }

    /**
     * 默认选中项
     */
    public void setDefaultSelect(){
        // Calls ListView.setSelection with the stored indices; the highlighted row held by each
        // adapter is not changed here.
        regionListView.setSelection(fristPosition);
        plateListView.setSelection(secondPosition);
        thridListView.setSelection(thridPositon);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    public String getShowText() {
        return showString;
    }

    /**
     * Required by ViewBaseAction; this view does nothing on hide or show.
     */
    public void hide() {
    }

    public void show() {
    }

    /**
     * Receives the request key and the display text. Keys built here include an empty string,
     * "location", a "lat,lng" pair, and a prefix such as "airport_id-" or "metro-" followed by an
     * id.
     */
    public interface OnSelectListener {
        void getValue(String key,String value);
    }

    /**
     * 加载区域位置数据
     */
    public void loadSecondData(String type) {
        // With no network only a toast is shown, and the columns keep their current data.
        if (!NetWorkUtil.IsNetWorkEnable(context)) {
            ToastUtils.showToast(context, R.string.network_connection_error);
            return;
        }

        Request<String> request = NoHttp.createStringRequest(
                com.lenovo.app.Constans.GET_PLCASE_POSITION, RequestMethod.POST);
        // type is sent as given; setCityId passes an empty string.
        request.add("city_id", city_id);
        request.add("type", type);
        CallServerUtil.getInstance().add(0, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    BaseBean<PlaceListPositionBean> bean = ParserUtils.parserBean(response.get(),
                            PlaceListPositionBean.class);
                    // A non-zero code shows the server's message and leaves the columns unchanged.
                    if (bean.code == 0) {
                        placeListPositionBean = bean.data;
                        LogUtil.d("placeListPositionBean-->>" + placeListPositionBean);

                        // The server's position list is replaced with two fixed entries. Index 0
                        // is "不限" (no limit) and index 1 is "两公里" (two kilometres).
                        // notifySelected depends on exactly these indices.
                        Position noLimit = new Position();
                        noLimit.name = "不限";
                        Position twoKilometres = new Position();
                        twoKilometres.name = "两公里";

                        List<Position> positionList = new ArrayList<>();
                        positionList.add(0,noLimit);
                        positionList.add(1,twoKilometres);
                        placeListPositionBean.position = positionList;
                        // An exception from parsing or rebuilding is shown as a toast, as for the
                        // stations.
                        refreshAdapter();
                    } else
                        ToastUtils.showToast(PlacePositionView.this.context, bean.message);
                } catch (Exception e) {
                    ToastUtils.showToast(PlacePositionView.this.context, e.getMessage());
                }
            }

            @Override
            public void onFailed(int what, Response response) {
                // Transport failures show the exception's message, and the columns keep their
                // earlier data.
                ToastUtils.showToast(PlacePositionView.this.context, response.getException().getMessage());
            }
        });
    }

    /**
     * 加载轨道交通地铁站点
     */
    private void loadMetroLine(String line_id) {
        // Same network guard as loadSecondData; stations already shown stay when it fails.
        if (!NetWorkUtil.IsNetWorkEnable(context)) {
            ToastUtils.showToast(context, R.string.network_connection_error);
            return;
        }

        Request<String> request = NoHttp.createStringRequest(com.lenovo.app.Constans.GET_METRO_STATIONS, RequestMethod.POST);
        // line_id is the id of the second-level row clicked under the last first-level entry.
        request.add("line_id", line_id);
        CallServerUtil.getInstance().add(0, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    BaseBean<Thrid> bean = ParserUtils.parserBeanArray(response.get(), Thrid.class);
                    // On code 0 the third column's list object is refilled in place and redrawn.
                    // Earlier stations are dropped even when the new list is empty.
                    if (bean.code == 0) {
                        if (bean != null) {
                            List<Thrid> list = (List) bean.data;
                            LogUtil.d("list.size()-->>" + list.size());
                            thridList.clear();
                            thridList.addAll(list);
                            thridListViewAdapter.notifyDataSetChanged();
                        }

                    } else
                        ToastUtils.showToast(context, bean.message);

                } catch (Exception e) {
                    // Parse errors and a missing data list end here as a toast, and the third
                    // column keeps its previous contents.
                    ToastUtils.showToast(context, e.getMessage());
                }
            }

            @Override
            public void onFailed(int what, Response response) {
                ToastUtils.showToast(context, response.getException().getMessage());
            }
        });
    }
}
