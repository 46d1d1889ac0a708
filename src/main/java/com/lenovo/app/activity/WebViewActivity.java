/*
 * Shows a web page in a WebView whose URL and place id arrive as intent extras, with caching off
 * and JavaScript and DOM storage on. Page loading drives the base class progress dialog through
 * the chrome client and the page-start callback. MyWebViewClient filters links: tel: links go
 * through a CALL_PHONE permission check to the dialer, and several path markers close this screen
 * or open another activity instead of loading. A long press on an image stores its URL in imgurl
 * and asks through a reused dialog. On confirmation, SaveImage downloads the image in the
 * background and tells the media scanner about the file.
 */
package com.lenovo.app.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.Bind;

import com.lenovo.app.AppConfig;
import com.lenovo.app.R;
import com.lenovo.app.base.BaseActivity;
import com.lenovo.app.base.EventBusCenter;
import com.lenovo.app.util.DialogUtil;
import com.lenovo.app.util.LogUtil;
import com.lenovo.app.util.NetWorkUtil;
import com.lenovo.app.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 加载html页面，WebView
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * Filled by WebViewActivity$$ViewBinder.bind from these ids and set to null again by its
     * unbind.
     */
    @Bind(R.id.baseTitle_leftTv) TextView baseTitle_leftTv;
    @Bind(R.id.webView) WebView webView;
    /**
     * Returning false from onJsAlert leaves alerts to the WebView's default handling, so this
     * client only adds title and progress callbacks.
     */
    private final WebChromeClient defaultWebChromeClient = new WebChromeClient() {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return false;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            try {
                // Any value strictly between 0 and 100 keeps the progress dialog up: 45 shows it,
                // while 0 or 100 hides it. Exceptions from the dialog calls are printed and
                // ignored.
                if (newProgress !=

                        0  && newProgress != 100) {
                    showProgressDialog();
                } else {
                    hideProgressDialog();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(EventBusCenter eventCenter) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initViewsAndEvents() {
        baseTitle_leftTv.setText("返回");
        // The back label and both save-dialog buttons all route to onClick on this activity.
        baseTitle_leftTv.setOnClickListener(this);
        // Extras are optional: without them url stays null and nothing is loaded. placeid is kept
        // for a later /jumptobyinquiry link that carries no id of its own.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            url = bundle.getString("url");
            placeid = bundle.getString("placeid");
        }
        LogUtil.d("url----->>>>>>" + url);

        initWebView();
        if (!TextUtils.isEmpty(url)) {
            loadUrl(url);
        }

    }

    @Override
    protected boolean isShowProgress() {
        return true;
    }

    private void loadUrl(String url) {
        // When NetWorkUtil reports no network the load is skipped silently, leaving the WebView
        // blank.
        if (NetWorkUtil.IsNetWorkEnable(this)) {
            webView.loadUrl(url);
        }
    }

    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        //清除缓存，重新加载
        webSettings.setAppCacheEnabled(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webSettings.setSupportZoom(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        //设置WebViewClient，处理各种事件
        webView.setWebViewClient(new MyWebViewClient());
        //设置WebChromeClient,处理Js弹窗等事件
        webView.setWebChromeClient(defaultWebChromeClient);
        // A long press on an image in the page offers to save it.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only plain images and images inside links count; for both, getExtra gives the
                // image URL, which is kept in imgurl for SaveImage. Returning false for other
                // targets lets the normal long-press handling run.
                WebView.HitTestResult result = webView.getHitTestResult();
                if (result != null && (result.getType() == WebView.HitTestResult.IMAGE_TYPE
                        || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
                    imgurl = result.getExtra();
                    showSaveImageDialog();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Overwritten by each image long press and read later by SaveImage on a background thread, so
     * it holds the last image pressed.
     */
    private String imgurl;

    /**
     * Built on first use and only reshown afterwards, so the title and button texts are set once.
     */
    private Dialog mSavaeImageDialog;

    @SuppressLint("InflateParams") private void showSaveImageDialog() {

        if (mSavaeImageDialog == null) {
            View dialogView = LayoutInflater.from(this).inflate(R.layout.comm_dialog_with_title_sure_canle, null);
            TextView dialog_title_tv = (TextView) dialogView.findViewById(R.id.dialog_title_tv);
            dialog_title_tv.setText("是否保存图片");
            TextView dialog_leftTv = (TextView) dialogView.findViewById(R.id.dialog_leftTv);
            dialog_leftTv.setText(getResources().getString(R.string.setting_exit_dialog_cancle));
            TextView dialog_rightTv = (TextView) dialogView.findViewById(R.id.dialog_rightTv);
            dialog_rightTv.setText(getResources().getString(R.string.setting_exit_dialog_sure));

            dialog_leftTv.setOnClickListener(this);
            dialog_rightTv.setOnClickListener(this);
            // The buttons keep the ids dialog_leftTv and dialog_rightTv, which onClick matches to
            // cancel or to start the download.
            mSavaeImageDialog = DialogUtil.getDialogWithTitleOkCancle(this, dialogView);
            mSavaeImageDialog.show();
        } else {
            mSavaeImageDialog.show();
        }
    }

    /**
     * Downloads the image at imgurl into Download on external storage and returns a message for
     * the toast. doInBackground runs off the main thread and onPostExecute on it. Every failure,
     * including a null imgurl or a file that cannot be written, ends as a message starting with
     * 保存失败！ instead of an exception.
     */
    private class SaveImage extends AsyncTask<String, Void, String> {

        @Override protected String doInBackground(String... params) {
            try {
                String sdcard = Environment.getExternalStorageDirectory().toString();
                File file = new File(sdcard + "/Download");
                if (!file.exists()) {
                    file.mkdirs();
                }
                int idx = imgurl.lastIndexOf(".");
                imgurl.substring(idx);
                // The name is the current epoch milliseconds followed by .jpg, whatever extension
                // the image URL has.
                String picPath = sdcard + "/Download/" + new Date().getTime() + ".jpg";
                final File imgFile = new File(picPath);

                InputStream inputStream = null;
                URL url = new URL(imgurl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                // 20 * 1000 = 20 000 ms applies to opening the connection.
                conn.setConnectTimeout(20 * 1000);
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    inputStream = conn.getInputStream();
                } else {
                    // No file is made for an image that the server does not send.
                    conn.disconnect();
                    return "保存失败！" + conn.getResponseCode();
                }
                // Copied in 4 096-byte chunks. The finally block closes both streams and the
                // connection even when a read or write fails, and that exception then reaches the
                // outer catch.
                byte[] buffer = new byte[1024 * 4];
                int len = 0;
                FileOutputStream outStream = new FileOutputStream(imgFile);
                try {
                    while ((len = inputStream.read(buffer)) != -1) {
                        outStream.write(buffer, 0, len);
                    }
                } finally {
                    outStream.close();
                    inputStream.close();
                    conn.disconnect();
                }
                String result = "图片已保存至：" + imgFile.getAbsolutePath();
                // The scan broadcast is sent only after the finally block has closed the written
                // file.
                scanPhoto(WebViewActivity.this, picPath);
                return result;
            } catch (Exception e) {
                return "保存失败！" + e.getLocalizedMessage();
            }

        }

        /**
         * Runs on the main thread, so the toast shows either the saved path or the failure text.
         */
        @Override protected void onPostExecute(String result) {
            ToastUtils.showToast(WebViewActivity.this, result);
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Destroying the WebView when the activity goes away releases the page it holds.
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.baseTitle_leftTv:
                finish();
                break;
            case R.id.dialog_leftTv:
                if (mSavaeImageDialog != null && mSavaeImageDialog.isShowing()) {
                    mSavaeImageDialog.dismiss();
                }
                break;
            case R.id.dialog_rightTv:
                if (mSavaeImageDialog != null && mSavaeImageDialog.isShowing()) {
                    mSavaeImageDialog.dismiss();
                    // The dialog must still be showing for the download to start; each
                    // confirmation starts a new SaveImage task.
                    new SaveImage().execute();
                }
                break;


            default:
                break;
        }
    }

    /**
     * Rejects any page with a certificate error, shows the progress dialog when a page starts, and
     * decides which links the WebView loads itself.
     */
    public class MyWebViewClient extends WebViewClient {

        @Override public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel(); // 证书校验失败时不加载页面
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogUtil.d("onPageFinished---url--------------->>" + url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            //开始加载网页时调用
            showProgressDialog();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // true means this code handled the link and the WebView does not load it. Every branch
            // sets the flag last, so an exception in any of them is printed and the method returns
            // false, letting the WebView load the URL.
            boolean isConsume = false;//webview是否消费掉事件
            LogUtil.d("onPageFinished---url--------------->>" + url);

            try {

                // Dialing needs CALL_PHONE, so the number goes through the permission request
                // instead of straight to the dialer.
                if (!TextUtils.isEmpty(url) && url.startsWith("tel:")) {
                    requestCallPhonePermission(Uri.parse(url));
                    isConsume = true;//消费这个事件，webview不再加载这个url

                } else if (url.contains("/jumpviewcomeback")) {
                    finish();
                    isConsume = true;//消费这个事件，webview不再加载这个url

                } else if (url.contains("/jumptobyinquiry")) {


                    Intent intent = new Intent(WebViewActivity.this, WebViewActivity.class);
                    // split("placeid=") keeps everything after the marker:
                    // .../jumptobyinquiry?placeid=12 gives "12". A link ending in placeid= yields
                    // a single element, so split[1] throws and the catch returns false.
                    if (url.contains("/jumptobyinquiry?placeid=")) {
                        String[] split = url.split("placeid=");
                        String placeid = split[1];
                        LogUtil.d("placeid-->>>" + placeid);

                        intent.putExtra("url", com.lenovo.app.Constans.WAP_EDREQUIRE_URL + placeid);
                        intent.putExtra("placeid", placeid);

                    } else {
                        // Without an id in the link, the placeid from this screen's own extras is
                        // reused; if none was passed, the concatenation appends the text "null".
                        intent.putExtra("url", com.lenovo.app.Constans.WAP_EDREQUIRE_URL + placeid);
                        intent.putExtra("placeid", placeid);
                    }
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    isConsume = true;//消费这个事件，webview不再加载这个url


                } else if (url.contains("/jumptoappplacelist")) {


                    // Opens the place list for the city currently stored in AppConfig and closes
                    // this page, so going back does not return to it.
                    Intent intent = new Intent(WebViewActivity.this, PlaceListActivity.class);
                    intent.putExtra("city_id", AppConfig.change_city_id);
                    intent.putExtra("city_name", AppConfig.change_city_name);
                    startActivity(intent);
                    finish();
                    isConsume = true;//消费这个事件，webview不再加载这个url

                } else {
                    isConsume = false;//webview加载这个url
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
            return isConsume;
        }


    }

    private static void scanPhoto(Context ctx, String imgFilePath) {
        try {

            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            File file = new File(imgFilePath);
            Uri contentUri = Uri.fromFile(file);
            mediaScanIntent.setData(contentUri);
            ctx.sendBroadcast(mediaScanIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void call(Uri telUri) {
        //用intent启动拨打电话
        try {
            // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
            // Any failure, such as no app handling the intent, is printed and ignored.
            Intent intentPhone = new Intent(Intent.ACTION_DIAL, telUri);
            intentPhone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intentPhone);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 拨打电话权限请求
     */
    public void requestCallPhonePermission(Uri telUri) {
        String[] perms = { Manifest.permission.CALL_PHONE };
        if (EasyPermissions.hasPermissions(this, perms)) {
            //已经打开权限
            call(telUri);
        } else {
            //没有打开相关权限、申请权限
            phoneUri = telUri;
            // The answer returns through onRequestPermissionsResult, which passes it to
            // EasyPermissions and from there to onPermissionsGranted or onPermissionsDenied under
            // AppConfig.CALLPHONE_PERMISSON.
            EasyPermissions.requestPermissions(this, "请求拨打电话权限！", AppConfig.CALLPHONE_PERMISSON, perms);
        }
    }

    @Override public void onPermissionsDenied(int requestCode, List<String> perms) {
        //权限拒绝回调,如果您拒绝过或者不在提示，会弹出Dialog引导用户前往设置授予权限。
        try {
            // A plain denial does nothing. Only a permanent denial shows a dialog that leads to
            // the app settings, and any exception there is swallowed.
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                new AppSettingsDialog.Builder(this, "为了您能使用拨打电话功能，请开启打电话权限！").setTitle("提示").setPositiveButton("去设置").setNegativeButton("取消", null).setRequestCode(AppConfig.CALLPHONE_PERMISSON).build().show();
            }
        } catch (Exception e) {

        }
    }

    @Override public void onPermissionsGranted(int requestCode, List<String> perms) {
        //同意授权回调
        call(phoneUri);
    }

    @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Read from the intent extras in initViewsAndEvents.
     */
    private String url;
    private String placeid;
    // The tel: link that waits for the CALL_PHONE grant.
    private Uri phoneUri;
}
