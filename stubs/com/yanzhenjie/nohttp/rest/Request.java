// Stand-in for NoHttp 1.1's API (com.yanzhenjie.nohttp.rest), written for this project.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.Binary;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.error.URLError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * One HTTP request: URL, method, parameters, headers and a cancel sign. GET sends the parameters in
 * the query string; POST sends them form-encoded (UTF-8), or as multipart/form-data once a Binary
 * was added.
 */
public abstract class Request<T> {
    private final String url;
    private final RequestMethod method;
    private final List<String> keys = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();
    private final Map<String, String> headers = new LinkedHashMap<>();
    private Object cancelSign;
    private volatile boolean canceled;

    public Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    /**
     * A null value is sent as an empty string.
     */
    public void add(String key, String value) {
        keys.add(key);
        values.add(value == null ? "" : value);
    }

    public void add(String key, int value) {
        add(key, Integer.toString(value));
    }

    public void add(String key, Binary binary) {
        if (binary != null) {
            keys.add(key);
            values.add(binary);
        }
    }

    /**
     * A null value is not sent.
     */
    public void addHeader(String key, String value) {
        headers.put(key, value);
    }

    public void setCancelSign(Object sign) {
        cancelSign = sign;
    }

    Object getCancelSign() {
        return cancelSign;
    }

    /**
     * A request not yet started is dropped; a running one finishes, but nothing is delivered.
     */
    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    protected abstract T parseResponse(byte[] body, String contentType);

    /**
     * Sends the request on the calling thread, with the timeouts, cookie store and network executor
     * given to NoHttp.initialize.
     */
    Response<T> execute() {
        NoHttp.Config config = NoHttp.getConfig();
        boolean multipart = hasBinary();
        String target = url;
        if (method == RequestMethod.GET && !keys.isEmpty()) {
            target += (url.contains("?") ? "&" : "?") + formEncode();
        }
        try {
            URL address = new URL(target);
            URI uri = address.toURI();
            HttpURLConnection connection = config.getNetworkExecutor().open(address);
            connection.setConnectTimeout(config.getConnectTimeout());
            connection.setReadTimeout(config.getReadTimeout());
            connection.setRequestMethod(method.name());
            for (Map.Entry<String, String> header : headers.entrySet()) {
                if (header.getValue() != null) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            CookieStore cookieStore = config.getCookieStore();
            if (cookieStore != null) {
                StringBuilder cookieHeader = new StringBuilder();
                for (HttpCookie cookie : cookieStore.get(uri)) {
                    cookieHeader.append(cookieHeader.length() > 0 ? "; " : "").append(cookie.getName()).append('=')
                            .append(cookie.getValue());
                }
                if (cookieHeader.length() > 0) {
                    connection.setRequestProperty("Cookie", cookieHeader.toString());
                }
            }
            if (method == RequestMethod.POST) {
                connection.setDoOutput(true);
                String boundary = "NoHttp" + UUID.randomUUID().toString().replace("-", "");
                connection.setRequestProperty("Content-Type", multipart
                        ? "multipart/form-data; boundary=" + boundary
                        : "application/x-www-form-urlencoded; charset=utf-8");
                OutputStream out = connection.getOutputStream();
                try {
                    if (multipart) {
                        writeMultipart(out, boundary);
                    } else {
                        out.write(formEncode().getBytes(StandardCharsets.UTF_8));
                    }
                } finally {
                    out.close();
                }
            }
            int code = connection.getResponseCode();
            if (cookieStore != null) {
                for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                    if ("Set-Cookie".equalsIgnoreCase(header.getKey())) {
                        for (String value : header.getValue()) {
                            try {
                                for (HttpCookie cookie : HttpCookie.parse(value)) {
                                    cookieStore.add(uri, cookie);
                                }
                            } catch (IllegalArgumentException e) {
                                // A malformed Set-Cookie header is ignored.
                            }
                        }
                    }
                }
            }
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                try {
                    byte[] buffer = new byte[8192];
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        body.write(buffer, 0, count);
                    }
                } finally {
                    in.close();
                }
            }
            String contentType = connection.getContentType();
            connection.disconnect();
            return new Response<T>(parseResponse(body.toByteArray(), contentType), null);
        } catch (SocketTimeoutException e) {
            return failure(new TimeoutError("Request timed out: " + target, e));
        } catch (UnknownHostException e) {
            return failure(new UnKnownHostError("Unknown host: " + target, e));
        } catch (MalformedURLException | URISyntaxException e) {
            return failure(new URLError("Malformed URL: " + target, e));
        } catch (IOException e) {
            return failure(new NetworkError("Network error: " + e.getMessage(), e));
        }
    }

    private Response<T> failure(Exception exception) {
        return new Response<T>(null, exception);
    }

    private boolean hasBinary() {
        for (Object value : values) {
            if (value instanceof Binary) {
                return true;
            }
        }
        return false;
    }

    /**
     * The String parameters as key=value pairs joined with &, UTF-8 percent-encoded.
     */
    private String formEncode() {
        StringBuilder builder = new StringBuilder();
        try {
            for (int i = 0; i < keys.size(); i++) {
                if (values.get(i) instanceof String) {
                    builder.append(builder.length() > 0 ? "&" : "").append(URLEncoder.encode(keys.get(i), "UTF-8"))
                            .append('=').append(URLEncoder.encode((String) values.get(i), "UTF-8"));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return builder.toString();
    }

    private void writeMultipart(OutputStream out, String boundary) throws IOException {
        for (int i = 0; i < keys.size(); i++) {
            Object value = values.get(i);
            StringBuilder head = new StringBuilder("--").append(boundary)
                    .append("\r\nContent-Disposition: form-data; name=\"").append(keys.get(i)).append('"');
            if (value instanceof Binary) {
                Binary binary = (Binary) value;
                head.append("; filename=\"").append(binary.getFileName()).append("\"\r\nContent-Type: ")
                        .append(binary.getMimeType()).append("\r\n\r\n");
                out.write(head.toString().getBytes(StandardCharsets.UTF_8));
                binary.writeTo(out);
            } else {
                head.append("\r\nContent-Type: text/plain; charset=utf-8\r\n\r\n").append(value);
                out.write(head.toString().getBytes(StandardCharsets.UTF_8));
            }
            out.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
    }
}
