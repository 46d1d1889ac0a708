/*
 * Drives a ConvenientBanner carousel of Banner items. The constructor routes the widget's item
 * clicks to an optional callback. setBannerList changes only the held list, and
 * setNotifyDataSetChanged passes that list to the widget again, with one ImageHolder per page and
 * dot indicators. startTurning and stopTurning start and stop autoplay.
 */
package com.lenovo.app.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lenovo.app.R;
import com.lenovo.app.bean.Banner;

import java.util.List;

public class BannderHelper {
    private ConvenientBanner convenientBanner;
    /**
     * This is the caller's list, kept by reference, so setBannerList edits the caller's list in
     * place and the widget receives this same object.
     */
    private List<Banner> mBannerList;
    private OnBannerItemClickListener onBannerItemClickListener;
    private Activity activity;


    public BannderHelper(ConvenientBanner convenientBanner, List<Banner> bannerList, final OnBannerItemClickListener onBannerItemClickListener) {
        this.convenientBanner = convenientBanner;
        this.mBannerList = bannerList;
        this.onBannerItemClickListener = onBannerItemClickListener;
        // The anonymous listener captures the final constructor parameter, so a null callback
        // makes clicks do nothing without any error.
        convenientBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (onBannerItemClickListener != null) {
                    onBannerItemClickListener.clickBannerItem(position);
                }
            }
        });
    }

    public void setBannerList(List<Banner> bannerList) {
        // Clearing and then adding all items replaces the contents but keeps the same list object;
        // a null bannerList throws here.
        if (!mBannerList.isEmpty())
            mBannerList.clear();
        mBannerList.addAll(bannerList);
    }

    public void setNotifyDataSetChanged() {
        initPages();
    }

    /**
     * 初始化数据
     */
    private void initPages() {
        // The creator returns a new ImageHolder each time it is called, so no holder's ImageView
        // is shared with another.
        convenientBanner.setPages(new CBViewHolderCreator() {
            @Override
            public Object createHolder() {
                return new ImageHolder();
            }
        }, mBannerList)
                .setPageIndicator(new int[]{R.mipmap.ic_dot_normal, R.mipmap.ic_dot_pressed})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);

    }


    public void startTurning() {
        // Autoplay starts only when it is not already running and there are at least two banners,
        // for example 2 banners turn every 4000 ms while 1 banner stays still.
        if (convenientBanner != null && !convenientBanner.isTurning() && mBannerList != null && mBannerList.size() > 1) {
            convenientBanner.startTurning(4000);
        }
    }

    public void stopTurning() {
        if (convenientBanner != null) {
            convenientBanner.stopTurning();
        }
    }


    /**
     * 自定义holder类,例如加载一些延迟的图片
     */
    public class ImageHolder implements Holder<Banner> {
        private ImageView iv;

        @Override
        public View createView(Context context) {
            // The view is kept in iv because UpdateUI loads into it, so for a holder createView
            // has to run before UpdateUI.
            iv = new ImageView(context);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return iv;
        }

        @Override
        public void UpdateUI(Context context, int position, Banner data) {
            // The same loading image serves as placeholder and error image; SOURCE caches the
            // original downloaded data and not the resized result.
            Glide.with(context).load(data.imgUrl)
                    .placeholder(R.mipmap.b_loading)
                    .error(R.mipmap.b_loading)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(iv);
        }
    }

    public interface OnBannerItemClickListener {
        void clickBannerItem(int position);
    }

}
