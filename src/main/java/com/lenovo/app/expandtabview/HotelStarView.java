/*
 * Drop-down list view that shows the hotel star options from the place_hotel_star string array and
 * reports each tap to a listener. init inflates view_distance, fills a TextAdapter and hooks its
 * click callback, which maps the tapped position to a star code and passes it with the item text
 * to OnSelectListener.getValue. updateListView moves the adapter's highlighted row, and hide and
 * show do nothing.
 */
package com.lenovo.app.expandtabview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lenovo.app.R;

public class HotelStarView extends RelativeLayout implements ViewBaseAction {

    private Context mContext;

    private TextAdapter adapter;
    private ListView mListView;

    private OnSelectListener mOnSelectListener;

    /**
     * Text of the last reported item; it stays "item1" until a tap happens while a listener is
     * set.
     */
    private String showText = "item1";

    private String[] items;

    public String getShowText() {
        return showText;
    }

    public HotelStarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    public HotelStarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HotelStarView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_distance, this, true);
        items = context.getResources().getStringArray(R.array.place_hotel_star);
        mListView = (ListView) findViewById(R.id.listView);
        adapter = new TextAdapter(context, items, R.mipmap.choose_item_right, R.drawable.choose_eara_item_selector);
        mListView.setAdapter(adapter);
        adapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // Without a listener, showText is not updated and nothing is reported.
                if (mOnSelectListener != null) {
                    showText = items[position];
                    String star;
                    // Position maps to a star code: 0 gives "-1", positions 1 to 3 give "5", "4"
                    // and "3", and any later position gives "0"; for example, tapping row 2
                    // reports "4".
                    if (position == 0) {
                        star = "-1";
                    } else if (position == 1) {
                        star = "5";
                    } else if (position == 2) {
                        star = "4";
                    } else if (position == 3) {
                        star = "3";
                    } else {
                        star = "0";
                    }
                    mOnSelectListener.getValue(star, items[position]);
                }
            }
        });

    }

    /**
     * Only moves the highlight; it neither calls the listener nor changes showText.
     */
    public void updateListView(int position) {
        if (adapter != null) {
            adapter.setSelectedPosition(position);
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
        void getValue(String star, String showText);
    }
}
