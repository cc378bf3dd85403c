/*
 * Feeds banner pages that each show one image: onCreateHolder inflates the banner_image_title
 * layout into an ImageTitleHolder, and onBindView sets that holder's image from the BannerItem's
 * resource id.
 */
package com.dorbevo.sigma.account.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorbevo.sigma.account.R;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

import banner.BannerItem;

public final class ImageTitleAdapter extends BannerAdapter {

    @Override
    public final void onBindView(Object holder, Object data, int position, int size) {
        ImageTitleHolder imageHolder = (ImageTitleHolder) holder;
        BannerItem bannerItem = (BannerItem) data;
        // Holder and data arrive untyped and are cast, so a list item that is not a BannerItem
        // throws ClassCastException.
        imageHolder.imageView.setImageResource(bannerItem.imageRes);
    }

    @Override
    public final Object onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.banner_image_title, parent, false);
        return new ImageTitleHolder(view);
    }

    public ImageTitleAdapter(List list) {
        super(list);
    }

    public static final class ImageTitleHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ImageTitleHolder(View view) {
            super(view);
            // imageView stays null if the layout has no iv_step_four view, and binding would then
            // throw.
            imageView = (ImageView) view.findViewById(R.id.iv_step_four);
        }
    }
}
