/*
 * Turns a list of CompanyBean into rows that show each company's son_company_name and address.
 * Rows are inflated once and then recycled, with their two text views cached in a ViewHolder
 * stored in the row's tag.
 */
package com.lenovo.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lenovo.app.R;
import com.lenovo.app.bean.CompanyBean;

import java.util.List;

/**
 * Company search results: name and address per row. It shows the list it was given, which the
 * caller refills in place before notifyDataSetChanged().
 */
public class CompanyAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The constructor keeps the reference it is given, so the count and rows follow whatever the
     * list holds at the next getCount or getView call.
     */
    private List<CompanyBean> mList;

    public CompanyAdapter(Context context, List<CompanyBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        // The list must not be null; there is no empty fallback.
        return mList.size();
    }

    @Override
    public CompanyBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only new rows are inflated and searched for their views; recycled rows get their views
        // back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_company, parent, false);
            holder = new ViewHolder();
            holder.nameTextView = (TextView) convertView.findViewById(R.id.company_name_textView);
            holder.addressTextView = (TextView) convertView.findViewById(R.id.company_address_textView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CompanyBean company = getItem(position);
        // Both texts are set on every bind, so a recycled row never keeps the previous company's
        // text.
        holder.nameTextView.setText(company.son_company_name);
        holder.addressTextView.setText(company.address);
        return convertView;
    }

    static class ViewHolder {
        TextView nameTextView;
        TextView addressTextView;
    }
}
