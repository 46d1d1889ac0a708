/*
 * Shows each CityBean's name in the city row layout that is also used by the letter-grouped list,
 * with the letter header hidden. changeData replaces the whole list and redraws it.
 */
package com.lenovo.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lenovo.app.R;
import com.lenovo.app.bean.CityBean;

import java.util.List;

/**
 * Cities matching the picker's search text, one name per row. The list may be null (no rows).
 */
public class ResultListAdapter extends BaseAdapter {

    private Context mContext;
    private List<CityBean> mCities;

    public ResultListAdapter(Context context, List<CityBean> cities) {
        this.mContext = context;
        this.mCities = cities;
    }

    public void changeData(List<CityBean> cities) {
        // The new list is kept by reference; passing null empties the view, because getCount then
        // reports 0.
        mCities = cities;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mCities == null ? 0 : mCities.size();
    }

    @Override
    public CityBean getItem(int position) {
        // The list only asks for positions below getCount, so a null list is never read here.
        return mCities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Hiding the letter once, at inflate time, is enough: recycled rows already have it
            // hidden and nothing here shows it again.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_city_list, parent, false);
            // Search results have no letter sections.
            convertView.findViewById(R.id.city_letter_textView).setVisibility(View.GONE);
        }
        ((TextView) convertView.findViewById(R.id.city_name_textView)).setText(getItem(position).name);
        return convertView;
    }
}
