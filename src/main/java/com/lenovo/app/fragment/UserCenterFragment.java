package com.lenovo.app.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.lenovo.app.AppConfig;
import com.lenovo.app.R;
import com.lenovo.app.activity.SettingActivity;
import com.lenovo.app.adapter.OrdersContainerPagerAdapter;
import com.lenovo.app.base.BaseFragment;
import com.lenovo.app.base.EventBusCenter;
import com.lenovo.app.base.EventBusCode;
import com.lenovo.app.bean.User;
import com.lenovo.app.util.LogUtil;
import com.lenovo.app.util.SharePreUtil;
import com.lenovo.app.widgte.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 我
 */
public class UserCenterFragment extends BaseFragment implements View.OnClickListener {
    @Bind(R.id.settingImageView)
    ImageView settingImageView;
    @Bind(R.id.userHeadImage)
    ImageView userHeadImage;
    @Bind(R.id.userNameTextView)
    TextView userNameTextView;
    @Bind(R.id.orderTabStrip)
    PagerSlidingTabStrip orderTabStrip;
    @Bind(R.id.orderViewpager)
    ViewPager orderViewpager;

    /**
     * mTitles and mStatus are parallel by index: tab i loads status mStatus[i]. The loop runs over
     * mTitles, so mStatus must be at least as long.
     */
    private String[] mTitles = new String[]{"询价中", "全部询单"};
    private String[] mStatus = new String[]{"ing", "all"};
    private OrdersContainerPagerAdapter ordersContainerPagerAdapter;
    private List<Fragment> mFragments = new ArrayList<Fragment>();
    private int orderPosition = 0;

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    /**
     * The same login_success event also makes OrderFragment reload. Here it only updates the user info,
     * and only when the event carries a User.
     */
    @Override
    protected void onEventComming(EventBusCenter eventCenter) {
        if (null != eventCenter && eventCenter.getEvenCode() == EventBusCode.login_success && eventCenter.getData() != null) {
            User user = (User) eventCenter.getData();
            setUserInfo(user);
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_main_user_center;
    }

    @Override
    protected boolean isLoadingProgressDialog() {
        return false;
    }

    @Override
    protected void initViewsAndEvents() {
        LogUtil.d("UserCenterFragment");
        settingImageView.setOnClickListener(this);
        if (SharePreUtil.getInStance().getUserInfo(getActivity()) != null) {
            User user = SharePreUtil.getInStance().getUserInfo(getActivity());
            setUserInfo(user);
        }
        initSmarLayout();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void setUserInfo(User user) {
        userNameTextView.setText(user.name);
        try {
            LogUtil.d("avatar-->>" + user.avatar);
            // The avatar is loaded as a bitmap and drawn as a circle. Exceptions while starting
            // the load are printed, and the image stays as it was.
            // The result goes to the target's own view, which outlives the fragment's fields.
            Glide.with(getActivity()).load(user.avatar).asBitmap().centerCrop().into(new BitmapImageViewTarget(userHeadImage) {
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(view.getResources(), resource);
                    circularBitmapDrawable.setCircular(true);
                    view.setImageDrawable(circularBitmapDrawable);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initSmarLayout() {
        // mFragments is filled after the adapter is built but before the adapter is attached to
        // the ViewPager.
        // The pages live in this fragment's own manager, so a rebuilt view gets them back in its new
        // pager. They are made once: a rebuilt view reuses them.
        ordersContainerPagerAdapter = new OrdersContainerPagerAdapter(mFragments, getChildFragmentManager(), mTitles);
        for (int i = mFragments.size(); i < mTitles.length; i++) {
            // Each OrderFragment gets the tab strip so it can rewrite the tab titles with counts.
            mFragments.add(OrderFragment.newInstance(orderTabStrip, mTitles[i], mStatus[i]));
        }
        orderTabStrip.setSumWeight(2);
        orderTabStrip.setTitles(mTitles);
        orderTabStrip.setActivity(getActivity());
        orderTabStrip.setUnderlineHeight(1);
        orderViewpager.setAdapter(ordersContainerPagerAdapter);
        orderTabStrip.setViewPager(orderViewpager);

        orderTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                AppConfig.curOrderPosition = position;
                refreshSelectedFragment(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // orderPosition 0 matches the pager's initial item, so this goes through
        // refreshSelectedFragment. That call does nothing until the fragment's first load has run.
        jumpToOrder(orderPosition);
    }

    /**
     * Setting the item the pager already shows fires no onPageSelected, so that case refreshes the
     * fragment directly.
     */
    public void jumpToOrder(int position) {
        try {
            // Returns without effect before the views are bound or after they are unbound.
            if(orderViewpager == null) {
                return;
            }
            AppConfig.curOrderPosition = position;
            LogUtil.d("jumpToOrder--->>>>" + position);
            if (orderViewpager.getCurrentItem() == position) {
                refreshSelectedFragment(position);
            } else {
                orderViewpager.setCurrentItem(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the page's fragment from the list (instantiateItem before the pager's first populate
     * would add it twice) and passes it the status to load. A cast failure or an out-of-range
     * position is printed and ignored.
     */
    private void refreshSelectedFragment(int position) {
        try{
            OrderFragment orderFragment = (OrderFragment) mFragments.get(position);
            orderFragment.onPageSelected(position, mStatus[position]);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.settingImageView:
                if (getActivity() != null) {
                    Intent intent = new Intent(getActivity(), SettingActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

}
