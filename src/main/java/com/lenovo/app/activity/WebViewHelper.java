/*
 * Configures a WebView passed in by an Activity. The constructor turns caching off, turns on zoom,
 * DOM storage and JavaScript, and installs its own page and chrome clients. The title TextView and
 * the ProgressBar are optional and are attached later through the setters. The clients read those
 * fields on each callback and skip them while null. JavaScript alerts become a native dialog, tel:
 * links go to the phone app, and all other links are loaded by the WebView itself.
 */
package com.lenovo.app.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lenovo.app.util.LogUtil;

public class WebViewHelper {

    private Activity context;
    private WebView webView;
    private ProgressBar progressbar;
    private TextView titile_center_text;


    public WebViewHelper(Activity context, WebView webView) {
        this.context = context;
        this.webView = webView;
        // initWebView runs before either setter can be called, so title and progress updates that
        // arrive before the setters are dropped.
        initWebView();
    }

    public void setTitile_center_text(TextView titile_center_text) {
        this.titile_center_text = titile_center_text;
    }

    public void setProgressbar(ProgressBar progressbar) {
        this.progressbar = progressbar;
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
    }

    private final WebChromeClient defaultWebChromeClient = new WebChromeClient() {
        @Override
        public boolean onJsAlert(WebView view, String url, final String message, final JsResult result) {
            // If the activity is finishing, no dialog is shown and false hands the alert to the
            // WebView's default handling. Otherwise the non-cancelable dialog holds the page's
            // script until OK calls result.confirm().
            boolean isHandledJSAlert = false;//defalt false; true.自己消费掉
            if (!context.isFinishing()) {
                isHandledJSAlert = true;
                AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle("提示").setMessage(message).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                });
                if (builder != null) {
                    builder.setCancelable(false);
                    /* 创建AlertDialog的实例 */
                    builder.create();
                    builder.show();
                }
            }

            return isHandledJSAlert;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Empty titles are ignored, so the last title stays. setSelected(true) lets a TextView
            // styled as a marquee scroll a long title.
            if (!TextUtils.isEmpty(title) && titile_center_text != null) {
                titile_center_text.setText(title);
                titile_center_text.setSelected(true);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (progressbar != null) {   //进度条
                // The bar is visible for any progress strictly between 0 and 100: 60 shows it,
                // while 0 and 100 hide it.
                if (newProgress != 0 && newProgress != 100) {
                    progressbar.setVisibility(View.VISIBLE);
                } else {
                    progressbar.setVisibility(View.GONE);
                }
            }
        }
    };


    public class MyWebViewClient extends WebViewClient {


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogUtil.d("onPageFinished---url--------------->>" + url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            //开始加载网页时调用
            if (progressbar != null) {
                // Shown as soon as a page starts, before the first progress callback arrives.
                progressbar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // tel: links open through ACTION_VIEW and return true, so the WebView never tries to
            // load them. Both other branches return false and let the WebView load the URL.
            boolean isConsume = true;//webview是否消费掉事件
            LogUtil.d("onPageFinished---url--------------->>" + url);
            if (!TextUtils.isEmpty(url) && url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                context.startActivity(intent);
                isConsume = true;//消费这个事件，webview不再加载这个url

            } else if (!TextUtils.isEmpty(url) && url.contains("/close_page/")) {
                isConsume = false;//webview加载这个url
            } else {
                isConsume = false;//webview加载这个url
            }

            return isConsume;
        }
    }

}
