/*
 * Shows one row per SignInStatusBean: name, day, start and end times, a status icon with matching
 * text, and a photo. getView reuses rows through ViewHolder and picks the icon, wait text and
 * end-time visibility from signStatus. The name, day, start and end views are written only when
 * the bean's value is non-empty, so an empty value leaves what the reused view already showed. Any
 * exception while binding is printed, and the row is returned as far as binding got.
 */
package com.lenovo.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lenovo.app.R;
import com.lenovo.app.bean.SignInStatusBean;

import java.util.List;

public class CountmonthAdapter extends BaseAdapter {
    public Context context;
    public List<SignInStatusBean> list;

    public CountmonthAdapter(Context context, List<SignInStatusBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list must be non-null; its size is the row count.
        return list.size();
    }

    @Override
    public Object getItem(int position) {

        return list.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sign_cord, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // An exception here, such as from a null bean, stops binding midway; the row keeps
        // whatever was set before it.
        try {
            SignInStatusBean signInBean = list.get(position);
            if(!TextUtils.isEmpty(signInBean.name)){
                holder.nameTextView.setText(signInBean.name);
            }
            if(!TextUtils.isEmpty(signInBean.day)){
                // The day is wrapped in parentheses, so a day of 12 shows as (12).
                holder.timeTextView.setText("("+signInBean.day+")");
            }
            if(!TextUtils.isEmpty(signInBean.start)){
                holder.timeStartTextView.setText(signInBean.start);
            }
            // "4": signed out, "9": not completed, anything else: waiting for sign-out
            if("4".equals(signInBean.signStatus)){
                holder.activityStatusImageView.setImageResource(R.mipmap.ic_done_list);
                holder.signOutTextView.setVisibility(View.VISIBLE);
                holder.timeEndTextView.setVisibility(View.VISIBLE);
                // The wait text is cleared here because a reused row may still hold a wait
                // message.
                holder.waitSignOutTextView.setText("");
            }else if("9".equals(signInBean.signStatus)){
                holder.activityStatusImageView.setImageResource(R.mipmap.ic_done_error);
                holder.waitSignOutTextView.setText("未完成");
                holder.signOutTextView.setVisibility(View.GONE);
                holder.timeEndTextView.setVisibility(View.GONE);
            }else{
                // A null signStatus also lands here, since the constant-first equals calls return
                // false for null rather than throwing.
                holder.activityStatusImageView.setImageResource(R.mipmap.ic_working_list);
                holder.waitSignOutTextView.setText("等待签退");

                holder.signOutTextView.setVisibility(View.GONE);
                holder.timeEndTextView.setVisibility(View.GONE);
            }
            // The end time is set for every status, but its view stays visible only in the
            // signed-out branch.
            if(!TextUtils.isEmpty(signInBean.end)){
                holder.timeEndTextView.setText(signInBean.end);
            }

            // With a null image the row's earlier load is cleared, so a recycled row drops its
            // previous picture for the placeholder.
            if (signInBean.image != null) {
                // SOURCE disk caching keeps the original downloaded data, and centerCrop fills the
                // view while cropping the overflow.
                Glide.with(context)
                        .load(signInBean.image)
                        .placeholder(R.mipmap.ic_def)
                        .error(R.mipmap.ic_def)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(holder.imageView);
            } else {
                Glide.clear(holder.imageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Looks up each row view once when the row is inflated; getView then reuses these references.
     */
    class ViewHolder {
        TextView nameTextView, timeTextView, timeStartTextView, timeEndTextView, waitSignOutTextView, signOutTextView;
        ImageView activityStatusImageView, imageView;

        public ViewHolder(View itemView) {
            nameTextView = (TextView) itemView.findViewById(R.id.nameTextView);
            timeTextView = (TextView) itemView.findViewById(R.id.timeTextView);
            timeStartTextView = (TextView) itemView.findViewById(R.id.timeStartTextView);
            timeEndTextView = (TextView) itemView.findViewById(R.id.timeEndTextView);
            waitSignOutTextView = (TextView) itemView.findViewById(R.id.waitSignOutTextView);
            signOutTextView = (TextView) itemView.findViewById(R.id.signOutTextView);
            activityStatusImageView = (ImageView) itemView.findViewById(R.id.activityStatusImageView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
        }
    }
}
