// Stand-in for NoHttp 1.1's API (com.yanzhenjie.nohttp), written for this project.
package com.yanzhenjie.nohttp;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A file part of a multipart/form-data request.
 */
public interface Binary {
    String getFileName();

    String getMimeType();

    void writeTo(OutputStream out) throws IOException;
}
