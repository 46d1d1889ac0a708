/*
 * Settings screen with two actions: dialing a fixed number and logging out. One click listener
 * serves the title, both rows and the two buttons of a confirmation dialog, so a logout request is
 * only sent after the dialog's right button is tapped while it is showing. The phone row goes
 * through EasyPermissions: with CALL_PHONE held it dials, otherwise it asks, and a permanent
 * denial leads to an app settings prompt. A logout response, whatever its code, clears stored user
 * info and returns to LoginActivity; a failed request leaves the user on this screen.
 */
package com.lenovo.app.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.lenovo.app.AppConfig;
import com.lenovo.app.R;
import com.lenovo.app.base.BaseActivity;
import com.lenovo.app.base.BaseBean;
import com.lenovo.app.base.EventBusCenter;
import com.lenovo.app.net.HttpListener;
import com.lenovo.app.util.DialogUtil;
import com.lenovo.app.util.NetWorkUtil;
import com.lenovo.app.util.ParserUtils;
import com.lenovo.app.util.SharePreUtil;
import com.lenovo.app.util.ToastUtils;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class SettingActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    @Bind(R.id.baseTitle_leftTv)
    TextView baseTitle_leftTv;
    @Bind(R.id.baseTitle_milddleTv)
    TextView baseTitle_milddleTv;
    @Bind(R.id.telLayout)
    RelativeLayout telLayout;
    @Bind(R.id.loginOutLayout)
    RelativeLayout loginOutLayout;
    /**
     * Built on the first logout tap and reused after that; its buttons route back to onClick.
     */
    private Dialog mLogoutDialog;

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(EventBusCenter eventCenter) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initViewsAndEvents() {
        baseTitle_leftTv.setText("返回");
        baseTitle_milddleTv.setText("设置");
        baseTitle_leftTv.setOnClickListener(this);
        loginOutLayout.setOnClickListener(this);
        telLayout.setOnClickListener(this);
    }

    @Override
    protected boolean isShowProgress() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.baseTitle_leftTv:
                finish();
                break;
            case R.id.telLayout:
                requestCallPhonePermission();
                break;
            case R.id.loginOutLayout:
                showLogoutDialog();
                break;
            // dialog_leftTv and dialog_rightTv belong to the dialog view. They reach this switch
            // because showLogoutDialog registers this activity on them.
            case R.id.dialog_leftTv:
                if (mLogoutDialog != null && mLogoutDialog.isShowing()) {
                    mLogoutDialog.dismiss();
                }
                break;
            case R.id.dialog_rightTv:
                // The isShowing check means a tap arriving after the dialog has closed does not
                // send a second logout.
                if (mLogoutDialog != null && mLogoutDialog.isShowing()) {
                    mLogoutDialog.dismiss();
                    loginOut();
                }

                break;
        }
    }

    private void loginOut() {
        if (!NetWorkUtil.IsNetWorkEnable(this)) {
            ToastUtils.showToast(this, R.string.network_connection_error);
        } else {
            showProgressDialog();
            // The POST adds no parameters.
            Request<String> request = NoHttp.createStringRequest(com.lenovo.app.Constans.APP_LOGIN_OUT, RequestMethod.POST);
            request(0, request, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) {
                    try {
                        BaseBean<String> bean = ParserUtils.parserBean(response.get(), String.class);
                        // Here code 0 means success, unlike the company search, which expects 1.
                        if (bean.code == 0) {
                            ToastUtils.showToast(SettingActivity.this, "退出登录成功");
                        } else {
                            ToastUtils.showToast(SettingActivity.this, bean.message);
                        }
                    } catch (Exception e) {
                        ToastUtils.showToast(SettingActivity.this, e.getMessage());
                    }
                    // These steps run after the try, so the screen is left and user info cleared
                    // whether the code was 0, another value, or parsing threw.
                    hideProgressDialog();
                    Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                    // LoginActivity receives HOME_WORK under SELECTED_TAB.
                    intent.putExtra(MainActivity.SELECTED_TAB, MainActivity.HOME_WORK);
                    startActivity(intent);
                    SharePreUtil.getInStance().clearUserInfo(SettingActivity.this);
                    finish();
                }

                @Override
                public void onFailed(int what, Response<String> response) {
                    // On a transport failure the user stays logged in and on this screen.
                    ToastUtils.showToast(SettingActivity.this, response.getException().getMessage());
                    hideProgressDialog();
                }
            });
        }

    }

    @SuppressLint("InflateParams")
    private void showLogoutDialog() {
        // Only the first call inflates and wires the view; later calls show the same dialog again.
        if (mLogoutDialog == null) {
            // The null parent is what the InflateParams suppression covers; the layout root's own
            // layout params are not applied.
            View dialogView = LayoutInflater.from(this).inflate(R.layout.comm_dialog_with_title_sure_canle,
                    null);
            TextView titleTv = (TextView) dialogView.findViewById(R.id.dialog_title_tv);
            titleTv.setText(getResources().getString(R.string.setting_exit_dialog_title));
            TextView leftTv = (TextView) dialogView.findViewById(R.id.dialog_leftTv);
            leftTv.setText(getResources().getString(R.string.setting_exit_dialog_cancle));
            TextView rightTv = (TextView) dialogView.findViewById(R.id.dialog_rightTv);
            rightTv.setText(getResources().getString(R.string.setting_exit_dialog_sure));
            leftTv.setOnClickListener(this);
            rightTv.setOnClickListener(this);
            mLogoutDialog = DialogUtil.getDialogWithTitleOkCancle(this, dialogView);
            mLogoutDialog.show();
        }else{
            mLogoutDialog.show();
        }
    }
    private void call() {
        try {
            // ACTION_DIAL opens the dialer with the number filled in, without placing the call.
            Intent intentPhone = new Intent(
                    Intent.ACTION_DIAL, Uri.parse("tel:5550100"));
            intentPhone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intentPhone);
        } catch (Exception e) {
            // A failure to start the dialer is only printed.
            e.printStackTrace();
        }
    }

    /**
     * EasyPermissions calls this method again once request code CALLPHONE_PERMISSON is granted. The
     * code in requestPermissions and in setRequestCode must stay equal to this one.
     */
    @AfterPermissionGranted(AppConfig.CALLPHONE_PERMISSON)
    public void requestCallPhonePermission() {
        String[] perms = {Manifest.permission.CALL_PHONE};
        // With CALL_PHONE held the dialer opens at once. Otherwise the system prompt shows the
        // rationale text, and the answer comes back through onRequestPermissionsResult.
        if (EasyPermissions.hasPermissions(this, perms)) {
            call();
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, "请求拨打电话权限！",
                    AppConfig.CALLPHONE_PERMISSON, perms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List perms) {
        // A plain denial leaves the screen as it is.
        try {
            // (Optional) Check whether the user denied any permissions and checked "NEVER ASK AGAIN."
            // This will display a dialog directing them to enable the permission in app settings.
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                new AppSettingsDialog.Builder(this, "为了您能使用拨打电话功能，请开启打电话权限！")
                        .setTitle("提示")
                        .setPositiveButton("去设置")
                        .setNegativeButton("取消", null /* click listener */)
                        .setRequestCode(AppConfig.CALLPHONE_PERMISSON)
                        .build()
                        .show();
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Without this forwarding, neither the callbacks below nor the re-run of
        // requestCallPhonePermission would happen.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
