package com.lenovo.app.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dialogs around a caller's content view. Each is built but not shown; callers keep it, show it and
 * dismiss it.
 */
public class DialogUtil {

    /**
     * A menu across the bottom of the screen (e.g. the camera/gallery choice).
     */
    public static Dialog getMenuDialog(Context context, View view) {
        Dialog dialog = createDialog(context, view, Gravity.BOTTOM, 1f);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * A list to choose from, in the middle of the screen; a tap outside closes it.
     */
    public static Dialog getMenuDialog2(Context context, View view) {
        Dialog dialog = createDialog(context, view, Gravity.CENTER, 0.8f);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * A question with its own title and buttons, in the middle of the screen; only its buttons or
     * the back key close it.
     */
    public static Dialog getDialogWithTitleOkCancle(Context context, View view) {
        Dialog dialog = createDialog(context, view, Gravity.CENTER, 0.8f);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * A title-less dialog widthRatio of the screen wide. The window is white unless the view brings
     * its own background.
     */
    private static Dialog createDialog(Context context, View view, int gravity, float widthRatio) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(view.getBackground() != null ? Color.TRANSPARENT : Color.WHITE));
            window.setGravity(gravity);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * widthRatio);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        return dialog;
    }
}
