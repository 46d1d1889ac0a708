/*
 * Phone-and-code login screen: the user enters a phone number, requests a verification code, then
 * submits both to the server. onClick validates the fields and routes to getCode or login; each
 * posts a form request through the base class's request helper and shows a progress dialog until
 * the callback runs. A successful code request starts TimeCount, which disables the send button
 * for 60 seconds and shares the time counter with getCode's failure path. A successful login saves
 * the user, posts a login_success event, opens the next screen through jumpTo and finishes; back
 * must be pressed twice within two seconds to exit.
 */
package com.lenovo.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.lenovo.app.LenovoApplication;
import com.lenovo.app.R;
import com.lenovo.app.base.BaseActivity;
import com.lenovo.app.base.BaseBean;
import com.lenovo.app.base.EventBusCenter;
import com.lenovo.app.base.EventBusCode;
import com.lenovo.app.bean.User;
import com.lenovo.app.net.HttpListener;
import com.lenovo.app.util.AppUtil;
import com.lenovo.app.util.NetWorkUtil;
import com.lenovo.app.util.ParserUtils;
import com.lenovo.app.util.SharePreUtil;
import com.lenovo.app.util.ToastUtils;
import com.lenovo.app.util.UIUtil;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录页面
 */

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.sendCode)
    TextView sendCode;
    @Bind(R.id.editPhone)
    EditText editPhone;
    @Bind(R.id.editCode)
    EditText editCode;
    @Bind(R.id.loginButton)
    Button loginButton;

    /**
     * Started by a successful code request, then cancelled and nulled in onDestroy, so the
     * callbacks check it for null before use.
     */
    private TimeCount timeCount;
    /**
     * Seconds shown on the resend label; onTick prints it then decrements it, and both onFinish
     * and the getCode failure path reset it to 60.
     */
    private int time = 60;

    //记录点击按钮的次数
    private int mClickCount = 0;

    //控制onBackPressed方法在两秒内两次点击才退出，这是Hander的消息队列
    private Handler mHandler = new Handler();


    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(EventBusCenter eventCenter) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_login;
    }



    /**
     * Keyboard service, fetched in initViewsAndEvents and used to hide the soft keyboard before
     * leaving the screen.
     */
    protected InputMethodManager manager;
    @Override
    protected void initViewsAndEvents() {
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            // When extras are present, the value stored under the key MainActivity.SELECTED_TAB is
            // assigned to that same static field, which MainActivity reads as its extras key.
            MainActivity.SELECTED_TAB=bundle.getString(MainActivity.SELECTED_TAB);
        }

        sendCode.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        manager = (InputMethodManager)
                this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // 60 000 ms in total with a 1 000 ms interval, so onTick fires about once a second while
        // the label counts down from 60.
        timeCount = new TimeCount(60 * 1000, 1000);
    }

    @Override
    protected boolean isShowProgress() {
        return true;
    }

    //检测手机号输入框内容
    private boolean checkedPhoneIsLegal(){
        // Both checks trim first, so a field holding only spaces counts as empty; the format rule
        // itself lives in AppUtil.isMobileNO.
        if (TextUtils.isEmpty(editPhone.getText().toString().trim())) {
            ToastUtils.showToast(this, R.string.empty_phone);
            return false;
        }
        if (!AppUtil.isMobileNO(editPhone.getText().toString().trim())) {
            ToastUtils.showToast(this, "手机号码格式错误");
            return false;
        }
        return true;
    }

    //检测验证码输入框内容
    private boolean checkCodeIsLegal(){
        // Only emptiness is checked here; the code's length and content are left to the server.
        if (TextUtils.isEmpty(editCode.getText().toString().trim())) {
            ToastUtils.showToast(this, R.string.empty_code);
            return false;
        }
        return true;
    }

    //登录并跳转到想要的页面
    private void login(String phone, String code) {
        // Without a connection the method returns before any request is built, showing a network
        // error toast instead.
        if (!NetWorkUtil.IsNetWorkEnable(this)) {
            ToastUtils.showToast(this, R.string.network_connection_error);
            hideProgressDialog();
            return;
        }
        showProgressDialog();
        // Phone and code go to the login endpoint as POST form fields, and the response body is
        // read as a string.
        Request<String> request = NoHttp.createStringRequest(com.lenovo.app.Constans.APP_LOGIN, RequestMethod.POST);
        request.add("phone", phone);
        request.add("code", code);
        request(0, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                hideProgressDialog();

                try {
                    // The body is parsed into a BaseBean wrapping a User. Login counts as
                    // successful only when code is 1 and data is non-null; otherwise the server's
                    // message is toasted. Any exception here shows its message as a toast.
                    BaseBean<User> baseBean = ParserUtils.parserBean(response.get(), User.class);
                    User user = baseBean.data;
                    // User info is saved and the event posted before jumpTo starts the next screen
                    // and finishes this one.
                    if (baseBean.code == 1 && user != null) {
                        ToastUtils.showToast(LoginActivity.this, "登录成功");
                        //保存用户信息到sp
                        SharePreUtil.getInStance().saveUserInfo(LoginActivity.this, user);
                        //发送event订阅者可以接受到登录成功的消息
                        EventBus.getDefault().post(new EventBusCenter(EventBusCode.login_success, user));
                        // 隐藏键盘
                        if (manager != null) {
                            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                        jumpTo(user);
                    } else {
                        ToastUtils.showToast(LoginActivity.this, baseBean.message);
                    }
                } catch (Exception e) {
                    ToastUtils.showToast(LoginActivity.this, e.getMessage());
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Shows the request exception's message and hides the dialog; the entered phone
                // and code stay in their fields.
                ToastUtils.showToast(LoginActivity.this, response.getException().getMessage());
                hideProgressDialog();
            }
        });
    }


    //获取验证码
    private void getCode(String phone) {
        // Reached only from onClick, after the phone has passed validation, the network check and
        // the fast-double-click guard.
        showProgressDialog();
        Request<String> request = NoHttp.createStringRequest(com.lenovo.app.Constans.GET_CODE, RequestMethod.POST);
        request.add("phone", phone);
        request(0, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                // Code 1 means the server accepted the request, so the resend countdown starts.
                // Any other parsed code toasts the server's message, and a null result does
                // neither; the dialog is then hidden.
                BaseBean<String> baseBean = ParserUtils.parserBean(response.get(), String.class);
                if (baseBean != null && baseBean.code == 1) {
                    //开始倒计时
                    if (timeCount != null) {
                        timeCount.start();
                    }
                } else if (baseBean != null) {
                    ToastUtils.showToast(LoginActivity.this, baseBean.message);
                }
                hideProgressDialog();
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                ToastUtils.showToast(LoginActivity.this, response.getException().getMessage());
                //取消倒计时
                if (timeCount != null) {
                    // CountDownTimer.cancel does not call onFinish, so time is reset here by hand
                    // to keep the next countdown starting at 60.
                    timeCount.cancel();
                    time = 60;
                }
                hideProgressDialog();
            }
        });
    }

    //login form点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loginButton:
                // Because && short-circuits, an invalid phone shows only the phone toast and the
                // code field is not checked.
                if (checkedPhoneIsLegal() && checkCodeIsLegal())
                    login(editPhone.getText().toString().trim(), editCode.getText().toString().trim());
                break;
            case R.id.sendCode:
                // A bad phone toasts inside checkedPhoneIsLegal and a missing network toasts
                // below, while a fast repeated click is ignored without any message.
                if (checkedPhoneIsLegal()) {
                    if (NetWorkUtil.IsNetWorkEnable(this)) {
                        if(!UIUtil.isFastDoubleClick()){
                            getCode(editPhone.getText().toString().trim());
                        }
                    } else {
                        ToastUtils.showToast(this, R.string.network_connection_error);
                    }
                }
                break;
        }
    }

    //验证码重新发送的倒计时
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            // LoginActivity passes 60 000 as the total and 1 000 as the tick interval.
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick disables the button and shows the current count before decrementing, so
            // the label reads 60, 59 and so on. Exceptions are only printed, so the timer keeps
            // running.
            try {
                if (null != sendCode) {
                    sendCode.setEnabled(false);
                    sendCode.setText("重新发送（" + time + "）");

                }
                time--;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFinish() {
            // Re-enables the button, restores its prompt text and resets time, so the next
            // countdown starts again from 60.
            try {
                if (null != sendCode) {
                    sendCode.setEnabled(true);
                    sendCode.setText("点击获取验证码");
                }
                time = 60;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks on this screen's views. Nulling the timer makes the
        // network callbacks' null checks skip start and cancel from then on.
        try {
            //销毁计时器
            if (timeCount != null) {
                timeCount.cancel();
                timeCount = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 登录后跳转页面
     */
    private void jumpTo(User user) {
        // An is_new value of exactly "1" opens MainActivity on the HomeWork tab. Any other value,
        // including null, opens AuthUserInfoActivity.
        if ("1".equals(user.is_new)) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra(MainActivity.SELECTED_TAB, MainActivity.HOME_WORK);
            startActivity(intent);
        } else {//跳转到认证页面
            Intent intent = new Intent(this, AuthUserInfoActivity.class);
            startActivity(intent);
        }

        // 隐藏键盘
        if (manager != null) {
            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // finish removes the login screen, so pressing back on the next screen does not return
        // here.
        finish();
    }

    @Override
    public void onBackPressed() {
        // The post-increment compares the old count, so only the first press is below 1. That
        // press toasts and schedules a reset to 0 after 2000 ms. A second press inside that window
        // clears the pending reset, calls the application's exit, then runs the default back
        // handling.
        if (mClickCount++ < 1) {
            Toast.makeText(getApplicationContext(),getResources().getString(R.string.app_exit),Toast.LENGTH_SHORT).show();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mClickCount = 0;
                }
            }, 2000);
        } else {
            mHandler.removeCallbacksAndMessages(null);
            LenovoApplication.getInstance().exit();
            super.onBackPressed();
        }

    }
}
