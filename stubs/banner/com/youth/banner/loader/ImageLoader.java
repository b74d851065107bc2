/*
 * Stand-in for youth Banner 1.4 (com.youth.banner): a small working replacement written from the
 * app's callers; the real library is not served at the version the app uses.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/** Shows one banner image (path as given to Banner.setImages) in its ImageView. */
public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
