/*
 * Inserts a bitmap into the system image gallery under a timestamped name, through one shared
 * instance.
 */
package com.lorvabex.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.lorvabex.base.BaseApplication;

/**
 * 把图片保存到系统相册
 */
public class SavePicToAlbumUtil {
    private static final SavePicToAlbumUtil instance = new SavePicToAlbumUtil();

    public static SavePicToAlbumUtil getInstance() {
        return instance;
    }

    public String savePicToAlbum(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Context context = BaseApplication.getAppContext();
        String name = "IMG_" + System.currentTimeMillis();
        // insertImage returns the new image's content URI as a string, or null if the insert
        // fails.
        return MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, name, name);
    }
}
