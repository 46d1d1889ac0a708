/*
 * Downloads an APK over HTTP on a background HandlerThread while a runnable on the caller's thread
 * polls once a second and mirrors the progress into one notification. The download thread writes
 * downloadedFile, downloadFailed, contentLength and currentLength, and the polling loop reads them
 * to compute a percentage. The first tick only builds the notification; later ticks update it.
 * Once the file is complete they switch it to an install intent and start the installer, or on
 * failure show a failure text, then quit the download thread and stop polling. downloadThreadStart
 * must run on a thread with a looper, since it creates the UI handler there.
 */
package com.lenovo.app.util;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;

import com.lenovo.app.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateAppUtil {

    private FileUtils fileUtils;

    private String downloadUrl;

    private String appName;

    private Activity activity;

    private File downloadedFile;

    /** Set when downloadApk returned no file; the progress ticks then end with a failure notice. */
    private volatile boolean downloadFailed;

    /**
     * Null until the first progress tick; install or failure handling runs only once it exists.
     */
    private NotificationCompat.Builder builder;

    private static final int DELAY_TIME = 1000;

    private static final int DOWNLOAD_REQUEST_CODE = 200000001;

    private Handler mUIHandler;

    private static final int NOTIFICATION_ID = 20121219;

    /**
     * A thread can be started only once; after quit() it ends as TERMINATED and is not started
     * again.
     */
    private final HandlerThread handlerThread = new HandlerThread("downloader");

    private Handler downloadHandler;

    /**
     * Set from getContentLength, which gives -1 when the server sends no length.
     */
    private int contentLength;

    private int currentLength;

    /**
     * Returns a new instance each call, so every download gets its own thread, fields and
     * notification builder.
     */
    public static UpdateAppUtil getInstance() {
        return new UpdateAppUtil();
    }

    public void downloadThreadStart(String downloadUrl, String appName, Activity activity) {
        fileUtils = new FileUtils();
        // An empty storage path means no external storage, so only a toast is shown.
        if (!"".equals(fileUtils.getSAPath())) {
            this.activity = activity;
            this.downloadUrl = downloadUrl;
            this.appName = appName;
            // While the thread is alive the call does nothing, so a second request during a
            // download is ignored.
            if (handlerThread.getState() == Thread.State.NEW || handlerThread.getState() == Thread.State.TERMINATED) {
                if (handlerThread.getState() == Thread.State.NEW) {
                    handlerThread.start();
                    // getLooper() waits until the new thread has set up its looper.
                    downloadHandler = new Handler(handlerThread.getLooper());
                    // Bound to the calling thread's looper; the progress runnable runs there.
                    mUIHandler = new Handler();
                }
                // Polling and downloading start together; the first tick sees 0 progress and
                // builds the notification.
                mUIHandler.post(updateProgressRunnable);
                downloadHandler.post(downloadRunnable);
            }
        } else {
            ToastUtils.showToast(activity, "未插入SD卡");
        }

    }

    private Runnable updateProgressRunnable = new Runnable() {

        @Override
        public void run() {
            try {
                // A finished download is 100 even when the server sent no length (-1); until then
                // an unknown length shows 0.
                File file = downloadedFile;
                // The math is done in double because currentLength * 100 overflows an int past
                // about 21 MB; e.g. 500000 of 2000000 bytes gives 25.
                int progress = file != null ? 100 : contentLength > 0 ? (int) ((currentLength * 100.0) / contentLength) : 0;
                // The install, or the failure notice, comes only from a built notification, so a
                // download that ends before it keeps the progress ticking.
                boolean installs = progress == 100 && file != null && builder != null;
                boolean fails = downloadFailed && builder != null;
                showNotificationBuilder(progress, file);
                // Polling stops only after the install or failure notice has been shown.
                if (!installs && !fails) {
                    mUIHandler.postDelayed(updateProgressRunnable, DELAY_TIME);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private Runnable downloadRunnable = new Runnable() {

        @Override
        public void run() {
            downloadedFile = downloadApk(downloadUrl, appName);
            // Any null result, from an HTTP error, an I/O failure or a bad URL, counts as a
            // failure.
            downloadFailed = downloadedFile == null;
        }
    };

    private File downloadApk(String url, String fileName) {
        File file = null;
        try {
            // Reset so the polling loop shows no progress from an earlier run.
            contentLength = 0;
            currentLength = 0;

            File apkFile = null;

            OutputStream outStream = null;

            URL dowmloadURL = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) dowmloadURL.openConnection();
            conn.setRequestMethod("GET");
            // 以流的形式下载文件
            InputStream is = null;
            try {
                // A redirect that is not followed or an error page is no package.
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + conn.getResponseCode());
                }
                // Relative directory handed to FileUtils for the saved package.
                String path = "winebuyer/";
                fileUtils.createSDDir(path);
                apkFile = fileUtils.createSDFile(path + fileName);
                outStream = new FileOutputStream(apkFile);
                int len = 0;
                byte[] buf = new byte[4 * 1024];
                is = conn.getInputStream();
                // Read only after the stream is opened; the percentage stays 0 until then.
                contentLength = conn.getContentLength();
                while ((len = is.read(buf)) != -1) {
                    outStream.write(buf, 0, len);
                    // Grows per chunk while the UI loop reads it for the percentage.
                    currentLength += len;
                }
                is.close();
                outStream.flush();
                // Set only after the whole body was copied and flushed, so an interrupted download
                // returns null.
                file = apkFile;
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                try {
                    if (outStream != null) {
                        outStream.close();
                    }
                    if (is != null) {
                        is.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null on any failure; the download runnable turns that into downloadFailed.
        return file;
    }

    private void showNotificationBuilder(int percent, File file) {
        try {
            if (activity != null) {
                NotificationManager nm = (NotificationManager) activity
                        .getSystemService(android.content.Context.NOTIFICATION_SERVICE);
                // 创建一个NotificationBuilder对象
                if (builder == null) {
                    builder = new NotificationCompat.Builder(activity).setSmallIcon(R.mipmap.ic_launcher, 2)
                            .setTicker("正在下载安装包").setProgress(100, 0, false)
                            .setContentTitle(activity.getString(R.string.app_name))
                            .setContentIntent(PendingIntent.getActivity(activity, 0, new Intent(), 0)).setOngoing(true)
                            .setShowWhen(false);
                    // This first call shows the bar at 0 and does not look at percent, so
                    // completion is handled on a later tick.
                    nm.notify(NOTIFICATION_ID, builder.build());
                } else {
                    // Later ticks update the bar and show the percentage as text, e.g. "25%".
                    builder.setProgress(100, percent, false).setContentText("").setContentInfo(percent + "%");
                    if (percent == 100 && file != null) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        if (Build.VERSION.SDK_INT >= 24) {// 判读版本是否在7.0以上
                            android.net.Uri uri = FileProvider.getUriForFile(activity, "com.lenovo.app.provider", file);// "com.lenovo.app.provider"即是在清单文件中配置的authorities
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 设置标记
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);// 给目标应用一个临时授权
                            intent.setDataAndType(uri, "application/vnd.android.package-archive");// 设置类型为apk
                        } else {
                            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                        }

                        builder.setContentIntent(
                                PendingIntent.getActivity(activity, DOWNLOAD_REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                                .setContentText(activity.getString(R.string.notification_download_progress_complete)).setOngoing(false)
                                .setContentInfo("");
                        // Quitting ends the download thread's looper; the thread is then
                        // TERMINATED.
                        handlerThread.quit();
                        // The installer opens right away; the notification keeps the same intent
                        // for a later tap.
                        activity.startActivity(intent);
                    } else if (downloadFailed) {
                        // A zero maximum removes the progress bar, and the notice becomes
                        // dismissible.
                        builder.setProgress(0, 0, false).setContentText("下载失败").setOngoing(false).setContentInfo("");
                        handlerThread.quit();
                    }
                    // The fixed id makes each notify replace the same notification.
                    nm.notify(NOTIFICATION_ID, builder.build());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
