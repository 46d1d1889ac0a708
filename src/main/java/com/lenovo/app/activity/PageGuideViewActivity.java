/*
 * Runs a swipeable pager of full-screen guide images, one page per entry of GUIDE_IMAGES, and
 * shows the enter button only while the last page is selected. initViewsAndEvents wires three
 * parts in one pass: the adapter that builds the pages, the page listener that toggles the button,
 * and the button's click. EventBus and the progress dialog are both switched off for this screen.
 */
package com.lenovo.app.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lenovo.app.R;
import com.lenovo.app.base.BaseActivity;
import com.lenovo.app.base.EventBusCenter;

/**
 * Guide pages shown on the first launch of a version (LanchActivity has already stored the
 * version). The last page's button leads on through LanchActivity.redirectTo.
 */
public class PageGuideViewActivity extends BaseActivity {

    /**
     * The array's length sets both the page count and the index at which the button appears, so
     * adding an image extends both.
     */
    private static final int[] GUIDE_IMAGES = {R.mipmap.guide_page_one, R.mipmap.guide_page_two, R.mipmap.guide_page_three};

    /**
     * Kept as a field so the page listener can toggle it after setup.
     */
    private View enterButton;

    @Override
    protected boolean isBindEventBusHere() {
        // Not registered with EventBus, so onEventComming is left empty.
        return false;
    }

    @Override
    protected void onEventComming(EventBusCenter eventCenter) {

    }

    @Override
    protected boolean isShowProgress() {
        return false;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_page_guide;
    }

    @Override
    protected void initViewsAndEvents() {
        ViewPager viewPager = (ViewPager) findViewById(R.id.guide_viewPager);
        enterButton = findViewById(R.id.guide_enter_button);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return GUIDE_IMAGES.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so matching by
                // identity pairs each page with its view.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A fresh view is made for each page the pager builds, and destroyItem takes it
                // out again when the page leaves the pager's range.
                ImageView imageView = new ImageView(PageGuideViewActivity.this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageResource(GUIDE_IMAGES[position]);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With three images only position 2 makes the button visible. Only a page
                // selection changes it, so before any swipe it keeps the visibility the layout
                // gives it.
                enterButton.setVisibility(position == GUIDE_IMAGES.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
        enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LanchActivity.redirectTo(PageGuideViewActivity.this);
            }
        });
    }
}
