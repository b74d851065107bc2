/*
 * Loads a URL into an ImageView through Glide with the application context. The same local image
 * is shown while loading and on failure, and the transformed result is cached on disk.
 */
package com.lorvabex.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorvabex.base.BaseApplication;
import com.lorvabex.eshop.R;

/**
 * 列表中的图片加载
 */
public class ImageLoader {

    public static void loadImage(String url, ImageView imageView) {
        Glide.with(BaseApplication.getAppContext()).load(url).placeholder(R.mipmap.img)
                .error(R.mipmap.img).diskCacheStrategy(DiskCacheStrategy.RESULT).into(imageView);
    }
}
