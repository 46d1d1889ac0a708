/*
 * Shows attendance statistics for one year-month and lists that month's sign-in records, with a
 * pull-to-refresh, a month picker and a logout button in the title bar. Every load goes through
 * getData, which posts the current dateTime to the count-month endpoint. On success refreshUI
 * copies the parsed CountMonth into the text views and replaces the list's contents. dateTime is
 * the shared state: it starts at the current year-month, the picker can replace it, and each later
 * refresh resends it. A single click listener, the fragment itself, handles the title button, the
 * month button and the logout dialog's two buttons.
 */
package com.lenovo.app.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;

import com.lenovo.app.R;
import com.lenovo.app.activity.LoginActivity;
import com.lenovo.app.activity.WebViewActivity;
import com.lenovo.app.adapter.CountmonthAdapter;
import com.lenovo.app.base.BaseBean;
import com.lenovo.app.base.BaseFragment;
import com.lenovo.app.base.EventBusCenter;
import com.lenovo.app.bean.CountMonth;
import com.lenovo.app.bean.SignInStatusBean;
import com.lenovo.app.net.HttpListener;
import com.lenovo.app.util.AppUtil;
import com.lenovo.app.util.DialogUtil;
import com.lenovo.app.util.NetWorkUtil;
import com.lenovo.app.util.ParserUtils;
import com.lenovo.app.util.SharePreUtil;
import com.lenovo.app.util.ToastUtils;
import com.lenovo.app.util.UIUtil;
import com.lenovo.app.widgte.MySwipRefreshLayout;
import com.lenovo.app.widgte.ReListView;
import com.lenovo.app.widgte.datepicker.DatePicker;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

public class HomeStatisticsFragment extends BaseFragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener {

    @Bind(R.id.baseTitle_leftTv)
    TextView baseTitle_leftTv;
    @Bind(R.id.baseTitle_milddleTv)
    TextView baseTitle_milddleTv;
    @Bind(R.id.baseTitle_rightTv)
    TextView baseTitle_rightTv;
    @Bind(R.id.chooseMonthImageView)
    ImageView chooseMonthImageView;
    @Bind(R.id.currentTimeTextView)
    TextView currentTimeTextView;
    @Bind(R.id.workTimeTextView)
    TextView workTimeTextView;
    @Bind(R.id.normalTextView)
    TextView normalTextView;
    @Bind(R.id.attendanceTextView)
    TextView attendanceTextView;
    @Bind(R.id.workTimeMonthTextView)
    TextView workTimeMonthTextView;
    @Bind(R.id.refreshLayout)
    MySwipRefreshLayout swipeRefreshLayout;
    @Bind(R.id.scrollView)
    ScrollView scrollView;
    @Bind(R.id.monthTextView)
    TextView monthTextView;
    @Bind(R.id.listView)
    ReListView listView;

    /**
     * Sent as the "date" request parameter. It starts from AppUtil.getNowTimeYearMonth() and is
     * then replaced only by the picker's year + "-" + month.
     */
    private String dateTime;
    /**
     * The same instance is handed to the adapter, so refreshUI refills it in place and never
     * reassigns it.
     */
    private List<SignInStatusBean> list;
    private CountmonthAdapter adapter;
    private CountMonth countMonth;
    /**
     * Created on the first logout tap and reused after that. onClick checks isShowing before
     * acting on its buttons.
     */
    private Dialog mLogoutDialog;

    @Override
    protected void onEventComming(EventBusCenter eventCenter) {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_home_statistics;
    }

    @Override
    protected void initViewsAndEvents() {
        baseTitle_leftTv.setVisibility(View.GONE);
        baseTitle_milddleTv.setText("活动统计");
        baseTitle_rightTv.setVisibility(View.VISIBLE);
        baseTitle_rightTv.setText("退出");
        baseTitle_rightTv.setOnClickListener(this);
        chooseMonthImageView.setOnClickListener(this);

        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color1, R.color.swiperefresh_color2, R.color.swiperefresh_color3,
                R.color.swiperefresh_color4);
        // Must be set before the first getData call, because that request sends it as the date.
        dateTime = AppUtil.getNowTimeYearMonth();
        currentTimeTextView.setText(dateTime);

        initAdapter();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // First load of the statistics. Later loads come from pull-to-refresh or from a month
        // chosen in the picker.
        getData();
    }

    @Override
    protected boolean isLoadingProgressDialog() {
        return true;
    }

    @Override
    public void onRefresh() {
        // Reloads the month already held in dateTime. Both network callbacks turn the spinner off
        // again.
        getData();
    }

    /**
     * 方法功能描述:初始化适配器。
     */
    private void initAdapter() {
        list = new ArrayList<>();
        adapter = new CountmonthAdapter(getActivity(), list);
        listView.setFocusable(false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                try {
                    // position indexes the same list the adapter shows. The detail URL is
                    // Constans.DETAIL with the clicked record's sign_id appended. Any exception,
                    // such as a stale position, is caught and printed.
                    if (list != null && !list.isEmpty()) {
                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                        intent.putExtra("url", com.lenovo.app.Constans.DETAIL + list.get(position).sign_id);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取数据
     */
    private void getData() {
        // Without a network only a toast appears. No request is made and no progress dialog is
        // shown.
        if (!NetWorkUtil.IsNetWorkEnable(getActivity())) {
            ToastUtils.showToast(getActivity(), R.string.network_connection_error);
        } else {
            showProgressDialog();

            // POST with a single "date" field. The what value 0 is passed back to both callbacks.
            Request<String> request = NoHttp.createStringRequest(com.lenovo.app.Constans.COUNT_MONTH, RequestMethod.POST);
            request.add("date", dateTime);
            requestData(0, request, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) {
                    try {
                        // A parse failure throws into the catch below, which shows the exception
                        // message as a toast.
                        BaseBean<CountMonth> countMonthBaseBean = ParserUtils.parserBean(response.get(), CountMonth.class);
                        countMonth = countMonthBaseBean.data;
                        // Both checks are needed: refreshUI dereferences countMonth without a
                        // null check, so a code of 1 with no data must fall to the toast branch
                        // instead.
                        if (countMonth != null && countMonthBaseBean.code == 1) {
                            refreshUI();
                        } else {
                            ToastUtils.showToast(getActivity(), countMonthBaseBean.message);
                        }
                    } catch (Exception e) {
                        ToastUtils.showToast(getActivity(), e.getMessage());
                    }

                    // Reached after both the refresh and the error toast, so the progress dialog
                    // and the refresh spinner always stop. The null check covers a response that
                    // arrives after unbind has cleared the view fields.
                    hideProgressDialog();
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }

                @Override
                public void onFailed(int what, Response<String> response) {
                    // The failure toast shows the message of the exception that NoHttp attached to
                    // the response.
                    ToastUtils.showToast(getActivity(), response.getException().getMessage());
                    hideProgressDialog();
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            });

        }
    }

    /**
     * Each field is written only when its value is non-empty, so otherwise the previous text
     * stays. For example, today "2.5" shows as "+2.5", attendance "20" as "20天", and date "9" as
     * "9月统计说明".
     */
    private void refreshUI() {
        if (!TextUtils.isEmpty(countMonth.today)) {
            workTimeTextView.setText("+" + countMonth.today);
        }
        if (!TextUtils.isEmpty(countMonth.total)) {
            workTimeMonthTextView.setText(countMonth.total);
        }

        if (countMonth.count != null) {
            if (!TextUtils.isEmpty(countMonth.count.attendance)) {
                attendanceTextView.setText(countMonth.count.attendance + "天");
            }
            if (!TextUtils.isEmpty(countMonth.count.normal)) {
                normalTextView.setText(countMonth.count.normal + "天");
            }
        }
        if (!TextUtils.isEmpty(countMonth.date)) {
            monthTextView.setText(countMonth.date + "月统计说明");
        }
        // An empty month still runs the clear below, so rows from the previously shown month are
        // removed.
        if (countMonth.list.isEmpty()) {
            ToastUtils.showToast(getActivity(), "暂无数据");
        }

        // Clearing and refilling the shared list, then notifying, keeps the adapter pointed at its
        // original instance.
        list.clear();
        list.addAll(countMonth.list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        // Branches on the clicked view's id. The dialog button ids land here because
        // showLogoutDialog registers this fragment as their listener.
        switch (view.getId()) {
            case R.id.baseTitle_rightTv:
                showLogoutDialog();
                break;
            case R.id.dialog_leftTv:
                if (mLogoutDialog != null && mLogoutDialog.isShowing()) {
                    mLogoutDialog.dismiss();
                }
                break;
            case R.id.dialog_rightTv:
                // Logout runs only when the dialog is actually showing, after dismissing it.
                if (mLogoutDialog != null && mLogoutDialog.isShowing()) {
                    mLogoutDialog.dismiss();
                    loginOut();
                }
                break;
            case R.id.chooseMonthImageView:
                // Rapid repeated taps are ignored so that several pickers are not opened.
                if (!UIUtil.isFastDoubleClick()) {
                    //选择年月
                    initDatePicker();

                }
                break;
            default:
                break;
        }
    }

    /**
     * 选择日期：年月
     */
    private void initDatePicker() {
        // A new picker is built on every call. It allows years 2016 to 2080 and starts at year
        // 2017, month 9, whatever dateTime holds.
        final DatePicker picker = new DatePicker(getActivity(), DatePicker.YEAR_MONTH);
        picker.setGravity(Gravity.CENTER);
        // The width is 60% of the screen. A screen 1080 px wide gives 648 px, with the fraction
        // truncated.
        picker.setWidth((int) (picker.getScreenWidthPixels() * 0.6));
        picker.setTextColor(Color.BLACK, 0XFF999999);
        picker.setTextSize(20);
        picker.setRangeStart(2016, 1, 1);
        picker.setRangeEnd(2080, 11, 11);
        picker.setSelectedItem(2017, 9);
        picker.setTopLineColor(Color.parseColor("#ff0062"));
        picker.setTopLineHeight(2);
        picker.setLineColor(Color.parseColor("#ff0062"));
        picker.setTitleTextSize(18);
        picker.setTitleTextColor(Color.parseColor("#ff0062"));
        picker.setOnDatePickListener(new DatePicker.OnYearMonthPickListener() {
            @Override
            public void onDatePicked(String year, String month) {
                // Joins the picker's strings, so year "2018" and month "03" give "2018-03". This
                // becomes the new request date, and the month is loaded at once.
                dateTime = year + "-" + month;
                currentTimeTextView.setText(dateTime);
                getData();
            }
        });
        picker.setOnWheelListener(new DatePicker.OnWheelListener() {
            @Override
            public void onYearWheeled(int index, String year) {
                // The title tracks the wheels while scrolling, pairing the changed wheel's value
                // with the other wheel's current selection.
                picker.setTitleText(year + "年" + picker.getSelectedMonth() + "月");
            }

            @Override
            public void onMonthWheeled(int index, String month) {
                picker.setTitleText(picker.getSelectedYear() + "年" + month + "月");
            }

            @Override
            public void onDayWheeled(int index, String day) {

            }
        });
        picker.show();
    }

    /**
     * 方法功能描述:注销。
     */
    private void loginOut() {
        // Returns early when the fragment is detached, since clearing preferences and starting an
        // activity both need a Context.
        if (getActivity() == null) {
            return;
        }
        // Clears the stored user info, then opens the login screen and finishes the host activity
        // so that back does not return here.
        SharePreUtil.getInStance().clearUserInfo(getActivity());
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * 方法功能描述:显示注销窗口。
     */
    @SuppressLint("InflateParams")
    private void showLogoutDialog() {
        // The dialog's views are inflated and wired only once. Later taps just show the cached
        // dialog.
        if (mLogoutDialog == null) {
            View dialogView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.comm_dialog_with_title_sure_canle, null);
            TextView dialogTitle = (TextView) dialogView
                    .findViewById(R.id.dialog_title_tv);
            dialogTitle.setText(getResources().getString(R.string.setting_exit_dialog_title));
            TextView dialogLeftTv = (TextView) dialogView.findViewById(R.id.dialog_leftTv);
            dialogLeftTv.setText(getResources().getString(R.string.setting_exit_dialog_cancle));
            TextView dialogRightTv = (TextView) dialogView.findViewById(R.id.dialog_rightTv);
            dialogRightTv.setText(getResources().getString(R.string.setting_exit_dialog_sure));
            // Both buttons route to onClick, which tells them apart by dialog_leftTv (dismiss
            // only) and dialog_rightTv (dismiss and log out).
            dialogLeftTv.setOnClickListener(this);
            dialogRightTv.setOnClickListener(this);
            mLogoutDialog = DialogUtil.getDialogWithTitleOkCancle(getActivity(),
                    dialogView);
            mLogoutDialog.show();
        } else {
            mLogoutDialog.show();
        }
    }
}
