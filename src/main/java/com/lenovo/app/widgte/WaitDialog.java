package com.lenovo.app.widgte;

import android.app.Activity;

import com.lenovo.app.R;

/**
 * The wait dialog of requests queued with an activity (HttpResponseListener): the same look as
 * the screens' loading dialog.
 */
public class WaitDialog extends LoadingProgressDialog {

    public WaitDialog(Activity activity) {
        super(activity, R.style.new_circle_progress);
    }
}
