// Stand-in for NoHttp 1.1's API (com.yanzhenjie.nohttp.rest), written for this project.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.RequestMethod;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * A request whose body is decoded as text, in the charset the Content-Type names (UTF-8 otherwise).
 */
public class StringRequest extends Request<String> {
    public StringRequest(String url, RequestMethod method) {
        super(url, method);
    }

    @Override
    protected String parseResponse(byte[] body, String contentType) {
        Charset charset = StandardCharsets.UTF_8;
        int index = contentType == null ? -1 : contentType.toLowerCase().indexOf("charset=");
        if (index >= 0) {
            String name = contentType.substring(index + 8).split(";")[0].replace("\"", "").trim();
            try {
                charset = Charset.forName(name);
            } catch (IllegalArgumentException e) {
                // An unknown charset falls back to UTF-8.
            }
        }
        return new String(body, charset);
    }
}
