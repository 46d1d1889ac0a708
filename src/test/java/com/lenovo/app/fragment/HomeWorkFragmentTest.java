/*
 * Tests MainActivity's work tab, which shows the user, today's sign status and the location fix,
 * and stores track points while the user is signed in. TestSupport.locate sets the coordinates,
 * and optionally the place name and address, of the fixes that follow. nextScan advances the main
 * looper so the next periodic fix arrives, and points counts the LocationDB rows for the user and
 * today. The sign button's state is read from the resource its drawable came from. Server-side
 * state is prepared through TestSupport before the tab opens, so the tab loads it on start.
 */
package com.lenovo.app.fragment;

import android.Manifest;
import android.os.Looper;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.TextureMapView;
import com.lenovo.app.R;
import com.lenovo.app.TestSupport;
import com.lenovo.app.activity.MainActivity;
import com.lenovo.app.base.EventBusCenter;
import com.lenovo.app.base.EventBusCode;
import com.lenovo.app.bean.CompanyBean;
import com.lenovo.app.bean.User;
import com.lenovo.app.location.BDLocationHelper;
import com.lenovo.app.store.DB.LocationDB;
import com.lenovo.app.util.AppUtil;
import com.lenovo.app.util.SharePreUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The work tab of MainActivity, with fixes from the Baidu location stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeWorkFragmentTest {
    /**
     * Holds the controller for tests that grant permissions or tear the activity down after setup;
     * the other tests keep theirs local.
     */
    private ActivityController<MainActivity> main;

    /** MainActivity's work tab; with granted, the location permissions are held before it starts. */
    public static HomeWorkFragment openTab(ActivityController<MainActivity> main, boolean granted) {
        if (granted) {
            // Granting before setup means the permission checks made during start-up find these
            // four permissions already held.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // setup() runs the full start lifecycle; the work tab is looked up by tag without any
        // radio-button click.
        return (HomeWorkFragment) main.setup().get().getSupportFragmentManager().findFragmentByTag(MainActivity.HOME_WORK);
    }

    public static String text(HomeWorkFragment tab, int id) {
        return ((TextView) tab.getView().findViewById(id)).getText().toString();
    }

    public static int button(HomeWorkFragment tab) {
        // getCreatedFromResId gives the drawable's source resource, compared with
        // R.mipmap.sign_in_button or R.mipmap.return_button.
        return shadowOf(((ImageView) tab.getView().findViewById(R.id.signStatusImage)).getDrawable()).getCreatedFromResId();
    }

    public static void tap(View view) throws Exception {
        TestSupport.nextClick();
        view.performClick();
    }

    private static void sign(HomeWorkFragment tab) throws Exception {
        tap(tab.getView().findViewById(R.id.signStatusImage));
    }

    private static int points(User user) {
        // Track points are kept per user id and per day, keyed by AppUtil's current date string.
        return LocationDB.getInstance().getLocationList(user.id, AppUtil.getCurrentYearMonthDay()).size();
    }

    /** The location stand-in's next fix, 30 s on. */
    private static void nextScan() {
        // idleFor runs every main-looper task due within that span, including the next scheduled
        // fix.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
    }

    @Test
    public void workTabShowsUserFixAndStatus() throws Exception {
        TestSupport.server();
        User user = TestSupport.loggedIn("王五");
        TestSupport.locate(39.9087, 116.4605, null, null);
        main = Robolectric.buildActivity(MainActivity.class);
        // Opened without permissions, so the activity asks for them, which is checked below.
        HomeWorkFragment tab = openTab(main, false);
        assertEquals("王五", text(tab, R.id.nameTextView));
        // Sign status and avatar load asynchronously; a RoundedBitmapDrawable means the avatar has
        // loaded.
        TestSupport.waitFor(() -> button(tab) == R.mipmap.sign_in_button
                && ((ImageView) tab.getView().findViewById(R.id.userHeadImage)).getDrawable() instanceof RoundedBitmapDrawable);

        // location permissions asked; once granted, the fix is shown (no address at first) and cached
        ShadowActivity.PermissionsRequest asked = shadowOf(main.get()).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // new int[n] is all zeros, and PERMISSION_GRANTED is 0, so every requested permission is
        // reported as granted.
        main.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        TestSupport.waitFor(() -> "暂时无法获取地址".equals(text(tab, R.id.addressTextView)));
        // The map is centred exactly on the fix's longitude (delta 0).
        assertEquals(116.4605, ((TextureMapView) tab.getView().findViewById(R.id.bmapView)).getMap().getMapStatus().target.longitude, 0);
        // The fix is cached in SharePreUtil, where the latitude is kept as a string.
        assertEquals("39.9087", SharePreUtil.getInStance().getLocation(main.get()).getLatitude());
        TestSupport.locate(39.9087, 116.4605, "国贸大厦", "北京市朝阳区建国门外大街1号");
        // A fix with a place name turns the label into "在…附近" after the next scan.
        nextScan();
        TestSupport.waitFor(() -> "在国贸大厦附近".equals(text(tab, R.id.addressTextView)));

        // signed in elsewhere: pull to refresh reloads today's status
        TestSupport.signIn(user, "3", 39.9087, 116.4605);
        // The sign-in was made on the server, not through the tab; onRefresh reloads it along with
        // the company name.
        tab.onRefresh();
        TestSupport.waitFor(() -> "今日你已签到".equals(text(tab, R.id.signTipTextView)));
        assertEquals("北京国贸会展服务有限公司", text(tab, R.id.editComp));
    }

    @Test
    public void signInNeedsCompanyAndFixThenStoresTrackPoint() throws Exception {
        TestSupport.server();
        User user = TestSupport.loggedIn("赵六");
        HomeWorkFragment tab = openTab(Robolectric.buildActivity(MainActivity.class), true);
        // With no fix yet, the tab shows "not signed in" and a location-failure toast.
        TestSupport.waitFor(() -> "今日还未签到".equals(text(tab, R.id.signTipTextView))
                && "定位失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        sign(tab);
        // With neither company nor fix, the first check met is the missing company.
        assertEquals("请选择企业对象", ShadowToast.getTextOfLatestToast());
        CompanyBean company = new CompanyBean();
        company.son_company_id = "3";
        // choose_company with son_company_id "3" sets the tab's company.
        EventBus.getDefault().post(new EventBusCenter<>(EventBusCode.choose_company, company));
        sign(tab);
        // With a company set but still no fix, a second failure toast follows.
        assertEquals("定位失败，请重试", ShadowToast.getTextOfLatestToast());

        TestSupport.locate(39.9087, 116.4605, null, null);
        nextScan();
        TestSupport.waitFor(() -> SharePreUtil.getInStance().hasLocation(tab.getActivity()));
        // No track point exists before signing in; the sign-in below stores exactly one.
        assertEquals(0, points(user));
        sign(tab);
        TestSupport.waitFor(() -> "今日你已签到".equals(text(tab, R.id.signTipTextView)));
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, points(user));
    }

    @Test
    public void eachFixWhileSignedInIsStoredOnce() throws Exception {
        TestSupport.server();
        User user = TestSupport.loggedIn("孙七");
        TestSupport.signIn(user, "1", 40.042, 116.305);
        TestSupport.locate(40.042, 116.305, null, null);
        // the work tab made a second time (as after logging out and in) shares the location client with the first
        main = Robolectric.buildActivity(MainActivity.class);
        HomeWorkFragment first = openTab(main, true);
        TestSupport.waitFor(() -> "今日你已签到".equals(text(first, R.id.signTipTextView)));
        // The first activity is fully torn down before the second is built.
        main.pause().stop().destroy();
        HomeWorkFragment tab = openTab(Robolectric.buildActivity(MainActivity.class), true);
        TestSupport.waitFor(() -> "今日你已签到".equals(text(tab, R.id.signTipTextView))
                && "暂时无法获取地址".equals(text(tab, R.id.addressTextView)));
        int before = points(user);
        nextScan();
        TestSupport.waitFor(() -> points(user) > before);
        // One scan must add exactly one point, even though two tab instances have listened for
        // fixes.
        assertEquals(before + 1, points(user));
    }

    @Test
    public void signOutSendsTodaysTrackThenSignsOut() throws Exception {
        TestSupport.server();
        User user = TestSupport.loggedIn("钱八");
        String signId = TestSupport.signIn(user, "5", 39.9834, 116.3164);
        // Sets work status 2 for this sign-in on the server, which makes the tab show the return
        // button.
        TestSupport.http("/work-data-state", "status=2&weekly=ok&images=&signId=" + signId, user.token);
        TestSupport.locate(39.9834, 116.3164, null, null);
        HomeWorkFragment tab = openTab(Robolectric.buildActivity(MainActivity.class), true);
        TestSupport.waitFor(() -> button(tab) == R.mipmap.return_button);
        nextScan();
        // At least one track point exists before signing out, and its count is kept for the check
        // below.
        TestSupport.waitFor(() -> points(user) >= 1);
        int stored = points(user);
        sign(tab);
        // Signing out resets the button to sign-in.
        TestSupport.waitFor(() -> button(tab) == R.mipmap.sign_in_button);
        assertEquals("签退成功", ShadowToast.getTextOfLatestToast());
        // The server's detail page reports the same number of track points the device stored.
        assertTrue(TestSupport.http("/html-detail?signId=" + signId, null, null).contains("轨迹点：" + stored + "个"));
    }

    @Test
    public void anotherScreenStoppingItsLocationLeavesTheTrackRecording() throws Exception {
        TestSupport.server();
        User user = TestSupport.loggedIn("李九");
        TestSupport.signIn(user, "2", 31.23, 121.47);
        TestSupport.locate(31.23, 121.47, null, null);
        HomeWorkFragment tab = openTab(Robolectric.buildActivity(MainActivity.class), true);
        TestSupport.waitFor(() -> "今日你已签到".equals(text(tab, R.id.signTipTextView)));
        // as the city picker does: locate once, then stop on the first usable fix
        BDLocationHelper[] picker = new BDLocationHelper[1];
        picker[0] = new BDLocationHelper(tab.getActivity(), new BDLocationListener() {
            public void onReceiveLocation(BDLocation location) {
                // Stops the picker's helper on its first fix.
                picker[0].stopLocation();
            }

            public void onConnectHotSpotMessage(String mac, int state) {
            }
        });
        picker[0].startLocation();
        // Two more scans must each still add a point, showing that stopping the picker's helper
        // left the tab's recording running.
        for (int scan = 0; scan < 2; scan++) {
            int before = points(user);
            nextScan();
            TestSupport.waitFor(() -> points(user) > before);
        }
    }
}
