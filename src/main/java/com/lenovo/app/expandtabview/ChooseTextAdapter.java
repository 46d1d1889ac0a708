package com.lenovo.app.expandtabview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.app.R;

import java.util.List;

/**
 * Common part of FirstTextAdapter, SecondTextAdapter and ThridTextAdapter: rows of the choose_item
 * layout, like TextAdapter, over a list of beans. The selection is the selected bean itself, so a
 * list refilled with other beans shows no stale selection.
 */
abstract class ChooseTextAdapter<T> extends BaseAdapter {

    private Context mContext;
    private List<T> mListData;
    private T mSelectedItem;
    private int mIconRes;
    private int mBackgroundRes;
    private View.OnClickListener onClickListener;
    private OnItemClickListener mOnItemClickListener;

    /**
     * @param iconRes       image shown on the selected row
     * @param backgroundRes background (selector) of every row
     */
    ChooseTextAdapter(Context context, List<T> list, int iconRes, int backgroundRes) {
        this.mContext = context;
        this.mListData = list;
        this.mIconRes = iconRes;
        this.mBackgroundRes = backgroundRes;
        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position comes from the tag set in getView on each bind.
                int position = (Integer) v.getTag(R.id.position_textadapter_choose);
                setSelectedPosition(position);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        };
    }

    /**
     * The text a row shows for its bean.
     */
    protected abstract String getText(T item);

    /**
     * Told of a tapped row after it became the selection.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.mOnItemClickListener = l;
    }

    /**
     * Replaces the list; it may be the instance given before, refilled.
     */
    public void setData(List<T> list) {
        mListData = list;
        notifyDataSetChanged();
    }

    /**
     * A position outside the list leaves the selection unchanged.
     */
    public void setSelectedPosition(int pos) {
        if (mListData != null && pos >= 0 && pos < mListData.size()) {
            mSelectedItem = mListData.get(pos);
            notifyDataSetChanged();
        }
    }

    /**
     * -1 when nothing in the current list is selected.
     */
    public int getSelectedPosition() {
        return mListData == null || mSelectedItem == null ? -1 : mListData.indexOf(mSelectedItem);
    }

    @Override
    public int getCount() {
        return mListData == null ? 0 : mListData.size();
    }

    @Override
    public T getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.choose_item, parent, false);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.textView);
            viewHolder.bottomLine = (TextView) convertView.findViewById(R.id.bottomLine);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
            viewHolder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.contentLayout);
            viewHolder.imageView.setImageResource(mIconRes);
            viewHolder.contentLayout.setBackgroundResource(mBackgroundRes);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        T item = getItem(position);
        boolean selected = item == mSelectedItem;
        viewHolder.textView.setText(getText(item));
        viewHolder.textView.setTextColor(mContext.getResources().getColor(selected ? R.color.comm_red : R.color.text_color_999999));
        viewHolder.bottomLine.setBackgroundResource(selected ? R.color.comm_red : R.color.comm_line);
        viewHolder.imageView.setVisibility(selected ? View.VISIBLE : View.GONE);
        viewHolder.contentLayout.setSelected(selected);
        // Reset on every bind, because convertView may be a recycled row.
        viewHolder.contentLayout.setTag(R.id.position_textadapter_choose, position);
        viewHolder.contentLayout.setOnClickListener(onClickListener);
        return convertView;
    }

    static class ViewHolder {
        private TextView textView;
        private TextView bottomLine;
        private ImageView imageView;
        private RelativeLayout contentLayout;
    }
}
