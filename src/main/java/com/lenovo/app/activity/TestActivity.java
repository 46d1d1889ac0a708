/*
 * Sample list screen with a banner header, built on the base recycler activity's refresh layout
 * and adapter. Each pull-to-refresh or load-more sends a GET, and on success getListData fills the
 * rows from generated strings; a refresh also reloads two banners. isRefreshing, set by
 * onRefreshing and cleared when a request completes, picks which branch getListData takes. Loading
 * stops once the list reaches 50 entries, and the banner turns every 4 s only while the screen is
 * resumed.
 */
package com.lenovo.app.activity;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lenovo.app.R;
import com.lenovo.app.adapter.UserAdapter;
import com.lenovo.app.base.BaseRecyclerAdapter;
import com.lenovo.app.base.BaseRecyclerViewActivity;
import com.lenovo.app.base.EventBusCenter;
import com.lenovo.app.bean.Banner;
import com.lenovo.app.net.HttpListener;
import com.lenovo.app.util.LogUtil;
import com.lenovo.app.util.ToastUtils;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

public class TestActivity extends BaseRecyclerViewActivity {

    /**
     * Generated row labels; the adapter is fed from this list through addAll.
     */
    private List<String> mUsers;
    /**
     * Same list passed to setPages, so loadBanner refills it in place and then notifies the
     * banner.
     */
    private List<Banner> mBannerList;
    private View mHeader;
    private ConvenientBanner convenientBanner;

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
        mUsers = new ArrayList<String>();
        mBannerList=new ArrayList<>();
        setHeaderView();
        // Posting runs the first refresh once the layout is attached, not inside
        // initViewsAndEvents.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.onRefresh();
            }
        });
    }

    private void setHeaderView() {
        mHeader = LayoutInflater.from(this).inflate(R.layout.view_banner, null);
        mAdapter.setHeaderView(mHeader);
        convenientBanner = (ConvenientBanner) mHeader.findViewById(R.id.convenientBanner);
        convenientBanner.setPages(new CBViewHolderCreator<ImageHolder>() {
            @Override
            public ImageHolder createHolder() {
                return new ImageHolder();
            }
        }, mBannerList);
        convenientBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                clickBannerItem(position);
            }
        });
    }

    private void clickBannerItem(int postion) {
        ToastUtils.showToast(TestActivity.this, "您点击了第" + postion + "项banner");
    }

    private void setList(int count) {
        // Adds count + 1 labels, since i runs to count inclusive. Each label is i plus the size at
        // that moment, and the size grows by one per add: from empty, setList(20) gives 0, 2, 4 …
        // 40, which is 21 entries.
        for (int i = 0; i <= count; i++) {
            mUsers.add(i + mUsers.size() + "");
        }
    }

    @Override
    public void onRefreshing() {
        super.onRefreshing();
        isRefreshing = true;
        mAdapter.setState(BaseRecyclerAdapter.STATE_HIDE, true);
        requestData();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // During a refresh the footer stays hidden; otherwise it shows the loading state.
        mAdapter.setState(isRefreshing ? BaseRecyclerAdapter.STATE_HIDE : BaseRecyclerAdapter.STATE_LOADING, false);
        requestData();
    }

    @Override
    protected BaseRecyclerAdapter getRecyclerAdapter() {
        return new UserAdapter(this, BaseRecyclerAdapter.BOTH_HEADER_FOOTER);
    }

    @Override
    public void onItemClick(int position, long itemId) {
        super.onItemClick(position, itemId);
        ToastUtils.showToast(TestActivity.this, "您点击了第" + position + "项");
    }

    @Override
    public void onResume() {
        super.onResume();
        //开始自动翻页
        if (convenientBanner != null) {
            if (!convenientBanner.isTurning()) {
                convenientBanner.startTurning(4000);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        //停止自动翻页
        if (convenientBanner != null) {
            convenientBanner.stopTurning();
        }
    }

    private void loadBanner() {
        //清理url防止重复添加
        if (!mBannerList.isEmpty()) {
            mBannerList.clear();
            // The ViewPager's child views are removed along with the data.
            convenientBanner.getViewPager().removeAllViews();
        }
        // Two banners, each with its index as link.
        for (int i = 0; i < 2; i++) {
            Banner banner=new Banner();
            banner.link=i+"";
            if(i<3)
            banner.imgUrl="http://preview.quanjing.com/mhrf005/mhrf-cpmh-82526f07z.jpg";
            else
            banner.imgUrl = "http://preview.quanjing.com/chineseview008/1n-0980.jpg";
            mBannerList.add(banner);
        }
        Log.d("mBannerList.size", "mBannerList.size()" + mBannerList.size());
        convenientBanner.notifyDataSetChanged();
        //开始自动翻页
        if (!convenientBanner.isTurning()) {
            convenientBanner.startTurning(4000);
        }
    }

    public class ImageHolder implements Holder<Banner> {

        private ImageView iv;

        @Override
        public View createView(Context context) {
            // One ImageView per holder, kept in iv so UpdateUI can load into it.
            iv = new ImageView(context);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return iv;
        }

        @Override
        public void UpdateUI(Context context, int position, Banner data) {
            // The launcher icon shows while loading and on error; SOURCE caches the original
            // download on disk.
            Glide.with(context).load(data.imgUrl)
                    .placeholder(R.mipmap.ic_launcher)
                    .error(R.mipmap.ic_launcher)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(iv);
        }
    }

    private void getListData() {
        // A refresh rebuilds everything: 21 labels, the adapter cleared and refilled, and the
        // banners reloaded.
        if (isRefreshing) {
            mUsers.clear();
            mAdapter.clear();
            setList(20);
            mAdapter.addAll(mUsers);
            loadBanner();
            LogUtil.d("mUsers-------------------------------------" + mUsers.size());
            LogUtil.d("下拉刷新----------------------------------------------------");

        } else {
            setList(11);
            // Only labels beyond the adapter's current count are added, so earlier rows are not
            // repeated. After a refresh (21 labels), one load-more adds 12, giving 33.
            mAdapter.addAll(mUsers.subList(mAdapter.getCount(), mUsers.size()));
            LogUtil.d("加载更多----------------------------------------------------");

        }
        // The cap is checked after the add: 21, 33 and 45 allow more, and the third load-more
        // reaches 57 and switches the footer to no-more.
        if (mUsers != null && mUsers.size() < 50) {
            mRefreshLayout.setCanLoadMore(true);
        } else {
            mAdapter.setState(BaseRecyclerAdapter.STATE_NO_MORE, true);
            mRefreshLayout.setCanLoadMore(false);
        }

        mRefreshLayout.onComplete();
        // Cleared last so the next onLoadMore shows the loading footer.
        isRefreshing = false;
    }

    /**
     * The response body is only logged. On success the list is rebuilt from local data, and
     * onFailed ends the refresh or load without new rows.
     */
    private void requestData() {
        Request<String> request = NoHttp.createStringRequest(com.lenovo.app.Constans.BASE_URL, RequestMethod.GET);
        request(0, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                LogUtil.d("onSucceed：" + response.get());
                getListData();
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                LogUtil.d("onFailed：" + response.get());
                // Ending the refresh here stops the indicator; the rows stay as they were.
                mRefreshLayout.onComplete();
                isRefreshing = false;

            }
        });

    }
}
