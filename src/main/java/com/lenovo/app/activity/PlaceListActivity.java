/*
 * Shows a paged, filterable list of places for one city and reloads it whenever a filter, the
 * search text or the city changes. Four drop-down filter panels sit in an ExpandTabView; each
 * selection stores its value in a field, resets pageNum to 1 and calls requestData. requestData
 * posts every filter field plus the page number and hands the parsed rows to refreshUi, which
 * replaces or appends them, advances the page and uses the server total to decide whether more
 * pages may load. City changes arrive as event-bus events and go through clearChoonse, which
 * resets every filter before reloading.
 */
package com.lenovo.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.lenovo.app.AppConfig;
import com.lenovo.app.R;
import com.lenovo.app.adapter.PlaceListAdapter;
import com.lenovo.app.base.BaseActivity;
import com.lenovo.app.base.BaseBean;
import com.lenovo.app.base.BaseRecyclerAdapter;
import com.lenovo.app.base.EventBusCenter;
import com.lenovo.app.base.EventBusCode;
import com.lenovo.app.bean.CityBean;
import com.lenovo.app.bean.Place;
import com.lenovo.app.bean.PlaceListBean;
import com.lenovo.app.expandtabview.ExpandTabView;
import com.lenovo.app.expandtabview.HotelStarView;
import com.lenovo.app.expandtabview.ManCountView;
import com.lenovo.app.expandtabview.PlacePositionView;
import com.lenovo.app.expandtabview.PlaceTypeView;
import com.lenovo.app.net.HttpListener;
import com.lenovo.app.util.LogUtil;
import com.lenovo.app.util.NetWorkUtil;
import com.lenovo.app.util.ParserUtils;
import com.lenovo.app.util.TDevice;
import com.lenovo.app.util.ToastUtils;
import com.lenovo.app.util.UIUtil;
import com.lenovo.app.widgte.RecyclerRefreshLayout;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

public class PlaceListActivity extends BaseActivity implements RecyclerRefreshLayout.SuperRefreshLayoutListener,
        BaseRecyclerAdapter.OnItemClickListener,View.OnClickListener{
	@Bind(R.id.expandtab_view)ExpandTabView expandTabView;
	@Bind(R.id.refreshLayout)
	public RecyclerRefreshLayout mRefreshLayout;
	@Bind(R.id.recyclerView)
	public RecyclerView mRecyclerView;
	@Bind(R.id.bottomLayout)RelativeLayout bottomLayout;
	@Bind(R.id.baseTitle_leftTv)TextView backTextView;
	@Bind(R.id.chooseCityTextView)TextView chooseCityTextView;
	@Bind(R.id.search_textView)TextView searchTextView;
	@Bind(R.id.et_search)EditText etSearch;
	/**
	 * mViewArray and mTextArray are parallel: index i is both a filter panel and its default
	 * title, and the listeners and clearChoonse address titles by that same index (0 type, 1
	 * position, 2 people, 3 star).
	 */
	private ArrayList<View> mViewArray;
	private ArrayList<String> mTextArray;
	private PlaceTypeView placeTypeView;
	private PlacePositionView placePositionView;
	private ManCountView manCountView;
	private HotelStarView hotelStarView;
	private String place_people_num;
	private String place_people_max;
	private String place_star;
	private String manTypeText;
	private String place_type;
	private String placeTypeText;
	private String key_words;
	private String position;
	private String location;
	public BaseRecyclerAdapter mAdapter;
	protected boolean isRefreshing;//是否正在下拉刷新
	protected InputMethodManager manager;
	/**
	 * Number of the next page to request; set back to 1 before any fresh query and raised by
	 * refreshUi after each successful page.
	 */
	private int pageNum=1;
	private PlaceListBean placeListBean;
	/**
	 * Defaults used when no extras are passed; extras and city events overwrite both.
	 */
	private int city_id=1;
	private String city_name="北京";

	@Override
	protected boolean isBindEventBusHere() {
		return true;
	}

	@Override
	protected void onEventComming(EventBusCenter eventCenter) {
		try {
			// Only chooseCityForResFrush events are handled, and they must carry a CityBean; a wrong payload
			// type is caught below.
			if(eventCenter!=null&&eventCenter.getEvenCode()==EventBusCode.chooseCityForResFrush&&eventCenter.getData()!=null){
				CityBean city= (CityBean) eventCenter.getData();
				city_id=city.areaid;
				city_name=city.name;
				// Besides the local fields, the chosen city is also written to AppConfig's fields
				// so other code reading them sees the new choice.
				AppConfig.change_city_id=city.areaid;
				AppConfig.change_city_name=city.name;
				AppConfig.change_location=city.location;
				LogUtil.d("选择城市成功城市id为:"+city_id);
				clearChoonse(city_id,city.name);
			}
		}catch (Exception e){e.printStackTrace();}
	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.activity_place_list;
	}

	@Override
	public void onItemClick(int position, long itemId) {

	}

	@Override
	protected boolean isShowProgress() {
		return true;
	}

	@Override
	public void onRefreshing() {
		// A pull-to-refresh always restarts from page 1, so refreshUi clears the adapter instead
		// of appending.
		pageNum = 1;
		isRefreshing = true;
		mAdapter.setState(BaseRecyclerAdapter.STATE_HIDE, true);
		requestData();
	}

	@Override
	public void onLoadMore() {
		// Uses the pageNum left by the last successful load; while a pull refresh is in progress
		// the footer stays hidden instead of showing the loading state.
		mAdapter.setState(isRefreshing ? BaseRecyclerAdapter.STATE_HIDE : BaseRecyclerAdapter.STATE_LOADING, false);
		requestData();
	}




	@Override
	protected void initViewsAndEvents() {
		manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		backTextView.setOnClickListener(this);
		chooseCityTextView.setOnClickListener(this);
		searchTextView.setOnClickListener(this);
		bottomLayout.setOnClickListener(this);
		initExpandTabView();
		initListener();
		initRefreshLayout();
		showProgressDialog();
		requestData();

	}

	private void initExpandTabView() {
		mViewArray = new ArrayList<>();
		placeTypeView = new PlaceTypeView(this);
		placePositionView = new PlacePositionView(this);
		manCountView = new ManCountView(this);
		hotelStarView = new HotelStarView(this);
		mViewArray.add(placeTypeView);
		mViewArray.add(placePositionView);
		mViewArray.add(manCountView);
		mViewArray.add(hotelStarView);
		mTextArray=new ArrayList<String>();
		mTextArray.add("场地类型");
		mTextArray.add("场地位置");
		mTextArray.add("活动人数");
		mTextArray.add("酒店星级");
		expandTabView.setValue(mTextArray, mViewArray);
		Bundle bundle=getIntent().getExtras();
		if(bundle!=null){
			place_people_num=bundle.getString("place_people_num");
			place_people_max=bundle.getString("place_people_max");
			manTypeText=bundle.getString("manTypeText");
			place_type=bundle.getString("place_type");
			placeTypeText=bundle.getString("placeTypeText");
			// Bundle.getInt returns 0 when city_id is absent, so extras without it replace the
			// default id with 0; city_name likewise becomes null, which the check below skips.
			city_name=bundle.getString("city_name");
			city_id=bundle.getInt("city_id");
			// Panels 0 and 2 are preselected when the caller passed their labels, so the titles
			// match the filters sent on the first request.
			if(!TextUtils.isEmpty(placeTypeText)){
				expandTabView.setTitle(placeTypeText,0);
				placeTypeView.updataListViewByText(placeTypeText);
			}
			if(!TextUtils.isEmpty(manTypeText)){
				expandTabView.setTitle(manTypeText,2);
				manCountView.updataListViewByText(manTypeText);
			}
		}
		if(!TextUtils.isEmpty(city_name)){
			chooseCityTextView.setText(city_name);
		}
		LogUtil.d("place_people_num:"+place_people_num);
		LogUtil.d("place_type:"+place_type);
		LogUtil.d("place_type:"+city_id);
		// The position panel is told the city id only after the extras have been read, so it works
		// from the final value.
		placePositionView.setCityId(city_id);
	}


	private void initRefreshLayout() {
		mAdapter = new PlaceListAdapter(this, BaseRecyclerAdapter.ONLY_FOOTER);
		mAdapter.setState(BaseRecyclerAdapter.STATE_HIDE, false);
		mRecyclerView.setAdapter(mAdapter);
		mAdapter.setOnItemClickListener(this);
		mRefreshLayout.setSuperRefreshLayoutListener(this);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView,
											 int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// Hides the soft keyboard as soon as the user starts dragging the list, for
				// example right after typing in the search box.
				if (RecyclerView.SCROLL_STATE_DRAGGING == newState
						&& getCurrentFocus() != null && bottomLayout != null) {
					TDevice.hideSoftKeyboard(getCurrentFocus());
				} else if (newState == RecyclerView.SCROLL_STATE_IDLE
						&& bottomLayout != null) {
				}
			}
		});

		mRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color1,
				R.color.swiperefresh_color2, R.color.swiperefresh_color3,
				R.color.swiperefresh_color4);
		// Each row opens the place's detail page in a WebViewActivity, with the URL built by
		// appending place_id to the detail-page prefix; a failed cast or lookup is only printed.
		mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position, long itemId) {
				LogUtil.d("position--->>>"+position);
			     LogUtil.d("position--->>>"+position);
				try {
					Place place= (Place) mAdapter.getItem(position);
					Intent intent=new Intent(PlaceListActivity.this, WebViewActivity.class);
					intent.putExtra("url", com.lenovo.app.Constans.WAP_PLACE_DETAIL+place.place_id);
					intent.putExtra("placeid",place.place_id);
					startActivity(intent);
				}catch (Exception e){e.printStackTrace();}
			}
		});

	}

	private void initListener() {

		// Every filter listener follows the same steps: store the value, set the tab title at the
		// panel's index, close the open panel through onPressBack, and restart from page 1 with a
		// progress dialog.
		placeTypeView.setOnSelectListener(new PlaceTypeView.OnSelectListener() {

			@Override
			public void getValue(String type, String showText) {
				place_type=type;
				expandTabView.setTitle(showText, 0);
				expandTabView.onPressBack();
				pageNum=1;
				showProgressDialog();
				requestData();
			}
		});
		placePositionView.setOnSelectListener(new PlacePositionView.OnSelectListener() {

			@Override
			public void getValue(String key, String showText) {
				position=key;
				// A key containing a comma is sent as location with position emptied; any other
				// key is sent as position with location emptied, so at most one of the two carries
				// a value. For example, key "a,b" gives location "a,b" and position "".
				if(key.contains(",")){
					location=key;
					position="";
				}else{location="";}
				LogUtil.d("position-->>"+key);
				LogUtil.d("showText-->>"+showText);
				expandTabView.setTitle(showText, 1);
				expandTabView.onPressBack();
				pageNum=1;
				showProgressDialog();
				requestData();
			}
		});
		manCountView.setOnSelectListener(new ManCountView.OnSelectListener() {

			@Override
			public void getValue(String min_num,String max_num, String showText) {
				place_people_num=min_num;
				place_people_max=max_num;
				expandTabView.setTitle(showText, 2);
				expandTabView.onPressBack();
				pageNum=1;
				showProgressDialog();
				requestData();
			}
		});

		hotelStarView.setOnSelectListener(new HotelStarView.OnSelectListener() {
			@Override
			public void getValue(String place_star, String showText) {
				PlaceListActivity.this.place_star=place_star;
				expandTabView.setTitle(showText, 3);
				expandTabView.onPressBack();
				pageNum=1;
				showProgressDialog();
				requestData();
			}
		});

	}



	/**
	 * 网络请求
	 */
	private void requestData() {
		// Without a network the call stops here, clearing the dialog and refresh spinner so the
		// screen does not stay busy.
		if (!NetWorkUtil.IsNetWorkEnable(this)) {
			ToastUtils.showToast(this, R.string.network_connection_error);
			hideProgressDialog();
			if (mRefreshLayout != null) {
				mRefreshLayout.setRefreshing(false);
			}

			return;
		}
		Request<String> request= NoHttp.createStringRequest(com.lenovo.app.Constans.GET_PLCASE_LIST, RequestMethod.POST);
		// Every filter field is sent on each request; fields never set are handed to request.add
		// unchanged, null included.
		request.add("city_id",city_id);
		request.add("place_people_num",place_people_num);
		request.add("place_people_max",place_people_max);
		request.add("place_type",place_type);
		request.add("page",pageNum);
		request.add("key_words",key_words);
		request.add("position",position);
		request.add("location",location);
		request.add("place_star",place_star);
		request(0, request, new HttpListener<String>() {
			@Override
			public void onSucceed(int what, Response<String> response) {
				LogUtil.d("onSucceed："+response.get());
				if (mRefreshLayout != null) {
					mRefreshLayout.onComplete();
				}
				hideProgressDialog();
				try {
					BaseBean<PlaceListBean> bean = ParserUtils.parserBean(response.get(), PlaceListBean.class);
					placeListBean=bean.data;
					// Only a zero code with non-null data and rows reaches refreshUi; otherwise
					// the server message is shown, and a parse failure shows the exception
					// message. pageNum advances only on the refreshUi path, so a failed page is
					// requested again next time.
					if (bean.code == 0 && placeListBean != null && placeListBean.rows != null) {
						refreshUi(placeListBean.rows);
					} else {
						ToastUtils.showToast(PlaceListActivity.this,bean.message);
					}
				}catch (Exception e){
					ToastUtils.showToast(PlaceListActivity.this,e.getMessage());
				}
			}

			@Override
			public void onFailed(int what, Response<String> response) {
				LogUtil.d("onFailed："+response.get());
				if (mRefreshLayout != null) {
					mRefreshLayout.onComplete();
				}
				hideProgressDialog();
			}
		});
	}


	private void refreshUi(List<Place> list) {
		LogUtil.d("加载成功-----");
		// Page 1 replaces the list; any later page appends to it.
		if (pageNum == 1) {
			mAdapter.clear();
			mAdapter.addAll(list);
		} else {
			mAdapter.addAll(list);
		}

		mAdapter.notifyDataSetChanged();
		mRefreshLayout.setRefreshing(false);
		pageNum++;
		// Example: with total 25 and 10 rows per response, the count goes 10, 20, 25; the first
		// two leave load-more on, and the third reaches the total and shows the no-more footer.
		if (placeListBean != null && placeListBean.total <= mAdapter.getCount()) {
			mAdapter.setState(BaseRecyclerAdapter.STATE_NO_MORE, true);
			mRefreshLayout.setCanLoadMore(false);
		} else {
			mAdapter.setState(BaseRecyclerAdapter.STATE_LOADING, true);
			mRefreshLayout.setCanLoadMore(true);
		}
		// Clearing this here lets onLoadMore show the loading footer again.
		isRefreshing = false;
	}


	@Override
	public void onBackPressed() {
		// An open filter panel is closed first; the activity finishes only when onPressBack
		// returns false.
		if (!expandTabView.onPressBack()) {
			finish();
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.bottomLayout:
				// isFastDoubleClick drops rapid repeat taps so the reset and reload do not run
				// twice.
				if(!UIUtil.isFastDoubleClick()){clearChoonse(city_id,city_name);}
				break;
			case R.id.baseTitle_leftTv:
				if (manager != null && getCurrentFocus() != null) {
					manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
				finish();
				break;
			case R.id.search_textView:
				// The check uses trimmed text, but the untrimmed text is stored as key_words; an
				// empty box leaves the current keywords and list unchanged.
				if(!TextUtils.isEmpty(etSearch.getText().toString().trim())){
					key_words=etSearch.getText().toString();
					TDevice.hideSoftKeyboard(getCurrentFocus());
					pageNum=1;
					showProgressDialog();
					requestData();
				}
				break;
			case R.id.chooseCityTextView:
				// This screen picks up a new city only through the chooseCityForResFrush event in
				// onEventComming, not through an activity result.
				Intent intent = new Intent(this, CityPickerActivity.class);
				startActivity(intent);
				break;
			default:
				break;
		}
	}

	/**
	 * @Description: 清除筛选条件
	 */
	private void clearChoonse(int city_id,String city_name) {
		showProgressDialog();
		etSearch.setText("");
		place_people_num="0";
		place_people_max="0";
		place_type="-1";
		key_words="";
		position="";
		location="";
		place_star="-1";
		if(null!=mTextArray){
			for(int i=0;i<mTextArray.size();i++){
				expandTabView.setTitle(mTextArray.get(i),i);
			}
		}
		if(!TextUtils.isEmpty(city_name)){
			chooseCityTextView.setText(city_name);
		}
		if(placePositionView!=null){
			placePositionView.setCityId(city_id);
			// The position panel is pointed at the given city and its second-level list is
			// reloaded with an empty key.
			placePositionView.loadSecondData("");
		}
		placeTypeView.updateListView(0);
		placePositionView.updateListView(0, 0, 0);
		manCountView.updateListView(0);
		hotelStarView.updateListView(0);
		pageNum=1;
		requestData();
	}

}
