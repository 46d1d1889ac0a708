/*
 * Binds a row of tappable titles to a ViewPager and draws the selection under them. setViewPager
 * registers a page listener and builds the tabs through notifyDataSetChanged, which must run after
 * a pager with an adapter is set. Tab widths are the screen width divided by the weight when one
 * is set; otherwise each tab wraps its text. The page listener stores the current position and
 * scroll offset, which onDraw reads to slide the indicator and updateTabColors reads to colour the
 * current title, then passes each callback to the optional delegate. Tapping a tab moves the pager
 * to that page.
 */
package com.lenovo.app.widgte;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovo.app.R;

/**
 * Row of tab titles bound to a ViewPager, with an indicator under the current tab and a thin line
 * along the bottom. Its first child is the LinearLayout holding one TextView per page, in page
 * order.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Sole child of the scroll view; its children are read by index as page positions in
     * updateTabColors, onDraw and onPageSelected.
     */
    private final LinearLayout mTabsContainer;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mPager;
    /**
     * Gets each pager callback after the strip has updated itself.
     */
    private ViewPager.OnPageChangeListener mDelegatePageListener;
    private String[] mTitles;
    private Activity mActivity;
    /**
     * How many tabs share the screen width; 0 lets each tab wrap its title.
     */
    private int mSumWeight = 0;
    /**
     * Raw pixels, not scaled by density, unlike mIndicatorHeight, which is 2dp: at density 3 the
     * indicator is 6 px and the default underline 2 px.
     */
    private int mUnderlineHeight = 2;
    private final int mIndicatorHeight;
    /**
     * Written only by the page listener and setViewPager; onDraw uses the position plus the
     * offset, a fraction from 0 towards the next page.
     */
    private int mCurrentPosition = 0;
    private float mCurrentPositionOffset = 0f;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the container to the strip's width when the tabs are narrower, so the bottom
        // line, drawn to the container's width, spans the whole strip.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default; without this the line and indicator would not
        // appear.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        mIndicatorHeight = (int) (2 * getResources().getDisplayMetrics().density);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Like setTitles and setActivity, takes effect only at the next notifyDataSetChanged.
     */
    public void setSumWeight(int sumWeight) {
        mSumWeight = sumWeight;
    }

    /**
     * Titles shown instead of the adapter's page titles.
     */
    public void setTitles(String[] titles) {
        mTitles = titles;
    }

    /**
     * The activity whose screen width the tabs divide.
     */
    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    /**
     * Height in pixels of the line along the bottom.
     */
    public void setUnderlineHeight(int underlineHeight) {
        mUnderlineHeight = underlineHeight;
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mDelegatePageListener = listener;
    }

    public void setViewPager(ViewPager pager) {
        mPager = pager;
        mPager.addOnPageChangeListener(new PageListener());
        // Starts from the pager's page so the first draw marks the page already showing.
        mCurrentPosition = mPager.getCurrentItem();
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the tabs from the pager's adapter.
     */
    public void notifyDataSetChanged() {
        mTabsContainer.removeAllViews();
        PagerAdapter adapter = mPager.getAdapter();
        int tabWidth = 0;
        // Example: widthPixels 1080 and weight 4 give 270 px per tab; six pages then total 1620 px
        // and the strip scrolls.
        if (mSumWeight > 0) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            if (mActivity != null) {
                dm = new DisplayMetrics();
                mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            }
            tabWidth = dm.widthPixels / mSumWeight;
        }
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            // A titles array shorter than the page count supplies the first titles and the adapter
            // the rest.
            CharSequence title = mTitles != null && i < mTitles.length ? mTitles[i] : adapter.getPageTitle(i);
            tab.setText(title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(padding, 0, padding, 0);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPager.setCurrentItem(position);
                }
            });
            // A weight larger than the screen width makes the integer division 0, which falls back
            // to WRAP_CONTENT.
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(
                    tabWidth > 0 ? tabWidth : LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Recolours the new tabs from the stored position.
        updateTabColors();
    }

    private void updateTabColors() {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            tab.setTextColor(getResources().getColor(i == mCurrentPosition ? R.color.comm_red : R.color.text_color_999999));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int tabCount = mTabsContainer.getChildCount();
        // Skipped in the layout editor preview and when there are no tabs to measure.
        if (isInEditMode() || tabCount == 0) {
            return;
        }
        int height = getHeight();
        mPaint.setColor(getResources().getColor(R.color.comm_line));
        canvas.drawRect(0, height - mUnderlineHeight, mTabsContainer.getWidth(), height, mPaint);

        // The indicator slides from the current tab towards the next one while paging.
        View currentTab = mTabsContainer.getChildAt(Math.min(mCurrentPosition, tabCount - 1));
        float left = currentTab.getLeft();
        float right = currentTab.getRight();
        // The last tab has no next tab, so its offset is ignored. Example: offset 0.25, current
        // tab 0 to 200, next tab 200 to 500 gives left 50 and right 275.
        if (mCurrentPositionOffset > 0f && mCurrentPosition < tabCount - 1) {
            View nextTab = mTabsContainer.getChildAt(mCurrentPosition + 1);
            left = mCurrentPositionOffset * nextTab.getLeft() + (1f - mCurrentPositionOffset) * left;
            right = mCurrentPositionOffset * nextTab.getRight() + (1f - mCurrentPositionOffset) * right;
        }
        mPaint.setColor(getResources().getColor(R.color.comm_red));
        canvas.drawRect(left, height - mIndicatorHeight, right, height, mPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Colours are left alone here; only a selection changes them.
            mCurrentPosition = position;
            mCurrentPositionOffset = positionOffset;
            invalidate();
            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            mCurrentPosition = position;
            mCurrentPositionOffset = 0f;
            updateTabColors();
            // Keeps the selected tab in view when the tabs are wider than the strip.
            View tab = mTabsContainer.getChildAt(position);
            // Null when the pager reports a position past the built tabs.
            if (tab != null) {
                // Example: strip 720 wide, tab at 900 and 200 wide scrolls to 900 - 260 = 640; the
                // scroll view clamps targets outside its range, such as negatives near the first
                // tab.
                smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
            }
            invalidate();
            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageScrollStateChanged(state);
            }
        }
    }
}
