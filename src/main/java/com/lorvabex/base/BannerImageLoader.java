/*
 * Adapts the banner library's image loader to Glide, so each banner slot's path object is loaded
 * and shown through Glide.
 */
package com.lorvabex.base;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class BannerImageLoader extends com.youth.banner.loader.ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context)
                .load(path)
                .into(imageView);
    }
}
