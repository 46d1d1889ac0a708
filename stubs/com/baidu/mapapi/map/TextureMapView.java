// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.TextureMapView. A plain stand-in written
// for this project: no map tiles, it draws the map's markers around the map status target
// (Web Mercator at the status zoom).
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

public class TextureMapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);
    /** Drawing stops between onPause and onResume, and after onDestroy. */
    private boolean drawing = true;

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
        drawing = true;
        invalidate();
    }

    public void onPause() {
        drawing = false;
    }

    /** Drops every overlay and stops drawing for good. */
    public void onDestroy() {
        map.clear();
        drawing = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        MapStatus status = map.status;
        if (!drawing || status == null || status.target == null) {
            return;
        }
        double worldPx = 256 * Math.pow(2, status.zoom) * getResources().getDisplayMetrics().density;
        for (Overlay overlay : map.overlays) {
            if (!(overlay instanceof Marker)) {
                continue;
            }
            Marker marker = (Marker) overlay;
            Bitmap bitmap = marker.icon.getBitmap();
            if (bitmap == null || bitmap.isRecycled()) {
                continue;
            }
            float x = (float) (getWidth() / 2 + (mercatorX(marker.position) - mercatorX(status.target)) * worldPx);
            float y = (float) (getHeight() / 2 + (mercatorY(marker.position) - mercatorY(status.target)) * worldPx);
            canvas.drawBitmap(bitmap, x - bitmap.getWidth() / 2f, y - bitmap.getHeight(), null);
        }
    }

    /** 0..1 from the date line eastwards. */
    private static double mercatorX(LatLng point) {
        return (point.longitude + 180) / 360;
    }

    /** 0..1 from the north edge southwards. */
    private static double mercatorY(LatLng point) {
        double sin = Math.sin(Math.toRadians(point.latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
