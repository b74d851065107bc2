package com.lorvabex.base;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.i_2;
import com.lzy.imagepicker.R;

import java.io.File;

public class PickerImageLoader implements com.lzy.imagepicker.b.a_2 {

    @Override
    public void a(Activity activity, String path, ImageView imageView, int width, int height) {
        // path must be a local file path; it is wrapped as a file URI. The same drawable is passed
        // to both calls before the target view.
        i_2.a(activity)
                .a(Uri.fromFile(new File(path)))
                .b(R.drawable.ic_default_image)
                .a(R.drawable.ic_default_image)
                .a(com.bumptech.glide.d.b.b_2.ALL)
                .a(imageView);
    }

    @Override
    public void b(Activity activity, String path, ImageView imageView, int width, int height) {
        // Same load as the method above, but without the default drawable.
        i_2.a(activity)
                .a(Uri.fromFile(new File(path)))
                .a(com.bumptech.glide.d.b.b_2.ALL)
                .a(imageView);
    }

}
