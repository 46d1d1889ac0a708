// Stand-in for NoHttp 1.1's API (com.yanzhenjie.nohttp), written for this project.
package com.yanzhenjie.nohttp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;

/**
 * A binary whose content is read from a stream when the request is sent.
 */
public abstract class BasicBinary implements Binary {
    private final String fileName;
    private final String mimeType;

    /**
     * A null mimeType is guessed from the file name.
     */
    protected BasicBinary(String fileName, String mimeType) {
        this.fileName = fileName;
        if (mimeType == null && fileName != null) {
            mimeType = URLConnection.guessContentTypeFromName(fileName);
        }
        this.mimeType = mimeType != null ? mimeType : "application/octet-stream";
    }

    protected abstract InputStream getInputStream() throws IOException;

    @Override
    public String getFileName() {
        return fileName;
    }

    @Override
    public String getMimeType() {
        return mimeType;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        InputStream in = getInputStream();
        try {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            in.close();
        }
    }
}
