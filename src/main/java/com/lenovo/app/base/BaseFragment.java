package com.lenovo.app.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.lenovo.app.LenovoApplication;
import com.lenovo.app.R;
import com.lenovo.app.net.CallServerUtil;
import com.lenovo.app.net.HttpListener;
import com.lenovo.app.util.SharePreUtil;
import com.lenovo.app.widgte.LoadingProgressDialog;
import com.yanzhenjie.nohttp.rest.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base tab, the support-Fragment twin of BaseActivity. It inflates the layout and binds the views,
 * then (in onViewCreated, before onActivityCreated) optionally registers with EventBus and creates
 * the progress dialog, and calls initViewsAndEvents. Views stay bound until onDestroy, so
 * subclasses can still use them in their own onDestroy before calling super.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Every request sent through requestData() carries this sign, so onDestroy cancels all of them.
     */
    private Object cancelObject = new Object();

    public LoadingProgressDialog mProgressDialog;

    protected abstract void onEventComming(EventBusCenter eventCenter);

    protected abstract boolean isBindEventBusHere();

    protected abstract int getContentViewLayoutID();

    protected abstract void initViewsAndEvents();

    protected abstract boolean isLoadingProgressDialog();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getContentViewLayoutID() == 0) {
            throw new IllegalArgumentException("You must return a right contentView layout resource Id");
        }
        View view = inflater.inflate(getContentViewLayoutID(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A pager may build the view again; the fragment is registered only once.
        if (isBindEventBusHere() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (isLoadingProgressDialog() && mProgressDialog == null) {
            mProgressDialog = new LoadingProgressDialog(getActivity(), R.style.new_circle_progress);
        }
        initViewsAndEvents();
    }

    /**
     * Runs on the main thread, and null events are dropped before reaching subclasses.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEventMessage(EventBusCenter eventCenter) {
        if (eventCenter != null) {
            onEventComming(eventCenter);
        }
    }

    /**
     * Shows the dialog made in onViewCreated, once, while the activity is live.
     */
    public void showProgressDialog() {
        if (mProgressDialog != null && getActivity() != null && !getActivity().isFinishing()
                && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Like BaseActivity.request: adds the cancel sign and the stored token as the Authorization
     * header, then queues the request.
     */
    public <T> void requestData(int what, Request<T> request, HttpListener<T> callback) {
        request.setCancelSign(cancelObject);
        String token = SharePreUtil.getInStance().getToken(LenovoApplication.getInstance().getApplicationContext());
        request.addHeader("Authorization", token);
        CallServerUtil.getInstance().add(what, request, callback);
    }

    @Override
    public void onDestroy() {
        // Pending requests are cancelled first so their callbacks never reach a dead fragment.
        CallServerUtil.getInstance().cancelBySign(cancelObject);
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        hideProgressDialog();
        ButterKnife.unbind(this);
    }
}
