/*
 * Turns Place records into list rows, using the same create and bind pair from
 * BaseRecyclerAdapter. PlaceHolder finds the row views once. Each bind then writes the name and
 * the figures with units appended, starts a Glide load of the place's main picture, and rebuilds a
 * row of star icons sized by star_rate.
 */
package com.lenovo.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lenovo.app.R;
import com.lenovo.app.base.BaseRecyclerAdapter;
import com.lenovo.app.bean.Place;

public class PlaceListAdapter extends BaseRecyclerAdapter<Place> {

    private Context context;

    public PlaceListAdapter(Context context, int mode) {
        super(context, mode);
        this.context = context;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new PlaceHolder(mInflater.inflate(R.layout.item_palce_list, parent, false));
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, final Place place, final int position) {
        try {
            final PlaceHolder placeHolder = (PlaceHolder) holder;
            placeHolder.placeNameTextView.setText(place.place_name);
            // Each number gets a fixed unit suffix. A meetingRoomCount of 4 shows as "4 个", an
            // area of 120 as "120㎡" and a distance of 3 as "3公里".
            placeHolder.meetingCountTextView.setText(place.meetingRoomCount + " 个");
            placeHolder.meetingAreaTextView.setText(place.area + "㎡");
            placeHolder.meetingDisTextView.setText(place.distance + "公里");

            // ic_default is shown while loading and again if the load fails. The picture is
            // center-cropped, and DiskCacheStrategy.SOURCE keeps the downloaded source on disk for
            // later loads.
            Glide.with(context).load(place.main_pic_url)
                    .placeholder(R.mipmap.ic_default)
                    .error(R.mipmap.ic_default)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(placeHolder.imageViewFindSite);
            // Holders are recycled, so stars left by the place bound before must be cleared.
            // Without this, icons would pile up across binds.
            placeHolder.startLayout.removeAllViews();

            if (place.star_rate > 0) {
                // A star_rate of 3 adds three star ImageViews. Zero or a negative rate adds none,
                // leaving the layout empty.
                for (int i = 0; i < place.star_rate; i++) {
                    ImageView imageView = new ImageView(context);
                    imageView.setImageResource(R.mipmap.ic_star);
                    placeHolder.startLayout.addView(imageView);
                }
            }
        } catch (Exception e) {
            // Binding failures are only printed, so any later steps in the try block are skipped
            // for that row.
            e.printStackTrace();
        }
    }

    class PlaceHolder extends RecyclerView.ViewHolder {
        LinearLayout startLayout;
        TextView placeNameTextView, meetingCountTextView, meetingAreaTextView, meetingDisTextView;
        ImageView imageViewFindSite;

        PlaceHolder(View view) {
            super(view);
            startLayout = (LinearLayout) view.findViewById(R.id.startLayout);
            placeNameTextView = (TextView) view.findViewById(R.id.placeNameTextView);
            imageViewFindSite = (ImageView) view.findViewById(R.id.imageViewFindSite);
            meetingCountTextView = (TextView) view.findViewById(R.id.meetingCountTextView);
            meetingAreaTextView = (TextView) view.findViewById(R.id.meetingAreaTextView);
            meetingDisTextView = (TextView) view.findViewById(R.id.meetingDisTextView);
        }
    }
}
