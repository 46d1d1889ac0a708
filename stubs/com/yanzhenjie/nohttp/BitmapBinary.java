// Stand-in for NoHttp 1.1's API (com.yanzhenjie.nohttp), written for this project.
package com.yanzhenjie.nohttp;

import android.graphics.Bitmap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Uploads a bitmap as a JPEG under the given file name.
 */
public class BitmapBinary extends BasicBinary {
    private final Bitmap bitmap;

    public BitmapBinary(Bitmap bitmap, String fileName) {
        super(fileName, "image/jpeg");
        this.bitmap = bitmap;
    }

    @Override
    protected InputStream getInputStream() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return new ByteArrayInputStream(out.toByteArray());
    }
}
