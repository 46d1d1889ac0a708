/*
 * Screen where the user picks a profile picture and enters a name, then saves both to the server.
 * Tapping the picture area checks permissions and opens the Photograph picker. onActivityResult
 * turns the pick into filePath and shows it as a circle. The submit button checks name and
 * picture, then uploadImage posts the file. On success it stores upLoadImageBean and calls
 * commitUserInfo, which finds the uploaded URL, posts the name with it, updates the stored user
 * and opens MainActivity. The progress dialog opened by the upload stays up through that chain,
 * and whichever step ends it hides the dialog.
 */
package com.lenovo.app.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.lenovo.app.AppConfig;
import com.lenovo.app.R;
import com.lenovo.app.base.BaseActivity;
import com.lenovo.app.base.BaseBean;
import com.lenovo.app.base.EventBusCenter;
import com.lenovo.app.bean.UpLoadImageBean;
import com.lenovo.app.bean.User;
import com.lenovo.app.net.HttpListener;
import com.lenovo.app.util.LogUtil;
import com.lenovo.app.util.NetWorkUtil;
import com.lenovo.app.util.ParserUtils;
import com.lenovo.app.util.Photograph;
import com.lenovo.app.util.SharePreUtil;
import com.lenovo.app.util.ToastUtils;
import com.lenovo.app.util.UIUtil;
import com.yanzhenjie.nohttp.BasicBinary;
import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

public class AuthUserInfoActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    @Bind(R.id.baseTitle_leftTv)
    TextView baseTitle_leftTv;
    @Bind(R.id.baseTitle_milddleTv)
    TextView baseTitle_milddleTv;
    @Bind(R.id.userHeadLayout)
    RelativeLayout userHeadLayout;
    @Bind(R.id.userHeadImage)
    ImageView userHeadImage;
    @Bind(R.id.editName)
    EditText editName;
    @Bind(R.id.loginButton)
    Button loginButton;
    /**
     * 头像的文件
     */
    private String filePath;
    /**
     * Created in initViewsAndEvents. It both shows the picture dialog and turns the returned
     * Intent into a file path in onActivityResult.
     */
    private Photograph photograph;
    /**
     * Set only from a successful upload response, just before commitUserInfo reads its
     * info.success map.
     */
    private UpLoadImageBean upLoadImageBean;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_auth_user;
    }

    @Override
    protected void initViewsAndEvents() {
        // Sets the title texts and makes this activity the click handler for the back text, the
        // picture area and the submit button. photograph must exist before the picture dialog
        // opens or a result arrives.
        baseTitle_leftTv.setText("返回");
        baseTitle_leftTv.setOnClickListener(this);
        baseTitle_milddleTv.setText("登录认证");
        userHeadLayout.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        photograph = new Photograph(AuthUserInfoActivity.this);
    }

    @Override
    protected void onEventComming(EventBusCenter eventCenter) {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected boolean isShowProgress() {
        return true;
    }

    /**
     * The picture dialog opens only if both permissions are already held; otherwise they are
     * requested with code WRITE_EXTERNAL_STORAGE.
     */
    private void checkPermission() {
        String[] mPerList = {
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        if (EasyPermissions.hasPermissions(this, mPerList)) {
            photograph.showIconDialog(0, 1);

        } else {
            // onPermissionsGranted only logs, so granting here does not open the dialog by itself.
            // The user has to tap the picture area again.
            EasyPermissions.requestPermissions(AuthUserInfoActivity.this, "必要的权限", AppConfig.WRITE_EXTERNAL_STORAGE, mPerList);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the system's answer to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, AuthUserInfoActivity.this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        LogUtil.d("AuthUserInfoActivity------>>>>>获取成功的权限:" + perms);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        LogUtil.d("AuthUserInfoActivity------>>>>>获取失败的权限:" + perms);
    }

    @Override
    public void onClick(View v) {
        // Picture and submit taps are both dropped when UIUtil.isFastDoubleClick reports a rapid
        // repeat, so one quick double tap cannot start two uploads.
        switch (v.getId()) {
            case R.id.baseTitle_leftTv:
                AuthUserInfoActivity.this.finish();
                break;
            case R.id.userHeadLayout:
                if (!UIUtil.isFastDoubleClick()) {
                    checkPermission();
                }
                break;
            case R.id.loginButton:
                if (!UIUtil.isFastDoubleClick()) {
                    // Checks run in order. A blank or whitespace-only name, such as "  ", which
                    // trims to empty, is reported before a missing picture. The upload starts only
                    // when both checks pass.
                    if (TextUtils.isEmpty(editName.getText().toString().trim())) {
                        ToastUtils.showToast(AuthUserInfoActivity.this, "用户名不能为空");
                    } else if (TextUtils.isEmpty(filePath)) {
                        ToastUtils.showToast(AuthUserInfoActivity.this, "用户头像不能为空");
                    } else {
                        uploadImage();
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 and a cancelled pick are ignored and leave the current filePath as it was.
        if (requestCode == 0 || resultCode != RESULT_OK) {
            return;
        }
        // Cleared before asking photograph, so a failed pick leaves filePath empty. The submit
        // check then rejects it instead of reusing an earlier picture.
        filePath = "";
        if (photograph == null) {
            return;
        }
        Object obj = photograph.selectedPhoto(requestCode, resultCode, data);
        // Only a String result is taken as the path. Null or any other type keeps filePath empty
        // and leads to the not-found toast below.
        if (obj != null && obj instanceof String) {
            filePath = obj.toString();
        }
        if ("".equals(filePath)) {
            Toast.makeText(AuthUserInfoActivity.this, "该图片不存在！", Toast.LENGTH_SHORT).show();
        } else {
            // Glide decodes the file as a bitmap, center-crops it and shows an error image if
            // loading fails. setResource is overridden so the loaded bitmap is shown as a circle
            // rather than as-is.
            Glide.with(AuthUserInfoActivity.this).load(filePath).asBitmap().centerCrop().error(R.mipmap.ic_error_logo).into(new BitmapImageViewTarget(userHeadImage) {
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable =
                            RoundedBitmapDrawableFactory.create(getResources(), resource);
                    circularBitmapDrawable.setCircular(true);
                    userHeadImage.setImageDrawable(circularBitmapDrawable);
                }
            });
        }
    }

    private void uploadImage() {
        // Posts the picture file as the multipart part "image". The dialog shown here stays open
        // on success because commitUserInfo continues the chain. It is hidden on every other
        // outcome.
        showProgressDialog();
        /**
         * 上传头像
         */
        String url = com.lenovo.app.Constans.UPLOAD_IMAGE;
        Request<String> uploadRequest = NoHttp.createStringRequest(url, RequestMethod.POST);
        File file = new File(filePath);
        BasicBinary fileBinary = new FileBinary(file);
        uploadRequest.add("image", fileBinary);
        request(
                0,
                uploadRequest,
                new HttpListener<String>() {
                    @Override
                    public void onSucceed(int what, com.yanzhenjie.nohttp.rest.Response<String> response) {
                        BaseBean<UpLoadImageBean> baseBean = ParserUtils.parserBean(response.get(), UpLoadImageBean.class);
                        // Success needs both code 1 and non-null data. Otherwise the server's
                        // message is shown and commitUserInfo is not called.
                        if (baseBean.code == 1 && baseBean.data != null) {
                            upLoadImageBean = baseBean.data;
                            commitUserInfo();
                        } else {
                            hideProgressDialog();
                            ToastUtils.showToast(AuthUserInfoActivity.this, baseBean.message);
                        }
                    }

                    @Override
                    public void onFailed(int what, com.yanzhenjie.nohttp.rest.Response<String> response) {
                        hideProgressDialog();
                        // The user sees the request exception's message as the error text.
                        ToastUtils.showToast(AuthUserInfoActivity.this, response.getException().getMessage());
                    }
                });
    }

    /**
     * Sends the trimmed name and the uploaded picture's URL. Without a network it only shows a
     * toast, hides the upload's progress dialog and sends nothing.
     */
    private void commitUserInfo() {
        if (!NetWorkUtil.IsNetWorkEnable(AuthUserInfoActivity.this)) {
            ToastUtils.showToast(AuthUserInfoActivity.this, R.string.network_connection_error);
            hideProgressDialog();
        } else {
            showProgressDialog();
            // Stays empty if no key matches, or if any lookup on the way throws (a null map or
            // field, or a non-String value), because the catch below ignores the exception. The
            // empty string is then sent as imageUrl.
            String imageUrl = "";
            try {
                Map<String, Object> imageMap = upLoadImageBean.info.success;
                Iterator<String> iterator = imageMap.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String vaule = (String) imageMap.get(key);
                    // A key matches when it occurs anywhere in the local path, e.g. key "a.jpg"
                    // matches path "/x/a.jpg". When several keys match, the last one iterated
                    // wins.
                    if (filePath.contains(key)) {
                        imageUrl = vaule;
                    }
                }
            } catch (Exception e) {

            }

            String url = com.lenovo.app.Constans.SAVE_USER_INFO;
            Request<String> userInfoRequest = NoHttp.createStringRequest(url, RequestMethod.POST);
            userInfoRequest.add("name", editName.getText().toString().trim());
            userInfoRequest.add("imageUrl", imageUrl);
            request(
                    0,
                    userInfoRequest,
                    new HttpListener<String>() {
                        @Override
                        public void onSucceed(int what, com.yanzhenjie.nohttp.rest.Response<String> response) {
                            // Hidden first, so the dialog closes whatever the response holds, even
                            // if parsing below throws.
                            hideProgressDialog();
                            try {
                                BaseBean<User> baseBean = ParserUtils.parserBean(response.get(), User.class);
                                if (baseBean.code == 1) {
                                    // The locally stored user is updated, not replaced. It gets
                                    // is_new "1" and the avatar and name returned by the server,
                                    // then is written back through SharePreUtil.
                                    User tempUser = SharePreUtil.getInStance().getUserInfo(AuthUserInfoActivity.this);
                                    tempUser.is_new = "1";
                                    tempUser.avatar = baseBean.data.avatar;
                                    tempUser.name = baseBean.data.name;
                                    SharePreUtil.getInStance().upDataUserInfo(AuthUserInfoActivity.this, tempUser);
                                    ToastUtils.showToast(AuthUserInfoActivity.this, "保存成功");
                                    // Opens MainActivity on its HOME_WORK tab and finishes this
                                    // screen, so going back does not return here.
                                    Intent intent = new Intent(AuthUserInfoActivity.this, MainActivity.class);
                                    intent.putExtra(MainActivity.SELECTED_TAB, MainActivity.HOME_WORK);
                                    startActivity(intent);
                                    finish();

                                } else {
                                    ToastUtils.showToast(AuthUserInfoActivity.this, baseBean.message);
                                }
                            } catch (Exception e) {
                                // A parse or field error is only printed. The user stays on this
                                // screen and sees no toast.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailed(int what, com.yanzhenjie.nohttp.rest.Response<String> response) {
                            ToastUtils.showToast(AuthUserInfoActivity.this, response.getException().getMessage());
                            hideProgressDialog();
                        }
                    });
        }
    }

}
