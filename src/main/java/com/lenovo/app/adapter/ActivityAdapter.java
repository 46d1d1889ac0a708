/*
 * Binds a list of photo slots to a list view, one TakePhotoBean per row. A slot whose src is
 * non-empty shows its picture, loaded from a URL through Glide or from a local file path, with a
 * caption of formatted time and description; an empty slot shows only a pick button. Taps on the
 * pick button or the picture go to the ChooseImageListener with a type code and the row position.
 * The delete button empties the slot in the shared list and redraws.
 */
package com.lenovo.app.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lenovo.app.R;
import com.lenovo.app.bean.TakePhotoBean;
import com.lenovo.app.util.AppUtil;

import java.io.File;
import java.util.List;

public class ActivityAdapter extends BaseAdapter {
    public Context context;
    public List<TakePhotoBean> list;
    /**
     * Optional receiver for taps; while it is null, taps on the pick button and the picture do
     * nothing.
     */
    public ChooseImageListener chooseImageListener;

    public void setChooseImageListener(ChooseImageListener chooseImageListener) {
        this.chooseImageListener = chooseImageListener;
    }

    public ActivityAdapter(Context context, List<TakePhotoBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {

        return list.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The position doubles as the id, so ids follow rows rather than beans when the list
        // changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_activity, null);
            holder = new ViewHolder(convertView);
            // The holder kept in the tag lets a recycled row skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        TakePhotoBean takePhotoBean = list.get(position);
        if (!TextUtils.isEmpty(takePhotoBean.src)) {
            holder.imageLaout.setVisibility(View.VISIBLE);
            holder.chooseImageView.setVisibility(View.GONE);
            // Sources that start with http are loaded through Glide. Any other non-empty src is
            // read as a local file path, after clearing a load that a recycled view may still wait
            // for.
            if (takePhotoBean.src.startsWith("http") || takePhotoBean.src.startsWith("https")) {
                Glide.with(context)
                        .load(takePhotoBean.src)
                        .asBitmap()
                        .placeholder(R.mipmap.ic_def)
                        .error(R.mipmap.ic_def)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(holder.imageViewUrl);
            } else {
                Glide.clear(holder.imageViewUrl);
                holder.imageViewUrl.setImageURI(Uri.fromFile(new File(takePhotoBean.src)));
            }
            // The caption is the formatted time, two spaces, then desc; with no time it is cleared
            // so a recycled row does not show an earlier slot's caption.
            if (!TextUtils.isEmpty(takePhotoBean.time)) {
                holder.timeTextView.setText(AppUtil.getTimeHourMin(takePhotoBean.time) + "  " + takePhotoBean.desc);
            } else {
                holder.timeTextView.setText("");
            }
        } else {
            holder.imageLaout.setVisibility(View.GONE);
            holder.chooseImageView.setVisibility(View.VISIBLE);
        }

        // Listeners are set again on every bind because each captures this call's position, and a
        // recycled view may now stand for another row.
        holder.chooseImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (chooseImageListener != null) {
                    // Type 0 means the empty slot's pick button was tapped; type 1, used below,
                    // means an existing picture was tapped.
                    chooseImageListener.chooseImage(0, position);
                }
            }
        });

        holder.imageViewUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (chooseImageListener != null) {
                    chooseImageListener.chooseImage(1, position);
                }
            }
        });
        holder.deletImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The slot is replaced by a bean with empty fields instead of removed, so the
                // count stays the same and the rebind after notifyDataSetChanged shows the pick
                // button at this position. The list is the one passed to the constructor, so the
                // caller sees the change.
                TakePhotoBean bean = new TakePhotoBean();
                bean.desc = "";
                bean.src = "";
                bean.time = "";
                list.set(position, bean);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView timeTextView, addressTextView;
        ImageView chooseImageView, deletImageView, imageViewUrl;
        FrameLayout imageLaout;

        public ViewHolder(View itemView) {
            imageLaout = (FrameLayout) itemView.findViewById(R.id.imageLaout);
            deletImageView = (ImageView) itemView.findViewById(R.id.deletImageView);
            imageViewUrl = (ImageView) itemView.findViewById(R.id.imageViewUrl);
            chooseImageView = (ImageView) itemView.findViewById(R.id.chooseImageView);
            timeTextView = (TextView) itemView.findViewById(R.id.timeTextView);
            addressTextView = (TextView) itemView.findViewById(R.id.addressTextView);
        }
    }

    public interface ChooseImageListener {

        public void chooseImage(int type, int position);
    }

    public interface changeImageListener {

        public void changeImage(int type);
    }

    public interface DeleteImageListener {

        public void deleteImage(int type);
    }
}
