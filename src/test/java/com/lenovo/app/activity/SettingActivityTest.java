/*
 * Checks SettingActivity's phone-support row, its title back button and logout. The first test
 * drives the runtime permission flow by hand: it reads the recorded request, feeds
 * onRequestPermissionsResult a denial and then a grant, and inspects the resulting dialog and dial
 * intent. The second test logs in through TestSupport, confirms logout in the two-button dialog,
 * and checks that the stored user and the server session are both gone.
 */
package com.lenovo.app.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lenovo.app.R;
import com.lenovo.app.TestSupport;
import com.lenovo.app.util.SharePreUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings: back, calling support with the CALL_PHONE permission, and logout.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * The one permission the call row requests, used both as the expected request and in the
     * results sent back.
     */
    private static final String[] CALL = {Manifest.permission.CALL_PHONE};

    @Test
    public void callAsksForThePermissionThenDialsAndAPermanentDenialOffersTheSettings() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.telLayout).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(setting).getLastRequestedPermission();
        // The results below are delivered with this same request code.
        assertEquals(512, asked.requestCode);
        assertArrayEquals(CALL, asked.requestedPermissions);
        // the system's permission screen opens, not yet the dialer
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(setting).getNextStartedActivity().getAction());

        // denied with "never ask again": the dialog leads to the app's settings
        setting.onRequestPermissionsResult(512, CALL, new int[]{PackageManager.PERMISSION_DENIED});
        // The latest dialog is the one raised by the denial, with the platform message view
        // holding the explanation.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("为了您能使用拨打电话功能，请开启打电话权限！",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // Granting in the shadow application first makes the app's permission state agree with the
        // grant result passed next.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CALL);
        setting.onRequestPermissionsResult(512, CALL, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent dial = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The support number travels as a tel: Uri, and ACTION_DIAL opens the dialer without
        // placing the call.
        assertEquals("tel:5550100", dial.getDataString());

        setting.findViewById(R.id.baseTitle_leftTv).performClick();
        assertTrue(setting.isFinishing());
    }

    @Test
    public void logoutAsksThenEndsTheSessionAndOpensLogin() throws Exception {
        TestSupport.server();
        String token = TestSupport.loggedIn("王五").token;
        final SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();

        // cancel keeps the user
        setting.findViewById(R.id.loginOutLayout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // dialog_leftTv is the cancel side: it dismisses the dialog and leaves the stored user in
        // place.
        dialog.findViewById(R.id.dialog_leftTv).performClick();
        assertFalse(dialog.isShowing());
        assertNotNull(SharePreUtil.getInStance().getUserInfo(setting));

        setting.findViewById(R.id.loginOutLayout).performClick();
        // The same Dialog object is shown again on the second tap, so the earlier reference is
        // still the one to click.
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dialog_rightTv).performClick();
        // Logout waits for the server's reply before finishing, so the test polls instead of
        // asserting at once.
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return setting.isFinishing();
            }
        });
        assertEquals("退出登录成功", ShadowToast.getTextOfLatestToast());
        Intent login = shadowOf(setting).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login screen is told through the SELECTED_TAB extra to return to the work tab.
        assertEquals(MainActivity.HOME_WORK, login.getStringExtra(MainActivity.SELECTED_TAB));
        assertNull(SharePreUtil.getInStance().getUserInfo(setting));
        // the server no longer takes the token
        assertEquals(-500, JSON.parseObject(TestSupport.http("/user/get_rfp_list", "page=1&status=all", token))
                .getIntValue("code"));
    }
}
