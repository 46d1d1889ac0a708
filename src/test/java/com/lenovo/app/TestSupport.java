package com.lenovo.app;

import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lenovo.app.bean.User;
import com.lenovo.app.util.SharePreUtil;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the stand-in server, waiting for work on other threads, and a logged-in user.
 */
public class TestSupport {
    private static final AtomicInteger PHONES = new AtomicInteger((int) (System.nanoTime() % 1000000));

    /** Starts the stand-in server once per JVM; the app reaches it through Constans.BASE_URL. */
    public static String server() {
        return server.StandInServer.start();
    }

    /** A phone number that no other test has used. */
    public static String newPhone() {
        return String.format("139%08d", PHONES.incrementAndGet() % 100000000);
    }

    /** Runs the main looper until the condition holds; HTTP and images arrive from other threads. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("condition not met in time");
            }
            Thread.sleep(10);
        }
    }

    /** A POST (form) or GET (params null) to the stand-in server, with the token if given; returns the body. */
    public static String http(String path, String params, String token) throws Exception {
        String base = server();
        HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
        if (token != null) {
            connection.setRequestProperty("Authorization", token);
        }
        if (params != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(params.getBytes("UTF-8"));
            out.close();
        }
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        in.close();
        return body.toString("UTF-8");
    }

    /** The login code that the server's outbox holds for the phone. */
    public static String codeFor(String phone) throws Exception {
        return JSON.parseObject(http("/outbox?phone=" + phone, null, null)).getJSONObject("data").getString("code");
    }

    /**
     * Logs a fresh phone in at the server and stores the user and token as the app does after login; named users
     * are marked is_new "1" through save-user-info first.
     */
    public static User loggedIn(String name) throws Exception {
        String phone = newPhone();
        http("/send-code", "phone=" + phone, null);
        JSONObject data = JSON.parseObject(http("/login", "phone=" + phone + "&code=" + codeFor(phone), null))
                .getJSONObject("data");
        if (name != null) {
            http("/save-user-info", "name=" + URLEncoder.encode(name, "UTF-8") + "&imageUrl="
                    + URLEncoder.encode(server() + "/image/avatar.png", "UTF-8"), data.getString("token"));
            data.put("is_new", "1");
            data.put("name", name);
        }
        User user = data.toJavaObject(User.class);
        Context context = RuntimeEnvironment.getApplication();
        SharePreUtil.getInStance().saveUserInfo(context, user);
        SharePreUtil.getInStance().setToken(context, user.token);
        return user;
    }
}
