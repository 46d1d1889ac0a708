/*
 * Shows a pull-to-refresh, pageable list of Order rows whose contents are generated locally rather
 * than read from the server. initViewsAndEvents posts an automatic refresh, and onRefreshing and
 * onLoadMore each call requestData, which sends a GET request. Both the success and failure
 * callbacks go on to getListData, so the list fills even when the request fails. The isRefreshing
 * flag, set before the request and cleared after filling, tells getListData whether to rebuild the
 * list or append to it.
 */
package com.lenovo.app.activity;

import com.lenovo.app.R;
import com.lenovo.app.adapter.OrderAdapter;
import com.lenovo.app.base.BaseRecyclerAdapter;
import com.lenovo.app.base.BaseRecyclerViewActivity;
import com.lenovo.app.base.EventBusCenter;
import com.lenovo.app.bean.Order;
import com.lenovo.app.net.HttpListener;
import com.lenovo.app.util.LogUtil;
import com.lenovo.app.util.ToastUtils;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

public class OrderActivity extends BaseRecyclerViewActivity {


    /**
     * Every generated order so far; the adapter's count shows how many of them are already
     * displayed.
     */
    private List<Order> mOrders;

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(EventBusCenter eventCenter) {

    }

    @Override
    protected int getRootViewLayoutID() {
        return R.layout.fragment_base_recycler_view;
    }

    @Override
    protected boolean isShowProgress() {
        return false;
    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        mOrders = new ArrayList<Order>();

        // Posting queues the refresh on the UI thread, so it runs after this initialisation has
        // finished.
        mRefreshLayout.post( new Runnable()
        {
            @Override
            public void run()
            {
                mRefreshLayout.onRefresh();
            }
        });
    }

    /**
     * Appends end + 1 orders. Each name is the current size plus i, and the size grows with
     * every add, so from empty setList(20) yields "0", "2", ... "40".
     */
    private void setList(int end)
    {
        for (int i = 0; i <= end; i++) {
            Order order = new Order();
            order.activity_name = (mOrders.size()+i) + "";
            mOrders.add(order);
        }
    }

    @Override
    public void onRefreshing()
    {
        super.onRefreshing();
        // Must be set before requestData, because getListData reads it to choose between
        // rebuilding the list and appending to it.
        isRefreshing =true;
        mAdapter.setState(BaseRecyclerAdapter.STATE_HIDE, true);
        requestData();
    }

    @Override
    public void onLoadMore()
    {
        super.onLoadMore();
        // If a refresh is still pending, the footer stays hidden instead of showing the loading
        // state.
        mAdapter.setState(isRefreshing ? BaseRecyclerAdapter.STATE_HIDE : BaseRecyclerAdapter.STATE_LOADING, false );
        requestData();
    }

    @Override
    protected BaseRecyclerAdapter getRecyclerAdapter() {
        return new OrderAdapter(this, BaseRecyclerAdapter.ONLY_FOOTER);
    }

    @Override
    public void onItemClick(int position, long itemId)
    {
        super.onItemClick(position, itemId);
        ToastUtils.showToast( this, "您点击了第" +position+ "项");
    }


    private void getListData()
    {
        if (isRefreshing)
        {
            // Both the backing list and the adapter are emptied, then 21 fresh rows are added for
            // a pull-down refresh.
            mOrders.clear();
            mAdapter.clear();
            setList( 20 );
            mAdapter.addAll(mOrders);
            LogUtil.d("mOrders-------------------------------------"+mOrders.size());
            LogUtil.d("下拉刷新----------------------------------------------------");
        } else
        {
            setList(11);
            // Only the rows the adapter lacks are added: after a refresh both hold 21, setList(11)
            // grows mOrders to 33, and subList(21, 33) appends 12.
            mAdapter.addAll(mOrders.subList(mAdapter.getCount(), mOrders.size()));
            LogUtil.d("加载更多----------------------------------------------------");
        }
        // The list goes 21, 33, 45, then 57 rows, so loading more stays enabled three times and
        // the fourth load shows the no-more footer.
        if (mOrders != null && mOrders.size() < 50)
        {
            mRefreshLayout.setCanLoadMore(true);
        } else
        {
            mAdapter.setState(BaseRecyclerAdapter.STATE_NO_MORE, true);
            mRefreshLayout.setCanLoadMore( false );
        }
        // Ends the refresh or load indicator, and clearing the flag makes the next load-more
        // append rather than rebuild.
        mRefreshLayout.onComplete();
        isRefreshing = false;
    }

    private void requestData()
    {
        Request<String> request = NoHttp.createStringRequest(com.lenovo.app.Constans.BASE_URL, RequestMethod.GET);
        // The response body is only logged, and both callbacks run the same fill, so a failed
        // request still produces rows.
        request(0, request, new HttpListener<String>() {

            @Override
            public void onSucceed(int what, Response<String> response) {
                LogUtil.d("onSucceed："+response.get());
                getListData();
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                LogUtil.d("onFailed："+response.get());
                getListData();
            }
        });
    }
}
