/*
 * Tests LoginActivity against the test server. typeAndLogin builds a fresh screen, fills in the
 * phone and code, gives the code field focus and taps login. logIn gets a real code through
 * send-code and the outbox, logs in through the screen, waits for it to finish and returns the
 * screen it opened. The test instance is an EventBus subscriber, registered only around the first
 * successful login, so events holds that login's post alone. The tests cover send-code checks and
 * its countdown, routing new and known users, and the session cookie NoHttp keeps and drops on
 * logout.
 */
package com.lenovo.app.activity;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.lenovo.app.Constans;
import com.lenovo.app.R;
import com.lenovo.app.TestSupport;
import com.lenovo.app.base.EventBusCenter;
import com.lenovo.app.base.EventBusCode;
import com.lenovo.app.bean.User;
import com.lenovo.app.net.CallServerUtil;
import com.lenovo.app.net.HttpListener;
import com.lenovo.app.util.SharePreUtil;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpCookie;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The login code, logging in, and the session cookie that login sets.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Filled on the posting thread by onEvent, and only while this instance is registered.
     */
    private final List<EventBusCenter> events = new ArrayList<>();

    @Subscribe
    public void onEvent(EventBusCenter event) {
        events.add(event);
    }

    private LoginActivity typeAndLogin(String phone, String code) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.editPhone)).setText(phone);
        EditText codeField = (EditText) login.findViewById(R.id.editCode);
        shadowOf(login).setCurrentFocus(codeField); // the user typed here; Robolectric reports only a focus it is given
        codeField.setText(code);
        login.findViewById(R.id.loginButton).performClick();
        return login;
    }

    /** Logs the phone in through the login screen and returns the screen it opened. */
    private Intent logIn(String phone) throws Exception {
        // The code must be sent before codeFor can read it from the server's outbox.
        TestSupport.http("/send-code", "phone=" + phone, null);
        final LoginActivity login = typeAndLogin(phone, TestSupport.codeFor(phone));
        TestSupport.waitFor(() -> login.isFinishing());
        return shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void sendCodeChecksThePhoneThenSendsAndCountsDown() throws Exception {
        TestSupport.server();
        // Clears the static last-click time so the first tap isn't dropped as a double click.
        TestSupport.nextClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = (EditText) login.findViewById(R.id.editPhone);
        final TextView sendCode = (TextView) login.findViewById(R.id.sendCode);
        sendCode.performClick();
        assertEquals(login.getString(R.string.empty_phone), ShadowToast.getTextOfLatestToast());
        // This 11-digit number fails the format check, which the toast below shows.
        phone.setText("12345678901");
        sendCode.performClick();
        assertEquals("手机号码格式错误", ShadowToast.getTextOfLatestToast());

        String number = TestSupport.newPhone();
        phone.setText(number);
        sendCode.performClick();
        // The countdown starts only after the server replies, so the test waits for the text to
        // show 60.
        TestSupport.waitFor(() -> "重新发送（60）".equals(sendCode.getText().toString()));
        assertFalse(sendCode.isEnabled());
        // The countdown ticks on the main looper: one second of fake time takes it from 60 to 59.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("重新发送（59）", sendCode.getText().toString());
        // The code the server generated for this phone has 6 digits.
        assertEquals(6, TestSupport.codeFor(number).length());
    }

    @Test
    public void loginOpensAuthForANewUserAndTheWorkTabForAKnownOne() throws Exception {
        TestSupport.server();
        String phone = TestSupport.newPhone();
        TestSupport.http("/send-code", "phone=" + phone, null);
        // An empty code is caught on the screen with the resource toast.
        LoginActivity login = typeAndLogin(phone, "");
        assertEquals(login.getString(R.string.empty_code), ShadowToast.getTextOfLatestToast());
        final LoginActivity wrong = typeAndLogin(phone, "000000");
        // A wrong code is rejected by the server, so its toast arrives asynchronously and the
        // screen stays open.
        TestSupport.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(wrong.isFinishing());

        EventBus.getDefault().register(this);
        try {
            // A fresh phone logs in with is_new "0", which routes to the profile screen.
            assertEquals(AuthUserInfoActivity.class.getName(), logIn(phone).getComponent().getClassName());
        } finally {
            EventBus.getDefault().unregister(this);
        }
        User user = SharePreUtil.getInStance().getUserInfo(RuntimeEnvironment.getApplication());
        assertEquals("0", user.is_new);
        assertEquals(user.token, SharePreUtil.getInStance().getToken(RuntimeEnvironment.getApplication()));
        // Exactly one post: login_success, carrying the same user id that was stored.
        assertEquals(1, events.size());
        assertEquals(EventBusCode.login_success, events.get(0).getEvenCode());
        assertEquals(user.id, ((User) events.get(0).getData()).id);

        // save-user-info with a name and an empty image URL marks the user known, so the next
        // login routes to the work tab with is_new "1".
        TestSupport.http("/save-user-info", "name=Wang&imageUrl=", user.token);
        Intent main = logIn(phone);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(MainActivity.HOME_WORK, main.getStringExtra(MainActivity.SELECTED_TAB));
        assertEquals("1", SharePreUtil.getInStance().getUserInfo(RuntimeEnvironment.getApplication()).is_new);
    }

    @Test
    public void sessionCookieIsKeptLongAndItsRemovalClearsTheUser() throws Exception {
        TestSupport.server();
        logIn(TestSupport.newPhone());
        List<HttpCookie> cookies = NoHttp.getConfig().getCookieStore().getCookies();
        // Login leaves exactly one cookie in NoHttp's store.
        assertEquals(1, cookies.size());
        assertEquals("ci_session", cookies.get(0).getName());
        // 100L keeps the product in long: 100*365*24*3600 is 3,153,600,000, which is past
        // Integer.MAX_VALUE (2,147,483,647).
        assertTrue(cookies.get(0).getMaxAge() >= 100L * 365 * 24 * 3600); // the server gave 7 days

        final boolean[] done = {false};
        // The logout POST goes through the app's own request queue with what 0, so its cookie and
        // user handling apply.
        CallServerUtil.getInstance().add(0, NoHttp.createStringRequest(Constans.APP_LOGIN_OUT, RequestMethod.POST),
                new HttpListener<String>() {
                    @Override
                    public void onSucceed(int what, Response<String> response) {
                        done[0] = true;
                    }

                    @Override
                    public void onFailed(int what, Response<String> response) {
                    }
                });
        // onFailed does nothing, so a failed logout only ends when waitFor times out after 15 s.
        TestSupport.waitFor(() -> done[0]);
        assertTrue(NoHttp.getConfig().getCookieStore().getCookies().isEmpty());
        // Once the session cookie is removed, the stored user is cleared and getUserInfo returns
        // null.
        assertNull(SharePreUtil.getInStance().getUserInfo(RuntimeEnvironment.getApplication()));
    }
}
