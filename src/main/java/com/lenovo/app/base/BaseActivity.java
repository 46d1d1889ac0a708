/*
 * Base activity that runs the same startup for every screen. onCreate registers the activity with
 * the application, sets the layout, optionally registers with EventBus and creates the progress
 * dialog, binds ButterKnife, and finally calls initViewsAndEvents. request tags each call with
 * this activity's cancel sign and auth token. onDestroy uses that sign to cancel pending calls
 * before tearing the activity down. onResume and onPause report the page to MobclickAgent under
 * the class name.
 */
package com.lenovo.app.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.lenovo.app.AppConfig;
import com.lenovo.app.LenovoApplication;
import com.lenovo.app.R;
import com.lenovo.app.net.CallServerUtil;
import com.lenovo.app.net.HttpListener;
import com.lenovo.app.util.LogUtil;
import com.lenovo.app.util.SharePreUtil;
import com.lenovo.app.widgte.LoadingProgressDialog;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.nohttp.rest.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Full class name, used as the page name for logging and analytics.
     */
    protected String currentPageNageName;
    /**
     * One sign per activity instance, shared by every request it sends, so all of them can be
     * cancelled together.
     */
    private Object cancelObject = new Object();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentPageNageName = this.getClass().getName();
        LenovoApplication.getInstance().addActivity(this);

        LogUtil.d("currentPageNageName-->" + currentPageNageName);

        // Any id other than 0 and AppConfig.viewLayoutID becomes the content view; AppConfig.viewLayoutID
        // sets none, and 0 throws.
        if (getContentViewLayoutID() != 0 && getContentViewLayoutID() != AppConfig.viewLayoutID) {
            setContentView(getContentViewLayoutID());
        } else if (getContentViewLayoutID() != AppConfig.viewLayoutID) {
            throw new IllegalArgumentException("You must return a right contentView layout resource Id");
        }

        // Also checked in onDestroy, so a subclass must give the same answer both times for
        // register and unregister to pair up.
        if (isBindEventBusHere()) {
            LogUtil.d("isBindEventBusHere-->>>>>");
            EventBus.getDefault().register(this);
        }

        if (isShowProgress()) {
            initLoadingProgressDialog();
        }
        // Binding comes after setContentView so the views exist. initViewsAndEvents runs last so
        // it can use the bound fields.
        ButterKnife.bind(this);
        initViewsAndEvents();
    }


    /**
     * Delivered on the main thread. A null event is dropped before reaching the subclass hook.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEventMessage(EventBusCenter eventCenter) {
        if (eventCenter != null) {
            onEventComming(eventCenter);
        }
    }

    @Subscribe
    protected abstract void onEventComming(EventBusCenter eventCenter);


    protected abstract boolean isBindEventBusHere();

    /**
     * True creates the dialog during onCreate. False leaves it to showProgressDialog.
     */
    protected abstract boolean isShowProgress();

    protected abstract void initViewsAndEvents();

    protected abstract int getContentViewLayoutID();

    //progress dialog
    public LoadingProgressDialog mProgressDialog;

    public void initLoadingProgressDialog() {
        // No dialog is built for an activity that is already finishing.
        if (!this.isFinishing()) {
            mProgressDialog = new LoadingProgressDialog(this, R.style.new_circle_progress);
        }
    }

    /**
     * Does nothing when the activity is finishing, no dialog exists, or it is not showing.
     */
    public void hideProgressDialog() {
        if (!this.isFinishing()) {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }
    }

    /**
     * While the activity is live, this shows the dialog, creating it if isShowProgress did not,
     * and it never shows one twice.
     */
    public void showProgressDialog() {
        if (mProgressDialog != null && !this.isFinishing()) {
            if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
        } else if (!this.isFinishing()) {
            mProgressDialog = new LoadingProgressDialog(this, R.style.new_circle_progress);
            mProgressDialog.show();
        }
    }

    /**
     * The cancel sign is set before queueing so onDestroy can find this request. The stored token
     * is sent in the Authorization header, and what and the callback go to CallServerUtil with the
     * request.
     */
    public <T> void request(int what, Request<T> request, HttpListener<T> callback) {
        request.setCancelSign(cancelObject);
        String token = SharePreUtil.getInStance().getToken(LenovoApplication.getInstance().getApplicationContext());
        request.addHeader("Authorization", token);
        CallServerUtil.getInstance().add(what, request, callback);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics errors are only printed, so page start timing never breaks onResume.
        try {
            MobclickAgent.onPageStart(currentPageNageName); //统计页面
            MobclickAgent.onResume(this);          //统计时长
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Ends the page under the same name that onResume started.
            MobclickAgent.onPageEnd(currentPageNageName);
            MobclickAgent.onPause(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Pending requests are cancelled before teardown so their callbacks are dropped, and so is
        // the dialog that they would have hidden.
        CallServerUtil.getInstance().cancelBySign(cancelObject);
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        super.onDestroy();

        // Unregisters only if onCreate registered, keeping EventBus from holding a destroyed
        // activity.
        if (isBindEventBusHere()) {
            EventBus.getDefault().unregister(this);
        }

        ButterKnife.unbind(this);

        // Undoes the addActivity call from onCreate.
        LenovoApplication.getInstance().removeActivity(this);

        finish();
    }
}
