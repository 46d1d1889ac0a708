package com.lenovo.app.expandtabview;

import android.content.Context;
import android.view.View;

import com.lenovo.app.bean.First;

import java.util.ArrayList;

/**
 * First list of PlacePositionView: the kinds of position (nearby, area, business district, ...).
 */
public class FirstTextAdapter extends ChooseTextAdapter<First> {

    private OnItemClickListener mOnItemClickListener;

    public FirstTextAdapter(Context context, ArrayList<First> list, int iconRes, int backgroundRes) {
        super(context, list, iconRes, backgroundRes);
    }

    @Override
    protected String getText(First item) {
        return item.name;
    }

    @Override
    protected void onItemClick(View v, int position) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, position);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.mOnItemClickListener = l;
    }
}
