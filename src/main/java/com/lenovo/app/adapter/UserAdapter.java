/*
 * Lists plain strings, each shown as a name beside an image loaded from one fixed address. Tapping
 * the image toasts its row position. The adapter registers itself as the header callback, so the
 * base adapter's header view gets its own holder through onCreateHeaderHolder, while normal rows
 * go through the default create and bind pair.
 */
package com.lenovo.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lenovo.app.R;
import com.lenovo.app.base.BaseRecyclerAdapter;
import com.lenovo.app.util.ToastUtils;

public class UserAdapter extends BaseRecyclerAdapter<String> implements BaseRecyclerAdapter.OnLoadingHeaderCallBack {

    private Context context;

    public UserAdapter(Context context, int mode) {
        super(context, mode);
        this.context = context;
        // After this call, the header hooks below are the ones the base adapter uses.
        setOnLoadingHeaderCallBack(this);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderHolder(ViewGroup parent) {
        // The header reuses mHeaderView held by the base adapter instead of inflating a layout.
        return new HeaderViewHolder(mHeaderView);
    }

    /**
     * The header has no data, so binding it does nothing.
     */
    @Override
    public void onBindHeaderHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new UserFansViewHolder(mInflater.inflate(R.layout.activity_user, parent, false));
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, String text, final int position) {

        UserFansViewHolder vh = (UserFansViewHolder) holder;
        vh.mTvName.setText(text);

        // Every row loads this same address, whatever its text.
        String url = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1496479454611&di=7c236dfbdc5dc448679cf1cb50e1ebf3&imgtype=0&src=http%3A%2F%2Fpic6.huitu.com%2Fres%2F20130116%2F84481_20130116142820494200_1.jpg";

        // DiskCacheStrategy.NONE writes nothing to disk, so the image is fetched again whenever it
        // is not held in memory. crossFade fades it in over the launcher-icon placeholder.
        Glide.with(context).load(url)
                .placeholder(R.mipmap.ic_launcher)
                .error(R.mipmap.ic_launcher)
                .crossFade()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(vh.image);


        // Each bind installs a new listener, replacing the one left on a recycled holder. It
        // captures the position passed to this bind, so position 3 toasts "您点击了第3项图片".
        vh.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtils.showToast(context, "您点击了第" + position + "项图片");
            }
        });
    }

    /**
     * Both setter overrides just pass through to the base adapter.
     */
    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        super.setOnItemClickListener(onItemClickListener);
    }

    @Override
    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        super.setOnItemLongClickListener(onItemLongClickListener);
    }

    class UserFansViewHolder extends RecyclerView.ViewHolder {
        TextView mTvName;
        ImageView image;

        UserFansViewHolder(View view) {
            super(view);
            mTvName = (TextView) view.findViewById(R.id.textView);
            image = (ImageView) view.findViewById(R.id.image);
        }
    }
}
