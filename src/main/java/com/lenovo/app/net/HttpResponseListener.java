/*
 * Bridges NoHttp response events to an HttpListener and adds a wait dialog, token capture and
 * error toasts. The queue calls onStart, then onSucceed or onFailed, then onFinish; the dialog is
 * shown in the first and dismissed in the last. On success the body is parsed as JSON and any
 * token is saved before the callback runs. On failure a toast chosen by the exception type is
 * shown when a live activity is available, and the callback, if set, is then notified.
 */
package com.lenovo.app.net;

import android.app.Activity;
import android.content.DialogInterface;

import com.lenovo.app.LenovoApplication;
import com.lenovo.app.R;
import com.lenovo.app.util.LogUtil;
import com.lenovo.app.util.SharePreUtil;
import com.lenovo.app.util.ToastUtils;
import com.lenovo.app.widgte.WaitDialog;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.NotFoundCacheError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.error.URLError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import org.json.JSONObject;

/**
 * NoHttp 获取数据回调类
 */
public class HttpResponseListener<T> implements OnResponseListener<T> {
    /**
     * Null when built with the two-argument constructor, which turns off both the dialog and the
     * failure toasts.
     */
    private Activity mActivity;
    private Request<?> mRequest;
    private HttpListener<T> callback; // 结果回调对象。
    /**
     * Created only when an activity is given and isLoading is true; null otherwise.
     */
    private WaitDialog mWaitDialog;

    /**
     * @param activity     activity.
     * @param request      请求体。
     * @param httpCallback 结果回调对象。
     * @param canCancel    是否允许用户取消请求。
     * @param isLoading    是否显示dialog。
     */
    public HttpResponseListener(Activity activity, Request<?> request, HttpListener<T> httpCallback, boolean canCancel,
                                boolean isLoading) {
        mActivity = activity;
        mRequest = request;
        //创建Dialog 显示请求对话框
        if (activity != null && isLoading) {
            mWaitDialog = new WaitDialog(activity);
            mWaitDialog.setCancelable(canCancel);
            // When the user cancels the dialog, which canCancel allows, the underlying request is
            // cancelled too.
            mWaitDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    if (mRequest != null) {
                        mRequest.cancel(); //底层中断请求
                    }
                }
            });
        }
        callback = httpCallback;
    }

    /**
     * @param request      请求体。
     * @param httpCallback 结果回调对象。
     */
    public HttpResponseListener(Request<?> request, HttpListener<T> httpCallback) {
        this.mRequest = request;
        callback = httpCallback;
    }

    /**
     * 开始请求, 这里显示一个dialog.
     */
    @Override
    public void onStart(int what) {
        //开始Dialog 显示请求对话框
        if (mWaitDialog != null && !mActivity.isFinishing() && !mWaitDialog.isShowing()) {
            // Reached only if the activity is not finishing and the dialog is not already showing;
            // mActivity cannot be null here because the dialog is built only when an activity is
            // given.
            mWaitDialog.show();
        }
    }

    /**
     * 结束请求, 这里关闭dialog.
     */
    @Override
    public void onFinish(int what) {
        //关闭Dialog 显示请求对话框
        if (mWaitDialog != null && mWaitDialog.isShowing()) {
            // Called after success and failure alike, so the dialog is closed either way.
            mWaitDialog.dismiss();
        }
    }

    /**
     * 成功回调。
     */
    @Override
    public void onSucceed(int what, Response<T> response) {
        //请求成功
        if (callback != null) {
            //提取token 存入SharePre
            String responseString = (String) response.get();
            // The body is read as a String, so this listener expects requests whose result type is
            // String.
            LogUtil.d("responseString-->>" + responseString);
            try {
                // For example, {"code":1,"data":{"token":"abc"}} stores abc; a code other than 1,
                // or a missing data or token key, stores nothing.
                JSONObject jsonObject = new JSONObject(responseString);
                //请求返回状态码
                if (jsonObject.has("code")) {
                    int code = jsonObject.getInt("code");
                    if (1 == code) {
                        if (jsonObject.has("data")) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            if (data.has("token")) {
                                String token = data.getString("token");
                                SharePreUtil.getInStance().setToken(LenovoApplication.getInstance().
                                        getApplicationContext(), token);
                                LogUtil.d("存储token成功------>>>>>>" + token);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Malformed JSON or wrongly typed fields end up here, and the caller is still
                // notified below.
                e.printStackTrace();
            }
            //回调界面
            callback.onSucceed(what, response);
        }
    }

    /**
     * 失败回调。
     */
    @Override
    public void onFailed(int what, Response<T> response) {
        Exception exception = response.getException();
        // Toasts are shown only for a live activity; the callback runs in both branches.
        if (mActivity != null && !mActivity.isFinishing()) {
            // Each known NoHttp error class selects its own string resource; any other exception
            // shows the generic unknown-error message.
            if (exception instanceof NetworkError) {// 网络不好
                ToastUtils.showToast(mActivity, R.string.error_please_check_network);
            } else if (exception instanceof TimeoutError) {// 请求超时
                ToastUtils.showToast(mActivity, R.string.error_timeout);
            } else if (exception instanceof UnKnownHostError) {// 找不到服务器
                ToastUtils.showToast(mActivity, R.string.error_not_found_server);
            } else if (exception instanceof URLError) {// URL是错的
                ToastUtils.showToast(mActivity, R.string.error_url_error);
            } else if (exception instanceof NotFoundCacheError) {
                // 这个异常只会在仅仅查找缓存时没有找到缓存时返回
                ToastUtils.showToast(mActivity, R.string.error_not_found_cache);
            } else {
                ToastUtils.showToast(mActivity, R.string.error_unknow);
            }
            Logger.e("错误：" + exception.getMessage());

            if (callback != null) {
                callback.onFailed(what, response);
            }
        } else {
            // With no activity, or with one that is finishing, the error is only logged before the
            // callback runs.
            Logger.e("错误：" + exception.getMessage());

            if (callback != null) {
                callback.onFailed(what, response);
            }
        }
    }
}
