package com.lenovo.app.expandtabview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lenovo.app.R;

import java.util.ArrayList;

/**
 * A row of filter tabs. Tapping a tab opens its filter view in a drop-down below the row (tapping
 * it again, or the dimmed area, closes it). The views given to setValue should implement
 * ViewBaseAction, whose show()/hide() are called as the drop-down opens and closes.
 */
public class ExpandTabView extends LinearLayout {

    private final ArrayList<TextView> mTabs = new ArrayList<>();
    private final ArrayList<View> mViews = new ArrayList<>();
    private PopupWindow mPopupWindow;
    private LinearLayout mPopupContent;
    /**
     * Index of the tab whose view is open, or -1.
     */
    private int mSelectedPosition = -1;

    public ExpandTabView(Context context) {
        this(context, null);
    }

    public ExpandTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * One tab per title; views.get(i) is the filter view of tab i.
     */
    public void setValue(ArrayList<String> texts, ArrayList<View> views) {
        removeAllViews();
        mTabs.clear();
        mViews.clear();
        mViews.addAll(views);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < texts.size(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(texts.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setEllipsize(TextUtils.TruncateAt.END);
            tab.setPadding(padding, padding, padding, padding);
            tab.setTextColor(getResources().getColor(R.color.text_color_999999));
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSelectedPosition == position) {
                        onPressBack();
                    } else {
                        showView(position);
                    }
                }
            });
            addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
            mTabs.add(tab);
        }
    }

    public void setTitle(String text, int position) {
        if (position >= 0 && position < mTabs.size()) {
            mTabs.get(position).setText(text);
        }
    }

    /**
     * Closes the open drop-down. Returns true if one was open, false if there was nothing to
     * close.
     */
    public boolean onPressBack() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            return true;
        }
        return false;
    }

    private void showView(int position) {
        onPressBack();
        if (mPopupWindow == null) {
            mPopupContent = new LinearLayout(getContext());
            mPopupContent.setOrientation(VERTICAL);
            mPopupWindow = new PopupWindow(mPopupContent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Not focusable, so taps on the tabs above still reach them while it is open.
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    closed();
                }
            });
        }
        mPopupContent.removeAllViews();
        View view = mViews.get(position);
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }

        // The drop-down fills the screen below the tabs: the filter view takes at most 60% of that
        // height, and the rest is a dimmed area that closes it when tapped.
        int[] location = new int[2];
        getLocationOnScreen(location);
        int available = getResources().getDisplayMetrics().heightPixels - location[1] - getHeight();
        if (view.getBackground() == null) {
            view.setBackgroundColor(Color.WHITE);
        }
        view.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(available * 3 / 5, MeasureSpec.AT_MOST));
        mPopupContent.addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, view.getMeasuredHeight()));
        View dim = new View(getContext());
        dim.setBackgroundColor(getResources().getColor(R.color.widgets_dim));
        dim.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onPressBack();
            }
        });
        mPopupContent.addView(dim, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        mPopupWindow.setHeight(available);

        mSelectedPosition = position;
        mTabs.get(position).setTextColor(getResources().getColor(R.color.comm_red));
        if (view instanceof ViewBaseAction) {
            ((ViewBaseAction) view).show();
        }
        mPopupWindow.showAsDropDown(this);
    }

    private void closed() {
        if (mSelectedPosition >= 0) {
            mTabs.get(mSelectedPosition).setTextColor(getResources().getColor(R.color.text_color_999999));
            View view = mViews.get(mSelectedPosition);
            if (view instanceof ViewBaseAction) {
                ((ViewBaseAction) view).hide();
            }
        }
        mSelectedPosition = -1;
    }

    @Override
    protected void onDetachedFromWindow() {
        onPressBack();
        super.onDetachedFromWindow();
    }
}
