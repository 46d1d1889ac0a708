/*
 * Shows one tab's paged list of orders, filtered by a status string, inside the order pager of a
 * parent fragment. Every load goes through getOrderListData. It POSTs the page number and the
 * status, and on success it switches between the empty view and the list, writes the counts into
 * the parent's tab titles and hands the rows to refreshUi. refreshUi then advances pageNum and
 * decides whether load-more stays enabled. Page 1 is requested on first visibility, on later tab
 * selection, on pull-to-refresh and on login success, while load-more asks for the current
 * pageNum. Every reply, failure or offline check ends the refresh indicator and clears
 * isRefreshing.
 */
package com.lenovo.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.lenovo.app.R;
import com.lenovo.app.activity.LoginActivity;
import com.lenovo.app.activity.MainActivity;
import com.lenovo.app.activity.OrderDetailActivity;
import com.lenovo.app.adapter.OrderAdapter;
import com.lenovo.app.base.BaseBean;
import com.lenovo.app.base.BaseLazyFragment;
import com.lenovo.app.base.BaseRecyclerAdapter;
import com.lenovo.app.base.EventBusCenter;
import com.lenovo.app.base.EventBusCode;
import com.lenovo.app.bean.Order;
import com.lenovo.app.bean.OrderListBean;
import com.lenovo.app.listener.OnCommonPageSelectedListener;
import com.lenovo.app.net.HttpListener;
import com.lenovo.app.util.LogUtil;
import com.lenovo.app.util.NetWorkUtil;
import com.lenovo.app.util.ParserUtils;
import com.lenovo.app.util.SharePreUtil;
import com.lenovo.app.util.ToastUtils;
import com.lenovo.app.widgte.PagerSlidingTabStrip;
import com.lenovo.app.widgte.RecyclerRefreshLayout;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表
 *
 */
public class OrderFragment extends BaseLazyFragment implements OnCommonPageSelectedListener, RecyclerRefreshLayout.SuperRefreshLayoutListener, BaseRecyclerAdapter.OnItemClickListener, View.OnClickListener {

    @Bind(R.id.refreshLayout)
    RecyclerRefreshLayout mRefreshLayout;
    @Bind(R.id.emptyLayout)
    LinearLayout emptyLayout;
    @Bind(R.id.findSiteText)
    TextView findSiteText;

    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Set to false only in onUserVisible. While it is true, onPageSelected skips its reload, so
     * the first load comes from onFirstUserVisible.
     */
    private boolean isFristLoad = true;

    public static final String TITLE = "title";

    /**
     * The page the next request asks for. It is reset to 1 for a fresh list and incremented only
     * after a page is shown, so load-more asks for the page after the last one displayed.
     */
    private int pageNum;
    private String status;
    /**
     * Holds the last parsed reply. refreshUi reads its total to decide whether more pages remain.
     */
    private OrderListBean orderListBean;

    private OrderAdapter mAdapter;
    private PagerSlidingTabStrip orderTabStrip;
    protected boolean isRefreshing;
    private ArrayList<Order> mOrderList;//订单列表

    /**
     * The title and the status go into the arguments Bundle, so a page that the system rebuilds
     * keeps its status; initViewsAndEvents reads it back and takes the tab strip from the parent.
     */
    public static OrderFragment newInstance(PagerSlidingTabStrip orderTabStrip, String title, String status) {
        OrderFragment tabFragment = new OrderFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TITLE, title);
        bundle.putString("status", status);
        tabFragment.setArguments(bundle);
        tabFragment.status = status;
        tabFragment.orderTabStrip = orderTabStrip;
        LogUtil.d("订单状态--->>>" + status);
        return tabFragment;
    }

    /**
     * Called by UserCenterFragment when this tab is selected. The status is always stored, but
     * page 1 is reloaded with a progress dialog only once isFristLoad has been cleared.
     */
    @Override
    public void onPageSelected(int postion, String status) {
        this.status = status;
        if (!isFristLoad) {
            pageNum = 1;
            showProgressDialog();
            getOrderListData(status);
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_order_list;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected void initViewsAndEvents() {
        status = getArguments().getString("status");
        // The parent fragment's view must already exist and contain orderTabStrip. refreshTitle
        // later writes the order counts into this strip.
        orderTabStrip = (PagerSlidingTabStrip) getParentFragment().getView().findViewById(R.id.orderTabStrip);
        findSiteText.setOnClickListener(this);
        mOrderList = new ArrayList<>();
        // The adapter is created here, before any load can run, because replies, pull-to-refresh
        // and load-more all use mAdapter.
        initRefreshLayout();
    }

    /**
     * While isFristLoad is still true, this loads page 1 with a progress dialog. Otherwise it only
     * clears the flag.
     */
    @Override
    protected void onFirstUserVisible() {
        if (isFristLoad) {
            pageNum = 1;
            showProgressDialog();
            getOrderListData(status);
        } else {
            isFristLoad = false;
        }
    }

    /**
     * Clearing the flag here lets later onPageSelected calls reload the list.
     */
    @Override
    protected void onUserVisible() {
        isFristLoad = false;
    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected View getLoadingTargetView() {
        return mRefreshLayout;
    }

    /**
     * The login_success event reloads page 1 for the current status without showing a progress dialog.
     */
    @Override
    protected void onEventComming(EventBusCenter eventCenter) {
        if (null != eventCenter && eventCenter.getEvenCode() == EventBusCode.login_success) {
            pageNum = 1;
            getOrderListData(status);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.findSiteText:
                // Opens MainActivity on its FIND_SITE tab. Nothing happens if the fragment has no
                // activity or the activity is finishing.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    intent.putExtra(MainActivity.SELECTED_TAB, MainActivity.FIND_SITE);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onItemClick(int position, long itemId) {

    }


    /**
     * isRefreshing stays true until the refresh's reply or failure arrives, so a load-more during a
     * pull refresh keeps the footer hidden.
     */
    @Override
    public void onRefreshing() {
        pageNum = 1;
        isRefreshing = true;
        mAdapter.setState(BaseRecyclerAdapter.STATE_HIDE, true);
        getOrderListData(status);
    }

    @Override
    public void onLoadMore() {
        // While a refresh is in flight the footer stays hidden instead of loading.
        mAdapter.setState(isRefreshing ? BaseRecyclerAdapter.STATE_HIDE : BaseRecyclerAdapter.STATE_LOADING, false);
        getOrderListData(status);
    }

    private void initRefreshLayout() {
        // The adapter starts with STATE_HIDE. refreshUi later moves it to STATE_LOADING or
        // STATE_NO_MORE, depending on the reply's total.
        mAdapter = new OrderAdapter(getActivity(), BaseRecyclerAdapter.ONLY_FOOTER);
        mAdapter.setState(BaseRecyclerAdapter.STATE_HIDE, false);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        mRefreshLayout.setSuperRefreshLayoutListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color1, R.color.swiperefresh_color2, R.color.swiperefresh_color3, R.color.swiperefresh_color4);
        // Opens OrderDetailActivity with the tapped order's rfp_nu. Any exception, such as a
        // position outside the adapter, is printed and the tap is ignored.
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, long itemId) {
                LogUtil.d("position--->>>" + position);
                try {
                    Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                    intent.putExtra("rfp_nu", mAdapter.getItem(position).rfp_nu);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取订单数据
     */
    private void getOrderListData(String status) {

        // There are three paths. With no activity, only the dialog is hidden. With no network, a
        // toast is shown and the refresh state is ended without sending a request. Otherwise the
        // POST is built and sent.
        if (getActivity() == null) {
            hideProgressDialog();
        } else if (!NetWorkUtil.IsNetWorkEnable(getActivity())) {
            ToastUtils.showToast(getActivity(), R.string.network_connection_error);
            hideProgressDialog();
            if (null != mRefreshLayout) {
                mRefreshLayout.onComplete();
            }
            isRefreshing = false;
        } else {
            // The request carries page and status as parameters. It is handed to the base class's
            // requestData with what 0 and the listener below.
            Request<String> request = NoHttp.createStringRequest(com.lenovo.app.Constans.GET_USER_ORDER, RequestMethod.POST);
            request.add("page", pageNum);
            request.add("status", status);
            requestData(0, request, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) {
                    // The indicator, isRefreshing and the dialog are reset before parsing, so they
                    // end even when the body fails to parse or the reply carries an error code.
                    if (null != mRefreshLayout) {
                        mRefreshLayout.onComplete();
                    }
                    isRefreshing = false;
                    hideProgressDialog();
                    try {
                        BaseBean<OrderListBean> baseBean = ParserUtils.parserBean(response.get(), OrderListBean.class);
                        orderListBean = baseBean.data;
                        // The list is shown only for code 0 with non-null data and rows. An empty
                        // first page shows emptyLayout instead; an empty later page keeps the list.
                        if (orderListBean != null && baseBean.code == 0 && orderListBean.rows != null) {
                            if (orderListBean.rows.size() > 0 || pageNum > 1) {
                                emptyLayout.setVisibility(View.GONE);
                                mRecyclerView.setVisibility(View.VISIBLE);
                            } else {
                                emptyLayout.setVisibility(View.VISIBLE);
                                mRecyclerView.setVisibility(View.GONE);
                            }
                            refreshTitle(orderListBean);//刷新标题
                            refreshUi(orderListBean.rows);//刷新UI
                        } else if (baseBean.code == -500) {//登陆失效
                            // When the login has expired, the stored user info is cleared, the
                            // server's message is shown and LoginActivity is started. The list is
                            // left as it was.
                            SharePreUtil.getInStance().clearUserInfo(getActivity());
                            ToastUtils.showToast(getActivity(), baseBean.message);
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                        } else {
                            ToastUtils.showToast(getActivity(), baseBean.message);
                        }
                    } catch (Exception e) {
                        // A parse failure, or any exception while updating the views, only shows
                        // its message as a toast.
                        ToastUtils.showToast(getActivity(), e.getMessage());
                    }
                }

                @Override
                public void onFailed(int what, Response<String> response) {
                    // Shows the request's exception message, then ends the dialog and the refresh
                    // state the same way a success does.
                    ToastUtils.showToast(getActivity(), response.getException().getMessage());
                    hideProgressDialog();
                    if (null != mRefreshLayout) {
                        mRefreshLayout.onComplete();
                    }
                    isRefreshing = false;
                }
            });
        }
    }

    /**
     * 刷新选项卡标题
     *
     * @param orderListBean
     */
    private void refreshTitle(OrderListBean orderListBean) {
        try {
            // The strip's first child is expected to be a ViewGroup whose first two children are
            // the text views for the ing and all tabs, in the order UserCenterFragment gives its
            // titles. Any mismatch or missing count is swallowed, and the titles keep their old
            // text.
            TextView inquiringTabTextView = (TextView) ((ViewGroup) orderTabStrip.getChildAt(0)).getChildAt(0);
            TextView allTabTextView = (TextView) ((ViewGroup) orderTabStrip.getChildAt(0)).getChildAt(1);
            inquiringTabTextView.setText("询价中(" + orderListBean.count.ing + ")");
            allTabTextView.setText("全部询单(" + orderListBean.count.all + ")");
        } catch (Exception e) {

        }
    }

    /**
     * 刷新UI
     */
    private void refreshUi(List<Order> list) {
        LogUtil.d("加载成功-----");
        // Page 1 replaces the adapter's contents, and any later page appends to them.
        if (pageNum == 1) {
            mAdapter.clear();
            mAdapter.addAll(list);
        } else {
            mAdapter.addAll(list);
        }

        mAdapter.notifyDataSetChanged();
        mRefreshLayout.setRefreshing(false);
        // Advanced only after a page is shown, so a failed or offline request is retried with the
        // same page number.
        pageNum++;
        // Example: with a total of 25 and 10 rows per page, the adapter holds 20 after page 2, so
        // loading stays on. After page 3 it holds 25, which is at least 25, so the footer shows
        // no-more and load-more is turned off. An empty first page with a total of 0 also ends in
        // no-more.
        if (orderListBean != null && orderListBean.total <= mAdapter.getCount()) {
            mAdapter.setState(BaseRecyclerAdapter.STATE_NO_MORE, true);
            mRefreshLayout.setCanLoadMore(false);
        } else {
            mAdapter.setState(BaseRecyclerAdapter.STATE_LOADING, true);
            mRefreshLayout.setCanLoadMore(true);
        }
        isRefreshing = false;
    }
}
