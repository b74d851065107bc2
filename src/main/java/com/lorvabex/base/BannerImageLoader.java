package com.lorvabex.base;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.i_2;

public class BannerImageLoader extends com.youth.banner.b.a_2 {

    /**
     * path is passed on as an Object exactly as received, with no conversion.
     */
    @Override
    public void a(Context context, Object path, ImageView imageView) {
        i_2.b(context)
                .a(path)
                .a(imageView);
    }
}
