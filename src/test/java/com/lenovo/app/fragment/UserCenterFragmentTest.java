/*
 * Tests MainActivity's user-center tab. It covers the header, two order pages in a ViewPager with
 * counts on the tab strip, and paging of the all-orders list. It also covers the empty state and
 * its link to the find-site tab, handling of a token the server rejects, and the order pages
 * surviving a rebuilt view or activity. Helpers reach the pages through the pager's
 * FragmentPagerAdapter and the strip's first child. started() skips intents for other screens, and
 * row counts allow for one footer row.
 */
package com.lenovo.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lenovo.app.R;
import com.lenovo.app.TestSupport;
import com.lenovo.app.activity.LoginActivity;
import com.lenovo.app.activity.MainActivity;
import com.lenovo.app.activity.OrderDetailActivity;
import com.lenovo.app.activity.SettingActivity;
import com.lenovo.app.base.EventBusCenter;
import com.lenovo.app.base.EventBusCode;
import com.lenovo.app.bean.User;
import com.lenovo.app.util.SharePreUtil;
import com.lenovo.app.widgte.RecyclerRefreshLayout;

import org.greenrobot.eventbus.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The "我的" tab of MainActivity, its two order tabs and where they lead.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCenterFragmentTest {

    /** Opens MainActivity and taps the user-center radio button; returns the user center's view. */
    private static View openUserCenter(MainActivity main) {
        main.findViewById(R.id.rbUserCenter).performClick();
        // Idling runs the transaction that shows the user-center fragment, so its view exists.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentByTag(MainActivity.USER_CENTER).getView();
    }

    private static View page(View center, int position) {
        ViewPager pager = (ViewPager) center.findViewById(R.id.orderViewpager);
        // Position 0 is the inquiring-orders page and position 1 the all-orders page, as the strip
        // counts below show.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    private static TextView tab(View center, int position) {
        // The strip's first child holds one TextView per tab, in page order.
        return (TextView) ((ViewGroup) ((ViewGroup) center.findViewById(R.id.orderTabStrip)).getChildAt(0)).getChildAt(position);
    }

    /** The intent that started cls, passing over others (the update check may open its own screens). */
    private static Intent started(Activity activity, Class<?> cls) {
        // Pops started intents until one targets cls; the skipped ones are consumed, and null
        // means the queue ran out.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && cls.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    /**
     * Condition for waitFor: rows(all, 10) holds once the adapter reports 11 items.
     */
    private static Callable<Boolean> rows(final RecyclerView list, final int count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // the adapter adds one footer row
                return list.getAdapter() != null && list.getAdapter().getItemCount() == count + 1;
            }
        };
    }

    @Test
    public void ordersLoadPerTabWithCountsAndPagingAndLeadToDetailAndSettings() throws Exception {
        TestSupport.server();
        TestSupport.loggedIn("13800138000", "王磊");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View center = openUserCenter(main);
        assertEquals("王磊", ((TextView) center.findViewById(R.id.userNameTextView)).getText().toString());
        final ImageView head = (ImageView) center.findViewById(R.id.userHeadImage);
        // Waits until the avatar has loaded and the all-orders tab shows its count of 12.
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return head.getDrawable() instanceof RoundedBitmapDrawable
                        && "全部询单(12)".equals(tab(center, 1).getText().toString());
            }
        });
        assertEquals("询价中(4)", tab(center, 0).getText().toString());
        RecyclerView inquiries = (RecyclerView) page(center, 0).findViewById(R.id.recyclerView);
        TestSupport.waitFor(rows(inquiries, 4));

        // the second tab loads all orders, ten to a page; scrolling to the end loads the rest
        tab(center, 1).performClick();
        final RecyclerView all = (RecyclerView) page(center, 1).findViewById(R.id.recyclerView);
        TestSupport.waitFor(rows(all, 10));
        // A scroll far past the end reaches the last row, which loads the second page of 2 orders.
        all.scrollBy(0, 100000);
        TestSupport.waitFor(rows(all, 12));

        // the first row of the second page, shown where the footer was
        all.findViewHolderForAdapterPosition(10).itemView.performClick();
        assertEquals("RFP2017071502", started(main, OrderDetailActivity.class).getStringExtra("rfp_nu"));

        center.findViewById(R.id.settingImageView).performClick();
        assertNotNull(started(main, SettingActivity.class));
    }

    @Test
    public void emptyListLeadsToFindSiteAndALostLoginToLogin() throws Exception {
        TestSupport.server();
        TestSupport.loggedIn("李四");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        final View center = openUserCenter(main);
        final View empty = page(center, 0).findViewById(R.id.emptyLayout);
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return empty.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("询价中(0)", tab(center, 0).getText().toString());
        // With no orders, the list is hidden and the empty layout is shown instead.
        assertEquals(View.GONE, page(center, 0).findViewById(R.id.recyclerView).getVisibility());
        page(center, 0).findViewById(R.id.findSiteText).performClick();
        // MainActivity is singleTask: the intent comes back to it, which shows the find-site tab
        controller.newIntent(started(main, MainActivity.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(MainActivity.FIND_SITE).isVisible());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(MainActivity.USER_CENTER).isHidden());
        assertTrue(((RadioButton) main.findViewById(R.id.rbFindSite)).isChecked());

        // a token the server no longer knows: the user is cleared and the login screen opens
        String token = TestSupport.loggedIn("王五").token;
        // The server logs this token out, so the locally stored user now holds a token the server
        // rejects.
        TestSupport.http("/place/login_out", "", token);
        final MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        openUserCenter(again);
        // The order load is asynchronous, so the test polls until the rejection has started
        // LoginActivity.
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return started(again, LoginActivity.class) != null;
            }
        });
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertNull(SharePreUtil.getInStance().getUserInfo(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void rebuiltViewsAndActivityKeepTheOrderTabsAndALateAvatarIsDropped() throws Exception {
        TestSupport.server();
        TestSupport.loggedIn("13800138000", "王磊");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        openUserCenter(controller.get());
        // the view rebuilt for the same fragment: its two pages sit in the new pager and count in the new strip
        FragmentManager fm = controller.get().getSupportFragmentManager();
        Fragment center = fm.findFragmentByTag(MainActivity.USER_CENTER);
        // Detach and attach destroy and rebuild the fragment's view but keep the fragment, and
        // commitNow applies each step at once.
        fm.beginTransaction().detach(center).commitNow();
        fm.beginTransaction().attach(center).commitNow();
        final View view = center.getView();
        ViewPager pager = (ViewPager) view.findViewById(R.id.orderViewpager);
        assertEquals(2, pager.getAdapter().getCount());
        ((RecyclerRefreshLayout) page(view, 0).findViewById(R.id.refreshLayout)).onRefresh();
        TestSupport.waitFor(() -> "询价中(4)".equals(tab(view, 0).getText().toString()));
        // The page's view must be a child of the new pager.
        assertSame(pager, page(view, 0).getParent());

        // the activity rebuilt: the restored pages keep their status and strip
        controller.recreate();
        center = controller.get().getSupportFragmentManager().findFragmentByTag(MainActivity.USER_CENTER);
        final View restored = center.getView();
        RecyclerView inquiries = (RecyclerView) center.getChildFragmentManager().getFragments().get(0).getView()
                .findViewById(R.id.recyclerView);
        TestSupport.waitFor(rows(inquiries, 4));
        assertEquals("询价中(4)", tab(restored, 0).getText().toString());

        // an avatar that arrives after the fragment is gone is dropped
        User user = SharePreUtil.getInStance().getUserInfo(controller.get());
        user.avatar = TestSupport.server() + "/image/late.png";
        // login_success carries a new avatar URL; the fragment is removed right after, before the
        // image can arrive.
        EventBus.getDefault().post(new EventBusCenter<User>(EventBusCode.login_success, user));
        controller.get().getSupportFragmentManager().beginTransaction().remove(center).commitNow();
        final long end = System.currentTimeMillis() + 2000;
        // No assertion follows: the two-second wait only gives the late avatar time to arrive
        // while the test is still running.
        TestSupport.waitFor(() -> System.currentTimeMillis() > end);
        controller.destroy();
    }
}
