/*
 * Drop-down list view for head-count ranges from the place_man_count string array, turning each
 * tap into a minimum and a maximum that it passes with the item text to OnSelectListener.getValue.
 * init inflates view_distance, fills a TextAdapter and hooks its click callback. updateListView
 * and updataListViewByText move the adapter's highlight by index or by matching text without
 * notifying the listener, and hide and show do nothing.
 */
package com.lenovo.app.expandtabview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lenovo.app.R;
import com.lenovo.app.util.LogUtil;

public class ManCountView extends RelativeLayout implements ViewBaseAction {

    private Context mContext;

    private TextAdapter adapter;
    private ListView mListView;

    private OnSelectListener mOnSelectListener;

    private String showText = "item1";

    private String[] items;

    public String getShowText() {
        return showText;
    }

    public ManCountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    public ManCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ManCountView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_distance, this, true);

        items = context.getResources().getStringArray(R.array.place_man_count);
        mListView = (ListView) findViewById(R.id.listView);
        adapter = new TextAdapter(context, items, R.mipmap.choose_item_right, R.drawable.choose_eara_item_selector);
        mListView.setAdapter(adapter);
        adapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                if (mOnSelectListener != null) {
                    showText = items[position];
                    String userCountMin;
                    String userCountMax;
                    // The first row gives "0" and "0", the last row gives a minimum of "1000" and
                    // a maximum of "0", and every other row is parsed from its text.
                    if (position == 0) {
                        userCountMin = "0";
                        userCountMax = "0";
                    } else if (position == items.length - 1) {
                        userCountMin = "1000";
                        userCountMax = "0";
                    } else {
                        // Splits on "-": for a row reading 20-50 followed by one trailing
                        // character, the minimum is "20" and the maximum drops that last character
                        // to give "50"; a row without "-" throws ArrayIndexOutOfBoundsException.
                        String textNum[] = items[position].split("-");
                        userCountMin = textNum[0];
                        userCountMax = textNum[1].substring(0, textNum[1].length() - 1);
                    }
                    mOnSelectListener.getValue(userCountMin, userCountMax, items[position]);
                    LogUtil.d("mOnSelectListener---->>>>>>>>>");
                }
            }
        });

    }

    public void updateListView(int position) {
        if (adapter != null) {
            adapter.setSelectedPosition(position);
        }
    }

    public void updataListViewByText(String selectText) {
        // Does nothing for null or empty text, a null adapter or null items; the match is exact
        // and case-sensitive, and the first match wins.
        if (adapter != null && !TextUtils.isEmpty(selectText) && items != null) {

            // When nothing matches, the selection stays as it is.
            for (int i = 0; i < items.length; i++) {
                if (selectText.equals(items[i])) {
                    updateListView(i);
                    return;
                }
            }
        }
    }

    @Override
    public void hide() {
    }

    @Override
    public void show() {
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.mOnSelectListener = onSelectListener;
    }

    public interface OnSelectListener {
        void getValue(String userCountMin, String userCountMax, String showText);
    }
}
