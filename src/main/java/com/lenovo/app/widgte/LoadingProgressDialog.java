package com.lenovo.app.widgte;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.lenovo.app.R;

/**
 * The app's "loading" dialog: a spinner and a short text in a dark box (layout
 * core_loading_dialog), shown over a screen while a request runs. The back key closes it; a tap
 * outside does not.
 */
public class LoadingProgressDialog extends Dialog {

    public LoadingProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.core_loading_dialog);
        setCanceledOnTouchOutside(false);
    }
}
