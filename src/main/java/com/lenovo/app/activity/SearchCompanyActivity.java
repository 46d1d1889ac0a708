/*
 * Drives a company lookup. Text edits and the search key both set searchString and call
 * getSearchData, which posts it as keyWord. On a response with code 1 and data, getSearchData
 * copies the returned info list into the list the adapter shows. Edits are debounced through
 * mHandler's MSG_SEARCH message, so only the last edit within a second sends a request. The list
 * object is created once and shared with CompanyAdapter, so it is refilled in place rather than
 * replaced.
 */
package com.lenovo.app.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.lenovo.app.R;
import com.lenovo.app.adapter.CompanyAdapter;
import com.lenovo.app.base.BaseActivity;
import com.lenovo.app.base.BaseBean;
import com.lenovo.app.base.EventBusCenter;
import com.lenovo.app.base.EventBusCode;
import com.lenovo.app.bean.CompanyBean;
import com.lenovo.app.bean.CompanyList;
import com.lenovo.app.net.HttpListener;
import com.lenovo.app.util.LogUtil;
import com.lenovo.app.util.NetWorkUtil;
import com.lenovo.app.util.ParserUtils;
import com.lenovo.app.util.ToastUtils;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Company search screen. Typing runs a search 1 s after the last keystroke, and the keyboard's
 * search key runs it at once. Tapping a result posts it on EventBus with code choose_company and closes the
 * screen.
 */
public class SearchCompanyActivity extends BaseActivity implements TextWatcher, View.OnClickListener {
    /**
     * Identifies the debounce message; afterTextChanged and onDestroy remove pending ones by this
     * value.
     */
    public static final int MSG_SEARCH = 1;
    @Bind(R.id.et_search)
    EditText et_search;
    @Bind(R.id.listView)
    ListView listView;
    @Bind(R.id.cancel_textView)
    TextView cancel_textView;
    /**
     * Last parsed payload; refreshUI reads its info list right after onSucceed stores it.
     */
    private CompanyList companyList;
    /**
     * Same instance handed to CompanyAdapter, so it must be cleared and refilled, never
     * reassigned, for the ListView to see changes.
     */
    private List<CompanyBean> list;
    private CompanyAdapter companyAdapter;
    /**
     * Written both by the editor action, trimmed, and by afterTextChanged, untrimmed, and read
     * when the request is built.
     */
    private String searchString;//查询内容

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(EventBusCenter eventCenter) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_choose_company;
    }

    @Override
    protected void initViewsAndEvents() {
        cancel_textView.setOnClickListener(this);
        list = new ArrayList<>();
        companyAdapter = new CompanyAdapter(this, list);
        listView.setAdapter(companyAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // position indexes list directly, matching the adapter built over the same list.
                if (list != null && !list.isEmpty()) {
                    // Receivers match on choose_company. The payload is the CompanyBean at the tapped
                    // position.
                    EventBus.getDefault().post(new EventBusCenter<>(EventBusCode.choose_company, list.get(position)));
                    finish();
                }
            }
        });
        et_search.addTextChangedListener(this);
        //自定义搜索按钮
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled. Returning false below lets the editor's own
                // handling run as well.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏输入法
                    InputMethodManager imm = (InputMethodManager) et_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // Unlike the debounced path, this text is trimmed, so a box holding only
                    // spaces sends nothing.
                    searchString = v.getText().toString().trim();
                    if (!TextUtils.isEmpty(searchString)) {
                        getSearchData();
                    }
                }
                return false;
            }
        });
    }

    @Override
    protected boolean isShowProgress() {
        return true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Dropping any pending MSG_SEARCH and posting a fresh one 1000 ms out restarts the wait on
        // each edit. Typing a, b and c half a second apart yields one search for abc, a second
        // after c.
        if (mHandler.hasMessages(MSG_SEARCH)) {
            mHandler.removeMessages(MSG_SEARCH);
        }
        searchString = s.toString();
        mHandler.sendEmptyMessageDelayed(MSG_SEARCH, 1000);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogUtil.d("檢索中....");
            // Checked when the message fires, not when it was posted. Clearing the box therefore
            // sends no request, and the previous results stay listed.
            if (!TextUtils.isEmpty(searchString)) {
                getSearchData();
            }
        }
    };

    private void getSearchData() {
        // With no network only a toast is shown; no progress dialog is opened, so none needs
        // hiding.
        if (!NetWorkUtil.IsNetWorkEnable(this)) {
            ToastUtils.showToast(this, R.string.network_connection_error);
        } else {
            showProgressDialog();
            Request<String> request = NoHttp.createStringRequest(com.lenovo.app.Constans.SEARCH_COMPANY, RequestMethod.POST);
            request.add("keyWord", searchString);
            request(0, request, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) {
                    try {
                        // A result counts only with code 1 and non-null data. Otherwise the
                        // server's message is toasted and the list is left as it was.
                        BaseBean<CompanyList> resultBean = ParserUtils.parserBean(response.get(), CompanyList.class);
                        companyList = resultBean.data;
                        if (companyList == null || resultBean.code != 1)
                            ToastUtils.showToast(SearchCompanyActivity.this, resultBean.message);
                        else
                            refreshUI();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Placed after the try, so the dialog closes even when parsing throws.
                    hideProgressDialog();
                }

                @Override
                public void onFailed(int what, Response<String> response) {
                    ToastUtils.showToast(SearchCompanyActivity.this, response.getException().getMessage());
                    hideProgressDialog();
                }
            });
        }
    }

    private void refreshUI() {
        // An empty result still clears the list after the toast, so old matches disappear.
        if (companyList.info.isEmpty()) {
            ToastUtils.showToast(this, "暂无数据");
        }
        list.clear();
        list.addAll(companyList.info);
        companyAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Only cancel_textView is registered with this listener.
        switch (v.getId()) {
            case R.id.cancel_textView:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // A search still waiting for its second is dropped with the screen.
        mHandler.removeMessages(MSG_SEARCH);
        super.onDestroy();
    }
}
