/*
 * Tests where launching leads. launchAndWait builds LanchActivity, advances the main looper's
 * clock by the given milliseconds, checks that the screen finished and returns the intent it
 * started. The first test relies on state carried between launches within one test: the stored
 * version after the guide, then a logged-in user. The second checks that the guide shows its enter
 * button only on the last page.
 */
package com.lenovo.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lenovo.app.R;
import com.lenovo.app.TestSupport;
import com.lenovo.app.util.SharePreUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launch screen and the guide lead to the right screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private Intent launchAndWait(long millis) {
        Activity launch = Robolectric.buildActivity(LanchActivity.class).setup().get();
        // Advancing the fake clock runs the delayed tasks that fall due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        assertTrue(launch.isFinishing());
        return shadowOf(launch).getNextStartedActivity();
    }

    @Test
    public void freshInstallOpensTheGuideOnceThenLoginOrMain() throws Exception {
        // A fresh install with no stored version routes to the guide within 3000 ms.
        assertEquals(PageGuideViewActivity.class.getName(), launchAndWait(3000).getComponent().getClassName());
        // the version is stored: the next launch waits for the splash and, with no user, opens the login
        assertEquals(LoginActivity.class.getName(), launchAndWait(4000).getComponent().getClassName());

        TestSupport.server();
        TestSupport.loggedIn("张三");
        // A named user from loggedIn is stored with is_new "1", so launch opens MainActivity on
        // the work tab.
        Intent main = launchAndWait(4000);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(MainActivity.HOME_WORK, main.getStringExtra(MainActivity.SELECTED_TAB));

        // back during the splash: nothing opens after the screen has closed
        ActivityController<LanchActivity> back = Robolectric.buildActivity(LanchActivity.class).setup();
        // Back is pressed and the screen is destroyed before the splash delay ends. The 4000 ms
        // advance then checks that no delayed start fires.
        back.get().onBackPressed();
        back.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        // nextStarted skips permission-request activities, so null means the screen opened none of
        // its own.
        assertNull(TestSupport.nextStarted(back.get()));
    }

    @Test
    public void guideLeadsOnFromItsLastPage() {
        // With no user stored, the guide's button leads to login.
        SharePreUtil.getInStance().clearUserInfo(RuntimeEnvironment.getApplication());
        PageGuideViewActivity guide = Robolectric.buildActivity(PageGuideViewActivity.class).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_viewPager);
        View enter = guide.findViewById(R.id.guide_enter_button);
        assertEquals(View.GONE, enter.getVisibility());
        // Jumping straight to the last page is enough to show the enter button, without any
        // swipes.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();
        assertTrue(guide.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }
}
