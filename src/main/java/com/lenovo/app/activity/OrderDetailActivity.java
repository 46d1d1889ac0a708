/*
 * Shows one inquiry's details, identified by the "rfp_nu" string extra passed in the starting
 * intent. initViewsAndEvents sets up the title bar and, if extras are present, calls getOrderData.
 * getOrderData checks connectivity, shows the progress dialog and posts the number to the detail
 * endpoint. On a zero result code with data, the parsed OrderDetail goes to refreshUi, which
 * writes one field per bound view. Any other outcome shows a toast, and the dialog is hidden on
 * every path.
 */
package com.lenovo.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.lenovo.app.R;
import com.lenovo.app.base.BaseActivity;
import com.lenovo.app.base.BaseBean;
import com.lenovo.app.base.EventBusCenter;
import com.lenovo.app.bean.OrderDetail;
import com.lenovo.app.net.HttpListener;
import com.lenovo.app.util.NetWorkUtil;
import com.lenovo.app.util.ParserUtils;
import com.lenovo.app.util.ToastUtils;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

/**
 * @desc 订单详情界面
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener{


    /**
     * These views are assigned by the generated ViewBinder and set back to null when it unbinds.
     */
    @Bind(R.id.baseTitle_leftTv)
    TextView baseTitle_leftTv;// 左部返回按钮
    @Bind(R.id.baseTitle_milddleTv)
    TextView baseTitle_milddleTv;
    @Bind(R.id.codeTextView)
    TextView codeTextView;
    @Bind(R.id.nameTextView)
    TextView nameTextView;
    @Bind(R.id.cityNameTextView)
    TextView cityNameTextView;
    @Bind(R.id.typeNameTextView)
    TextView typeNameTextView;
    @Bind(R.id.timeTextView)
    TextView timeTextView;
    @Bind(R.id.contantTextView)
    TextView contantTextView;
    @Bind(R.id.phoneTextView)
    TextView phoneTextView;
    @Bind(R.id.moneyTextView)
    TextView moneyTextView;
    @Bind(R.id.placeTextView)
    TextView placeTextView;
    @Bind(R.id.tipTextView)
    TextView tipTextView;

    /**
     * Keeps the last parsed detail; it is assigned before the result code is checked, so it may
     * hold data from a failed response.
     */
    private OrderDetail orderDetail;



    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(EventBusCenter eventCenter) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void initViewsAndEvents() {
        // The bound fields are used directly here, so view binding must already have run.
        baseTitle_leftTv.setText("返回");
        baseTitle_leftTv.setOnClickListener(this);
        baseTitle_milddleTv.setText("询单详情");
        Bundle bundle=getIntent().getExtras();
        // Without extras, no request is sent and the detail views keep their layout defaults.
        if(bundle!=null){
            getOrderData(bundle.getString("rfp_nu"));
        }
    }

    @Override
    protected boolean isShowProgress() {
        return true;
    }

    @Override
    public void onClick(View view) {
        // Only the left title item is handled; it closes the screen.
        switch (view.getId()){
            case R.id.baseTitle_leftTv:
                finish();
                break;
        }
    }

    private void getOrderData(String rfp_nu) {
        // When offline, a toast is shown and no request is made, and the dialog is hidden even
        // though it was never shown.
        if (!NetWorkUtil.IsNetWorkEnable(this)) {
            ToastUtils.showToast(this,R.string.network_connection_error);
            this.hideProgressDialog();
        } else {
            this.showProgressDialog();
            Request<String> request = NoHttp.createStringRequest(com.lenovo.app.Constans.GET_ORDER_DETAIL, RequestMethod.POST);
            // The inquiry number goes as the POST parameter "rfp_nu"; it is null if the extra was
            // absent.
            request.add("rfp_nu",rfp_nu);
            request(0, request, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) {
                    try {
                        BaseBean<OrderDetail> baseBean = ParserUtils.parserBean(response.get(), OrderDetail.class);
                        orderDetail = baseBean.data;
                        // The UI is filled only for code 0 with non-null data; otherwise the
                        // server's message is toasted.
                        if (baseBean.code == 0 && orderDetail != null) {
                            refreshUi(orderDetail);
                        } else
                            ToastUtils.showToast(OrderDetailActivity.this, baseBean.message);
                    } catch (Exception e) {
                        // Parse errors and errors thrown while filling the views end up here as a
                        // toast of the exception message.
                        ToastUtils.showToast(OrderDetailActivity.this, e.getMessage());
                    }
                    // Runs after both branches and after any caught exception, so the dialog is
                    // hidden once every success callback finishes.
                    OrderDetailActivity.this.hideProgressDialog();
                }

                @Override
                public void onFailed(int what, Response<String> response) {
                    OrderDetailActivity.this.hideProgressDialog();
                    // The dialog is hidden before the toast, which reads its text from the
                    // response's exception.
                    ToastUtils.showToast(OrderDetailActivity.this, response.getException().getMessage());
                }
            });
        }
    }

    private void refreshUi(OrderDetail orderDetail) {
        codeTextView.setText(orderDetail.rfp_nu);
        nameTextView.setText(orderDetail.activity_name);
        cityNameTextView.setText(orderDetail.city_name);
        typeNameTextView.setText(orderDetail.meeting_type);
        // Start and end are joined with a hyphen, e.g. "9:00" and "17:00" show as "9:00-17:00".
        timeTextView.setText(orderDetail.time_start+"-"+orderDetail.time_end);
        contantTextView.setText(orderDetail.contacts);
        phoneTextView.setText(orderDetail.mobile);
        // The budget is followed by 元, so 5000 shows as "5000元".
        moneyTextView.setText(orderDetail.budget+"元");
        placeTextView.setText(orderDetail.place_name);
        tipTextView.setText(orderDetail.note);
    }

}
