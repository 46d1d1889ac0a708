/*
 * Runs TestActivity, a list whose row 0 is a banner, against the local server, and reuses
 * OrderActivityTest's helpers because its rows page the same 21 + 12 way. bannersAreShownAndTapped
 * finds the ConvenientBanner's ViewPager in row 0, clicks each page it holds, and compares the
 * collected toasts. The second test turns the network off through TestSupport.offline and checks
 * only that the refresh spinner stops.
 */
package com.lenovo.app.activity;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.lenovo.app.R;
import com.lenovo.app.TestSupport;
import com.lenovo.app.base.BaseRecyclerAdapter;
import com.lenovo.app.widgte.RecyclerRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Set;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The demo list with a banner header shows its two banners (a tap toasts the page, they turn every 4 s)
 * above 21 rows, pages like the order list, and a refresh brings the banners back.
 */
@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    private static ViewPager bannersAreShownAndTapped(TestActivity activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        ConvenientBanner banner = (ConvenientBanner) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.convenientBanner);
        ViewPager pager = banner.getViewPager();
        assertEquals(2, pager.getAdapter().getCount());
        // A sorted set, because the pager's children need not be in page order. Only the two texts
        // are compared.
        Set<String> toasts = new TreeSet<>();
        // Only pages the ViewPager has created as children are clicked. With two pages, both exist
        // next to each other.
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
            toasts.add(ShadowToast.getTextOfLatestToast());
        }
        assertEquals("[您点击了第0项banner, 您点击了第1项banner]", toasts.toString());
        return pager;
    }

    @Test
    public void bannersRowsPagingAndRefresh() throws Exception {
        TestSupport.server();
        TestSupport.loggedIn(null);
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        OrderActivityTest.waitForRows((BaseRecyclerAdapter) list.getAdapter(), 21);
        // Position 1 is the first data row, labelled 0, because the banner takes position 0.
        assertEquals("0", OrderActivityTest.text(list, 1, R.id.textView));
        ViewPager pager = bannersAreShownAndTapped(activity);
        // Four seconds is one turn of the banner, which moves it from page 0 to page 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertEquals(1, pager.getCurrentItem());

        OrderActivityTest.pageToTheEndAndRefresh(activity);
        // Paging scrolled the banner row away, so it must be laid out again, or
        // findViewHolderForAdapterPosition(0) would return null.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        bannersAreShownAndTapped(activity);
    }

    @Test
    public void aFailedRefreshEnds() throws Exception {
        TestSupport.offline(true);
        try {
            TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
            RecyclerRefreshLayout refresh = (RecyclerRefreshLayout) activity.findViewById(R.id.refreshLayout);
            // Passes only if a failed load also clears the refreshing state. No rows are checked.
            TestSupport.waitFor(() -> !refresh.isRefreshing());
        } finally {
            // Turns the network back on even if the wait failed, so later tests are not left
            // offline.
            TestSupport.offline(false);
        }
    }
}
