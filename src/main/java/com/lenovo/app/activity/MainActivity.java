/*
 * Hosts the app's four tab fragments in one frame, switches between them with a radio group, and
 * checks the server for a newer app version. Startup adds the HomeWork fragment. After that,
 * onCheckedChanged and onNewIntent both route through switchToFragment, which hides the current
 * fragment and shows or creates the one tagged with the requested name. Fragments are created once
 * per tag and later reused through findFragmentByTag. A startup version request may open an update
 * dialog that can force the app to exit, and back must be pressed twice within two seconds to
 * exit.
 */
package com.lenovo.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.lenovo.app.LenovoApplication;
import com.lenovo.app.R;
import com.lenovo.app.base.BaseActivity;
import com.lenovo.app.base.BaseBean;
import com.lenovo.app.base.EventBusCenter;
import com.lenovo.app.bean.AppVersion;
import com.lenovo.app.fragment.FindSiteFragment;
import com.lenovo.app.fragment.HomeStatisticsFragment;
import com.lenovo.app.fragment.HomeWorkFragment;
import com.lenovo.app.fragment.UserCenterFragment;
import com.lenovo.app.net.CallServerUtil;
import com.lenovo.app.net.HttpListener;
import com.lenovo.app.util.DialogUtil;
import com.lenovo.app.util.LogUtil;
import com.lenovo.app.util.NetWorkUtil;
import com.lenovo.app.util.ParserUtils;
import com.lenovo.app.util.UpdateAppUtil;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

/**
 * 和 FragmentTabHost同样实现了切换功能,通过radio change来切换，注意通过bundle传参数，比较方便
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {


    /**
     * Not final: it holds the extras key under which callers pass a tab name, and LoginActivity
     * reassigns it from its own launch extras.
     */
    public static String SELECTED_TAB = "tab";
    /**
     * These four names serve both as fragment tags and as the tab values passed under
     * SELECTED_TAB.
     */
    public static final String HOME_WORK = "HomeWork";
    public static final String HOME_STATISTICS = "HomeStatistics";
    public static final String FIND_SITE = "FindSite";
    public static final String USER_CENTER = "UserCenter";

    @Bind(R.id.main_fLayout)
    FrameLayout mainContentFL;
    @Bind(R.id.radioGroup)
    RadioGroup radioGroup;
    @Bind(R.id.rbWork)
    RadioButton rbWork;
    @Bind(R.id.rbStatistics)
    RadioButton rbStatistics;

    private FragmentTransaction fragmentTransaction;
    private boolean isFrist = true;
    /**
     * The fragment now shown; switchToFragment hides it before showing another fragment, then
     * replaces it.
     */
    private Fragment currentFrag = null;
    /**
     * Static copy of the last requested tab name, set by both onNewIntent and onCheckedChanged.
     */
    public static String tag;

    //记录点击按钮的次数
    private int mClickCount = 0;

    //控制onBackPressed方法在两秒内两次点击才退出，这是Hander的消息队列
    private Handler mHandler = new Handler();

    /**
     * Set from the server's is_forced_updating flag; when true, either dialog button exits the
     * app.
     */
    private boolean isForce = false;
    /**
     * Kept so that both dialog buttons can dismiss the update dialog.
     */
    private Dialog mDialog = null;

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(EventBusCenter eventCenter) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_main;
    }

    @Override
    protected boolean isShowProgress() {
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Only an intent carrying a non-empty tab name does anything; the optional int childTab
        // defaults to -1 and is passed on to switchToFragment.
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra(SELECTED_TAB))) {
            tag = getIntent().getStringExtra(SELECTED_TAB);
            int childTab = -1;
            if (getIntent().hasExtra("childTab")) {
                childTab = getIntent().getIntExtra("childTab", -1);
            }
            switchToFragment(tag, childTab);
            // The radio state is set after the switch. HomeWork and HomeStatistics set their
            // buttons directly, FindSite checks its button through the group, and USER_CENTER
            // changes no button here.
            if (tag.equals(HOME_WORK)) {
                rbWork.setChecked(true);
                rbStatistics.setChecked(false);
            } else if (tag.equals(HOME_STATISTICS)) {
                rbWork.setChecked(false);
                rbStatistics.setChecked(true);
            } else if (tag.equals(FIND_SITE)) {
                radioGroup.check(R.id.rbFindSite);
            }
        }
    }

    @Override
    protected void initViewsAndEvents() {
        // The listener is attached before the first fragment is added, and initFragment checks no
        // button itself.
        radioGroup.setOnCheckedChangeListener(this);
        initFragment();
        getAppVersionNetData();
    }

    /**
     * 初始化首化面
     */
    private void initFragment() {
        // Adds a new HomeWorkFragment tagged HOME_WORK and makes it currentFrag, which the later
        // hide calls in switchToFragment act on.
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        currentFrag = new HomeWorkFragment();
        fragmentTransaction.add(R.id.main_fLayout, currentFrag, HOME_WORK).commit();
        isFrist = false;
    }

    /**
     * fragment切换
     */
    public void switchToFragment(String Tag, int childTab) {
        try {
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            Fragment findresult = null;
            findresult = getSupportFragmentManager().findFragmentByTag(Tag);
            // A transaction runs only when the requested tag differs from currentFrag's tag, so
            // asking for the tab already shown commits nothing. An existing fragment with that tag
            // is shown again as the same instance; otherwise a new one is created for the tag and
            // added under it. For example, HomeWork then HomeStatistics creates the statistics
            // fragment, and returning to HomeWork only hides and shows.
            if (currentFrag == null || !currentFrag.getTag().equals(Tag)) {
                if (findresult != null) {
                    fragmentTransaction.hide(currentFrag).show(findresult).commit();
                } else {
                    if (Tag.equals(HOME_WORK)) {
                        findresult = new HomeWorkFragment();
                    } else if (Tag.equals(HOME_STATISTICS)) {
                        findresult = new HomeStatisticsFragment();
                    } else if (Tag.equals(FIND_SITE)) {
                        findresult = new FindSiteFragment();
                    } else if (Tag.equals(USER_CENTER)) {
                        findresult = new UserCenterFragment();
                    }
                    fragmentTransaction.hide(currentFrag).add(R.id.main_fLayout, findresult, Tag).commit();
                }
            }
            // currentFrag becomes the fragment found by tag or the newly created one; any
            // exception is only printed.
            currentFrag = findresult;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Same two-press exit as the login screen: the post-increment compares the old count, so
        // only the first press toasts and schedules the reset.
        if (mClickCount++ < 1) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.app_exit), Toast.LENGTH_SHORT).show();
            //开启2秒延迟，如果两秒内没有点击退出，就把计数器设置为0
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mClickCount = 0;
                }
            }, 2000);
        } else {//两秒内再次点击就直接清除任务队列，退出应用
            mHandler.removeCallbacksAndMessages(null);
            LenovoApplication.getInstance().exit();
            super.onBackPressed();
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each tab button maps to its tag, stores it in the static tag and switches with childTab
        // 0; other ids are ignored.
        switch (checkedId) {
            case R.id.rbWork:
                LogUtil.d("rbWork------------");
                tag = HOME_WORK;
                switchToFragment(tag, 0);
                break;
            case R.id.rbStatistics:
                LogUtil.d("rbStatistics------------");
                tag = HOME_STATISTICS;
                switchToFragment(tag, 0);
                break;
            case R.id.rbFindSite:
                tag = FIND_SITE;
                switchToFragment(tag, 0);
                break;
            case R.id.rbUserCenter:
                tag = USER_CENTER;
                switchToFragment(tag, 0);
                break;
        }
    }

    /**
     * 获取appversion
     */
    private void getAppVersionNetData() {
        // Skipped without a network, and failures are ignored, so startup goes on whether or not
        // the update check succeeds.
        if (NetWorkUtil.IsNetWorkEnable(this)) {
            Request<String> request = NoHttp.createStringRequest(com.lenovo.app.Constans.UPDATA_APP, RequestMethod.POST);
            CallServerUtil.getInstance().add(0, request, new HttpListener() {
                @Override
                public void onSucceed(int what, Response response) {
                    BaseBean<AppVersion> baseBean = ParserUtils.parserBean(response.get().toString(), AppVersion.class);
                    // Here a code of 0, not 1 as in the login calls, marks a usable response, and
                    // only a non-null AppVersion reaches checkUpdate.
                    if (baseBean != null && baseBean.code == 0) {
                        final AppVersion appVersion = baseBean.data;
                        if (appVersion != null) {
                            checkUpdate(MainActivity.this, appVersion);
                        }
                    }
                }

                @Override
                public void onFailed(int what, Response response) {
                }
            });
        }

    }

    /**
     * 检测是否需要更新
     */
    private void checkUpdate(final BaseActivity activity, final AppVersion versionInfo) {
        if (versionInfo.is_forced_updating == 1) {
            isForce = true;
        } else {
            isForce = false;
        }
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(this.getPackageName(), 0);
            int updateVersion = versionInfo.version_code;
            // The dialog appears only when the server's version_code is strictly higher than the
            // installed versionCode: installed 5 and server 6 shows it, while 6 and 6 shows
            // nothing.
            if (packageInfo.versionCode < updateVersion) {//显示更新对话框
                View dView = LayoutInflater.from(this).inflate(R.layout.comm_dialog_with_title_content_sure_canle, null);
                TextView dialogTitle = (TextView) dView.findViewById(R.id.dialog_title);
                TextView dialogOkTv = (TextView) dView.findViewById(R.id.dialog_okTv);
                TextView dialogCancelTv = (TextView) dView.findViewById(R.id.dialog_cancelTv);
                TextView dialogContent = (TextView) dView.findViewById(R.id.dialog_content);
                dialogContent.setText("更新内容：\n" + versionInfo.update_text);
                dialogTitle.setText(R.string.title_tip);
                dialogOkTv.setText(R.string.dialog_ok_Tv);
                dialogOkTv.setTextColor(getResources().getColor(R.color.comm_blue));
                dialogCancelTv.setText(R.string.dialog_cancel_Tv);
                // OK dismisses the dialog, starts the download with the server's URL and app name,
                // then exits the app if the update is forced.
                dView.findViewById(R.id.dialog_okTv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        startDownload(activity, versionInfo.http_url, versionInfo.app_name);
                        if (isForce) LenovoApplication.getInstance().exit();
                    }
                });
                // Cancel dismisses the dialog and exits the app only when the update is forced.
                dView.findViewById(R.id.dialog_cancelTv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        if (isForce) LenovoApplication.getInstance().exit();
                    }
                });
                // mDialog is assigned before show, and the button handlers read it when clicked to
                // dismiss it.
                mDialog = DialogUtil.getDialogWithTitleOkCancle(this, dView);
                mDialog.show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startDownload(final Activity activity, String url, String name) {
        // The activity passed here is the one checkUpdate received, which in this class is always
        // MainActivity itself.
        UpdateAppUtil.getInstance().downloadThreadStart(url, name, activity);
    }


}
