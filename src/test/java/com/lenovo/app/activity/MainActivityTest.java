/*
 * Drives MainActivity under Robolectric against the local HTTP server from TestSupport.server(),
 * covering the version-check prompt, the download it starts, and leaving with back. Each test
 * first starts the server and a logged-in user, then builds the activity. updateDialog() picks the
 * update prompt out of the dialogs Robolectric has recorded. Two tests call the private
 * checkUpdate(BaseActivity, AppVersion) by reflection to replay a check with an edited AppVersion.
 * The download proceeds while the test thread sleeps, so the tests poll with TestSupport.waitFor
 * and advance the paused main looper with idleFor so posted work runs.
 */
package com.lenovo.app.activity;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lenovo.app.R;
import com.lenovo.app.TestSupport;
import com.lenovo.app.base.BaseActivity;
import com.lenovo.app.bean.AppVersion;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The update check when MainActivity starts, and leaving the app with back twice.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The shown dialog that holds the update text, or null. */
    private static Dialog updateDialog() {
        // ShadowDialog's list can hold dialogs that were later dismissed, so both isShowing and
        // the presence of dialog_content are checked. Other dialogs are skipped.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.dialog_content) != null) {
                return dialog;
            }
        }
        // Null means no update prompt is up, which the equal-version test asserts.
        return null;
    }

    /**
     * The server offers a newer version than the installed one. Accepting the prompt must close it
     * without finishing the activity, write the apk under winebuyer on external storage, leave one
     * completed-download notification with a content intent, and start an ACTION_VIEW install
     * intent.
     */
    @Test
    public void newerVersionAsksThenDownloadsAndOpensTheInstaller() throws Exception {
        TestSupport.server();
        TestSupport.loggedIn("赵六");
        TestSupport.freshStorage();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitFor(() -> updateDialog() != null);
        Dialog dialog = updateDialog();
        assertEquals("更新内容：\n1. 新增场地搜索\n2. 修复已知问题",
                ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());

        dialog.findViewById(R.id.dialog_okTv).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
        // the stand-in apk is small: its download ends before the first progress tick
        File apk = new File(Environment.getExternalStorageDirectory(), "winebuyer/lenovo-1.1.apk");
        // Polls the real file for up to 5 seconds of wall time, because the bytes are written
        // outside the main looper and idling it would not speed them up.
        for (long end = System.currentTimeMillis() + 5000; apk.length() == 0 && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
        // A non-zero length only shows the write has begun, so 200 ms more gives it time to
        // finish.
        Thread.sleep(200);
        Intent[] install = new Intent[1];
        // Each pass advances the main looper by a second so completion work runs, then drains
        // every started intent. It keeps the latest ACTION_VIEW one, so other started activities
        // neither end nor spoil the wait.
        TestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            for (Intent next; (next = TestSupport.nextStarted(main)) != null; ) {
                install[0] = Intent.ACTION_VIEW.equals(next.getAction()) ? next : install[0];
            }
            return install[0] != null;
        });
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The apk is handed over as a content Uri through the app's provider, which is why the
        // read-permission grant is checked next.
        assertEquals("content://com.lenovo.app.provider/external/winebuyer/lenovo-1.1.apk", install[0].getDataString());
        assertTrue((install[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(apk.length() > 0);
        NotificationManager manager = main.getSystemService(NotificationManager.class);
        // Exactly one notification remains, so completion leaves no separate progress entry
        // behind.
        assertEquals(1, shadowOf(manager).size());
        Notification done = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(main.getString(R.string.notification_download_progress_complete), shadowOf(done).getContentText());
        assertTrue(done.contentIntent != null);
    }

    /**
     * A 404 must end in a failure notification the user can dismiss, and a body with no
     * Content-Length must still reach the installer.
     */
    @Test
    public void aFailedDownloadEndsWithANoticeAndOneWithoutLengthInstalls() throws Exception {
        TestSupport.server();
        TestSupport.loggedIn("吴九");
        TestSupport.freshStorage();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitFor(() -> updateDialog() != null);
        // Dismisses the startup prompt, so the next updateDialog() call can only find the one
        // raised by the reflective checkUpdate.
        updateDialog().findViewById(R.id.dialog_cancelTv).performClick();
        // Fetches the same version record the app received at startup, so the replayed check
        // differs from the server's only in the edited URL.
        AppVersion version = JSON.parseObject(TestSupport.http("/place/appversion", "", null))
                .getJSONObject("data").toJavaObject(AppVersion.class);
        Method checkUpdate = MainActivity.class.getDeclaredMethod("checkUpdate", BaseActivity.class, AppVersion.class);
        checkUpdate.setAccessible(true);
        NotificationManager manager = main.getSystemService(NotificationManager.class);
        version.http_url += ".missing"; // 404
        // The activity is passed twice: as the receiver and as the BaseActivity argument.
        checkUpdate.invoke(main, main, version);
        updateDialog().findViewById(R.id.dialog_okTv).performClick();
        TestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // Waits until the only notification shows the failure text. The flag check after it
            // shows that the failed notification is not left ongoing.
            return shadowOf(manager).size() == 1
                    && "下载失败".equals(String.valueOf(shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentText()));
        });
        assertEquals(0, shadowOf(manager).getAllNotifications().get(0).flags & Notification.FLAG_ONGOING_EVENT);

        // a body sent chunked: no content length
        HttpServer chunked = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        chunked.createContext("/", exchange -> {
            // A length of 0 makes the JDK server send the body chunked, so the client gets no
            // Content-Length and cannot work out a percentage.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write("PK".getBytes());
            exchange.close();
        });
        chunked.start();
        try {
            version.http_url = "http://127.0.0.1:" + chunked.getAddress().getPort() + "/lenovo-1.1.apk";
            checkUpdate.invoke(main, main, version);
            updateDialog().findViewById(R.id.dialog_okTv).performClick();
            TestSupport.waitFor(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                Intent next = TestSupport.nextStarted(main);
                return next != null && Intent.ACTION_VIEW.equals(next.getAction());
            });
        } finally {
            // stop(0) closes the server at once, even when the wait above failed.
            chunked.stop(0);
        }
    }

    /**
     * With the installed version code equal to the server's, no prompt may appear. One higher with
     * is_forced_updating set must finish the activity when the user cancels.
     */
    @Test
    public void equalVersionShowsNothingAndAForcedUpdateExits() throws Exception {
        TestSupport.server();
        TestSupport.loggedIn("孙七");
        AppVersion version = JSON.parseObject(TestSupport.http("/place/appversion", "", null))
                .getJSONObject("data").toJavaObject(AppVersion.class);
        // Sets versionCode in Robolectric's package manager to the server's, so the app compares
        // equal versions.
        PackageInfo installed = shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.lenovo.app");
        installed.versionCode = version.version_code;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Method checkUpdate = MainActivity.class.getDeclaredMethod("checkUpdate", BaseActivity.class, AppVersion.class);
        checkUpdate.setAccessible(true);
        checkUpdate.invoke(main, main, version);
        assertNull(updateDialog());

        // With the installed code at N, N+1 is newer, so this check shows the prompt, and 1 marks
        // the update as forced.
        version.version_code++;
        version.is_forced_updating = 1;
        checkUpdate.invoke(main, main, version);
        updateDialog().findViewById(R.id.dialog_cancelTv).performClick();
        assertNull(updateDialog());
        assertTrue(main.isFinishing());
    }

    /**
     * The first back shows the exit toast. A second press 2.1 s later falls outside the window and
     * only counts as a first press again. A third press 1.5 s after that falls inside the window
     * and finishes every open activity, including the earlier LoginActivity.
     */
    @Test
    public void backTwiceWithinTwoSecondsFinishesEveryActivity() throws Exception {
        TestSupport.server();
        TestSupport.loggedIn("周八");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        assertEquals(main.getString(R.string.app_exit), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        // 1500 ms is inside the two-second window opened by the previous press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertTrue(login.isFinishing());

        // Two quick presses on LoginActivity finish it and also the WebViewActivity created after
        // it, so the rule is not tied to MainActivity.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        again.onBackPressed();
        assertFalse(again.isFinishing());
        again.onBackPressed();
        assertTrue(again.isFinishing());
        assertTrue(page.isFinishing());
    }
}
