/*
 * Stand-in for ImagePicker (com.lzy.imagepicker): a small working replacement written from the app's
 * callers; the real library is not served at the version the app uses.
 */
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

/** Shows a picked image: as a grid thumbnail, or full size in the preview. */
public interface ImageLoader {
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height);
}
