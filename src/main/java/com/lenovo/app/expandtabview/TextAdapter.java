/*
 * Renders strings as selectable rows, highlighting the selected one and passing row clicks to a
 * listener. The data is either a List or an array, depending on which constructor was used. The
 * selection is kept both as an index and as its text, and getView highlights every row whose text
 * equals that text. Each row's clickable layout is tagged with its position in getView; the shared
 * click handler reads the tag, updates the selection, then calls the listener.
 */
package com.lenovo.app.expandtabview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.app.R;

import java.util.List;

/**
 * 
 * 适配器添加选中项和点击事件
 */
public class TextAdapter extends ArrayAdapter<String> {

    /**
     * -1 means nothing is selected; getSelectedPosition also reports -1 whenever this index is
     * past the end of the data.
     */
    private int selectedPos = -1;
    /**
     * Rows are highlighted by comparing their text against this value, so duplicate strings light
     * up together.
     */
    private String selectedText = "";
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    private View.OnClickListener onClickListener;

    /**
     * Only one of these two is set, depending on the constructor, and every method checks the list
     * first.
     */
    private String[] mArrayData;
    private List<String> mListData;

    /**
     * TextAdapter
     * 
     * @param context
     * @param objects
     * @param iconRes
     */
    public TextAdapter(Context context, List<String> objects, int iconRes, int background) {
        // iconRes is passed to ArrayAdapter as its layout resource; getView below inflates
        // choose_item instead.
        super(context, iconRes, objects);
        this.mContext = context;
        mListData = objects;
        init();
    }

    /**
     * TextAdapter
     * 
     * @param context
     * @param objects
     * @param iconRes
     * @param background
     */
    public TextAdapter(Context context, String[] objects, int iconRes, int background) {
        super(context, iconRes, objects);
        this.mContext = context;
        mArrayData = objects;
        init();
    }

    private void init() {
        onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The position comes from the tag written in getView. The selection is stored and
                // the rows redrawn before the listener runs, so the listener already sees the new
                // selection.
                selectedPos = (Integer) v.getTag(R.id.position_textadapter_choose);
                setSelectedPosition(selectedPos);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, selectedPos);
                }
            }
        };
    }

    /**
     * 设置选中位置
     * 
     * @param pos
     */
    public void setSelectedPosition(int pos) {
        // pos must not be negative. A pos at or past the end leaves the selection unchanged and
        // triggers no redraw.
        if (mListData != null && pos < mListData.size()) {
            selectedPos = pos;
            selectedText = mListData.get(pos);
            notifyDataSetChanged();
        } else if (mArrayData != null && pos < mArrayData.length) {
            selectedPos = pos;
            selectedText = mArrayData[pos];
            notifyDataSetChanged();
        }
    }

    /**
     * 设置选中位置
     * 
     * @param pos
     */
    public void setSelectedPositionNoNotify(int pos) {
        // Stores pos even when it is out of range while keeping the previous text, and nothing is
        // redrawn here. With four entries, pos 6 leaves the old highlight in place and
        // getSelectedPosition returns -1.
        selectedPos = pos;
        if (mListData != null && pos < mListData.size()) {
            selectedText = mListData.get(pos);
        } else if (mArrayData != null && pos < mArrayData.length) {
            selectedText = mArrayData[pos];
        }
    }

    /**
     * 获取选中项
     * 
     * @return selectedPos
     */
    public int getSelectedPosition() {
        // Returns selectedPos only while it indexes the data; the initial -1 passes through
        // unchanged.
        return (mArrayData != null && selectedPos < mArrayData.length) ? selectedPos
                : ((mListData != null && selectedPos < mListData.size()) ? selectedPos : -1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A recycled row reuses its ViewHolder, so the child views are looked up only once per
        // inflated row.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.choose_item, parent, false);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.textView);
            viewHolder.bottomLine = (TextView) convertView.findViewById(R.id.bottomLine);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
            viewHolder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.contentLayout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Positions outside the data render as an empty string.
        String text = "";
        if (mListData != null) {
            if (position < mListData.size()) {
                text = mListData.get(position);
            }
        } else if (mArrayData != null && position < mArrayData.length) {
            text = mArrayData[position];
        }

        if (selectedText != null && selectedText.equals(text)) {
            viewHolder.textView.setText(text);
            viewHolder.textView.setTextColor(mContext.getResources().getColor(R.color.comm_red));
            viewHolder.bottomLine.setBackgroundResource(R.color.comm_red);
            viewHolder.imageView.setVisibility(View.VISIBLE);

        } else {
            viewHolder.textView.setText(text);
            viewHolder.textView.setTextColor(mContext.getResources().getColor(R.color.text_color_999999));
            viewHolder.bottomLine.setBackgroundResource(R.color.comm_line);
            viewHolder.imageView.setVisibility(View.GONE);
        }
        // The tag and the listener are set on every bind because a recycled row may now show a
        // different position.
        viewHolder.contentLayout.setTag(R.id.position_textadapter_choose, position);
        viewHolder.contentLayout.setOnClickListener(onClickListener);
        return convertView;
    }

    /**
     * 点击事件监听接口
     * 
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    /**
     * 点击事件监听对象
     * 
     * @param l
     */
    public void setOnItemClickListener(OnItemClickListener l) {
        this.mOnItemClickListener = l;
    }

    /**
     * ViewHolder
     * 
     */
    static class ViewHolder {
        private TextView textView;
        private TextView bottomLine;
        private ImageView imageView;
        private RelativeLayout contentLayout;
    }
}
