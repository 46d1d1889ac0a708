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

    /**
     * Mounts this test's external storage. Robolectric gives each test its own folder, while AppConfig.filePath and
     * FileProvider's roots are statics kept from the first test of the JVM: point both at this test's folder.
     */
    public static void freshStorage() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        AppConfig.filePath = android.os.Environment.getExternalStorageDirectory().getPath() + "/lenovoproject/images/";
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    /** Lets the next tap pass UIUtil.isFastDoubleClick: its last tap time is static, but each test restarts the clock. */
    public static void nextClick() throws Exception {
        java.lang.reflect.Field last = com.lenovo.app.util.UIUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
    }

    /** The next activity the given one started, passing over Android's permission requests (their own activity). */
    public static android.content.Intent nextStarted(android.app.Activity activity) {
        android.content.Intent intent;
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && String.valueOf(intent.getAction()).endsWith(".REQUEST_PERMISSIONS"));
        return intent;
    }

    /**
     * Gives the device a GPS fix and the Geocoder's address there (none when place is null), as the Baidu location
     * stand-in (LenovoApplication.locationService) reads them; it reports "在" + place + "附近" and the address line.
     */
    public static void locate(double lat, double lon, String place, String addressLine) throws Exception {
        locate(lat, lon, place, addressLine, null);
    }

    /** As locate(lat, lon, place, addressLine), with the address's city (getCity of the report) too. */
    public static void locate(double lat, double lon, String place, String addressLine, String city) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setTime(System.currentTimeMillis());
        shadowOf((android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        java.util.List<android.location.Address> addresses = new java.util.ArrayList<>();
        if (place != null) {
            addresses.add(new android.location.Address(java.util.Locale.CHINA));
            addresses.get(0).setFeatureName(place);
            addresses.get(0).setAddressLine(0, addressLine);
            addresses.get(0).setLocality(city);
        }
        java.lang.reflect.Field client = com.lenovo.app.location.LocationService.class.getDeclaredField("client");
        java.lang.reflect.Field geocoder = com.baidu.location.LocationClient.class.getDeclaredField("geocoder");
        client.setAccessible(true);
        geocoder.setAccessible(true);
        Object locationClient = client.get(com.lenovo.app.LenovoApplication.getInstance().locationService);
        shadowOf((android.location.Geocoder) geocoder.get(locationClient)).setFromLocation(addresses);
    }

    private static final java.net.ProxySelector ONLINE = java.net.ProxySelector.getDefault();

    /** Takes the device off the network, every connection then going to a closed port, or back on. */
    public static void offline(boolean off) {
        java.net.ProxySelector.setDefault(!off ? ONLINE : new java.net.ProxySelector() {
            @Override
            public java.util.List<java.net.Proxy> select(java.net.URI uri) {
                return java.util.Collections.singletonList(new java.net.Proxy(java.net.Proxy.Type.HTTP,
                        new java.net.InetSocketAddress("127.0.0.1", 1)));
            }

            @Override
            public void connectFailed(java.net.URI uri, java.net.SocketAddress address, java.io.IOException e) {
            }
        });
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

    /** Signs the user in at the server, as the work tab does; returns today's signId. */
    public static String signIn(User user, String companyId, double lat, double lon) throws Exception {
        return JSON.parseObject(http("/sign", "companyId=" + companyId + "&lat=" + lat + "&lon=" + lon, user.token))
                .getJSONObject("data").getString("signId");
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
        return loggedIn(newPhone(), name);
    }

    /** As loggedIn(name), for a given phone (the seed orders belong to 13800138000). */
    public static User loggedIn(String phone, String name) throws Exception {
        http("/send-code", "phone=" + phone, null);
        JSONObject data = JSON.parseObject(http("/login", "phone=" + phone + "&code=" + codeFor(phone), null))
                .getJSONObject("data");
        if (name != null) {
            http("/save-user-info", "name=" + URLEncoder.encode(name, "UTF-8") + "&imageUrl="
                    + URLEncoder.encode(server() + "/image/avatar.png", "UTF-8"), data.getString("token"));
            data.put("is_new", "1");
            data.put("name", name);
            data.put("avatar", server() + "/image/avatar.png");
        }
        User user = data.toJavaObject(User.class);
        Context context = RuntimeEnvironment.getApplication();
        SharePreUtil.getInStance().saveUserInfo(context, user);
        SharePreUtil.getInStance().setToken(context, user.token);
        return user;
    }
}
