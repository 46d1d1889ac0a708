// Stand-in for NoHttp 1.1's API (com.yanzhenjie.nohttp.cookie), written for this project.
package com.yanzhenjie.nohttp.cookie;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * Keeps the cookies that responses set, persisted in the app's private SharedPreferences, so a new
 * store (after a restart) still sends them. Expired cookies are removed when the store is read.
 */
public class DBCookieStore implements CookieStore {
    private static final String PREFERENCES_NAME = "nohttp_cookie";

    /**
     * Told of every cookie saved (before it is stored, so changes made to it are kept) and of every
     * cookie removed.
     */
    public interface CookieStoreListener {
        void onSaveCookie(URI uri, HttpCookie cookie);

        void onRemoveCookie(URI uri, HttpCookie cookie);
    }

    private final SharedPreferences preferences;
    private final Map<String, URI> uris = new LinkedHashMap<>();
    private final Map<String, HttpCookie> cookies = new LinkedHashMap<>();
    private boolean enable = true;
    private CookieStoreListener listener;

    public DBCookieStore(Context context) {
        // This stub saves cookies in a private SharedPreferences file, while the library's
        // DBCookieStore keeps them in a SQLite database; in both cases they are still there after
        // a restart.
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            try {
                JSONObject json = new JSONObject(String.valueOf(entry.getValue()));
                HttpCookie cookie = new HttpCookie(json.getString("name"), json.optString("value"));
                cookie.setDomain(json.getString("domain"));
                cookie.setPath(json.getString("path"));
                cookie.setSecure(json.getBoolean("secure"));
                long expiry = json.getLong("expiry");
                cookie.setMaxAge(expiry < 0 ? -1 : Math.max(0, (expiry - now) / 1000));
                uris.put(entry.getKey(), new URI(json.getString("uri")));
                cookies.put(entry.getKey(), cookie);
            } catch (JSONException | URISyntaxException | IllegalArgumentException e) {
                // An unreadable entry is skipped.
            }
        }
    }

    /**
     * A disabled store neither keeps nor sends cookies.
     */
    public synchronized DBCookieStore setEnable(boolean enable) {
        this.enable = enable;
        return this;
    }

    public synchronized DBCookieStore setCookieStoreListener(CookieStoreListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Stores a cookie a response from uri set. A cookie that arrives already expired (Max-Age=0 or an
     * Expires in the past) removes the stored one of the same name, domain and path.
     */
    @Override
    public synchronized void add(URI uri, HttpCookie cookie) {
        if (!enable || cookie == null) {
            return;
        }
        if (cookie.getDomain() == null) {
            cookie.setDomain(uri.getHost());
        }
        if (cookie.getPath() == null) {
            String path = uri.getPath();
            int slash = path == null ? -1 : path.lastIndexOf('/');
            cookie.setPath(slash <= 0 ? "/" : path.substring(0, slash));
        }
        if (cookie.hasExpired()) {
            if (cookies.containsKey(key(cookie))) {
                removeEntry(key(cookie));
            }
            return;
        }
        if (listener != null) {
            listener.onSaveCookie(uri, cookie);
        }
        String key = key(cookie);
        uris.put(key, uri);
        cookies.put(key, cookie);
        long maxAge = cookie.getMaxAge();
        long now = System.currentTimeMillis();
        long expiry = maxAge < 0 ? -1 : maxAge > (Long.MAX_VALUE - now) / 1000 ? Long.MAX_VALUE : now + maxAge * 1000;
        try {
            JSONObject json = new JSONObject();
            json.put("uri", uri.toString());
            json.put("name", cookie.getName());
            json.put("value", cookie.getValue());
            json.put("domain", cookie.getDomain());
            json.put("path", cookie.getPath());
            json.put("secure", cookie.getSecure());
            json.put("expiry", expiry);
            preferences.edit().putString(key, json.toString()).apply();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The unexpired cookies for uri's host and path (secure ones only over https).
     */
    @Override
    public synchronized List<HttpCookie> get(URI uri) {
        removeExpired();
        List<HttpCookie> result = new ArrayList<>();
        String host = uri.getHost();
        if (!enable || host == null) {
            return result;
        }
        host = host.toLowerCase();
        String path = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();
        boolean https = "https".equalsIgnoreCase(uri.getScheme());
        for (HttpCookie cookie : cookies.values()) {
            String domain = cookie.getDomain().startsWith(".") ? cookie.getDomain().substring(1) : cookie.getDomain();
            boolean domainMatches = host.equals(domain) || host.endsWith("." + domain);
            if (domainMatches && path.startsWith(cookie.getPath()) && (https || !cookie.getSecure())) {
                result.add(cookie);
            }
        }
        return result;
    }

    @Override
    public synchronized List<HttpCookie> getCookies() {
        removeExpired();
        return new ArrayList<>(cookies.values());
    }

    @Override
    public synchronized List<URI> getURIs() {
        removeExpired();
        return new ArrayList<>(new LinkedHashSet<>(uris.values()));
    }

    @Override
    public synchronized boolean remove(URI uri, HttpCookie cookie) {
        if (cookie.getDomain() == null || cookie.getPath() == null || !cookies.containsKey(key(cookie))) {
            return false;
        }
        removeEntry(key(cookie));
        return true;
    }

    @Override
    public synchronized boolean removeAll() {
        List<String> keys = new ArrayList<>(cookies.keySet());
        for (String key : keys) {
            removeEntry(key);
        }
        return !keys.isEmpty();
    }

    private void removeExpired() {
        List<String> expired = new ArrayList<>();
        for (Map.Entry<String, HttpCookie> entry : cookies.entrySet()) {
            if (entry.getValue().hasExpired()) {
                expired.add(entry.getKey());
            }
        }
        for (String key : expired) {
            removeEntry(key);
        }
    }

    private void removeEntry(String key) {
        URI uri = uris.remove(key);
        HttpCookie cookie = cookies.remove(key);
        preferences.edit().remove(key).apply();
        if (listener != null) {
            listener.onRemoveCookie(uri, cookie);
        }
    }

    private static String key(HttpCookie cookie) {
        return cookie.getDomain() + "|" + cookie.getPath() + "|" + cookie.getName();
    }
}
