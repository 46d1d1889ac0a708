/*
 * Lists PlaceBean items in a RecyclerView as name, maximum-area text and main picture. The
 * constructor calls initListener to build one click listener, and onCreateViewHolder attaches it
 * to every row. On a tap it reads the row's holder from the view tag and forwards the adapter
 * position and item id to the OnItemClickListener, if one is set.
 */
package com.lenovo.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lenovo.app.R;
import com.lenovo.app.bean.PlaceBean;

import java.util.List;

public class HotPlaceAdapter extends RecyclerView.Adapter {

   private List<PlaceBean> list;
    private Context context;

    public HotPlaceAdapter(Context context, List<PlaceBean> list) {
        this.list = list;
        this.context = context;
        // Must run before any row is created, or rows would be given a null click listener.
        initListener();
    }

    /**
     * Only swaps the reference; callers must call a notify method for the view to redraw.
     */
    public void setList(List<PlaceBean> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        ViewHolder  viewHolder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_find_site, parent, false));
        // OnClickListener.onClick(View) reads the holder back from this tag.
        viewHolder.itemView.setTag(viewHolder);
        viewHolder.itemView.setOnClickListener(onClickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            PlaceBean placeBean = list.get(position);
            ((ViewHolder) holder).mTvName.setText(placeBean.place_name);
            ((ViewHolder) holder).mTvArea.setText("最大面积" + placeBean.area +"㎡");
            Glide.with(context)
                    .load(list.get(position).main_pic_url)
                    .placeholder(R.mipmap.ic_default)
                    .error(R.mipmap.ic_default)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(((ViewHolder) holder).image);
        } catch (Exception e) {
            // A failed bind is only logged, and the row keeps showing whatever it held before.
            e.printStackTrace();
        }
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView mTvArea, mTvName;
        public ImageView image;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvArea = (TextView) itemView.findViewById(R.id.areaTextViewFindSite);
            mTvName = (TextView) itemView.findViewById(R.id.nameTextViewFindSite);
            image = (ImageView) itemView.findViewById(R.id.imageViewFindSite);
        }
    }

    private OnClickListener onClickListener;

    private void initListener() {
        onClickListener = new OnClickListener() {
            @Override
            public void onClick(int position, long id) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, id);
                }
            }
        };
    }

    public interface OnItemClickListener {
        void onItemClick(int position, long id);
    }

    public static abstract class OnClickListener implements View.OnClickListener {
        public abstract void onClick(int position, long id);

        @Override
        public void onClick(View v) {
            RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) v.getTag();
            // getAdapterPosition gives NO_POSITION, -1, while the row is removed or its layout is
            // pending, and getItemId gives NO_ID because the adapter has no stable ids; both
            // values are passed on unchanged.
            onClick(holder.getAdapterPosition(), holder.getItemId());
        }
    }
}
