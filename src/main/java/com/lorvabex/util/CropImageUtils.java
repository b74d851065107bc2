/*
 * Starts the camera or the gallery picker, then turns their results into JPEG files under the app
 * cache directory and reports the paths to a listener. The hosting screen must forward its
 * onActivityResult here; that call also stores the listener that cropPicture later uses. Camera
 * results arrive as a bitmap in the "data" extra and are recompressed. Gallery picks are copied
 * byte for byte from their content URI. Cropping cuts the centered square, shrinks it to at most
 * 480 pixels per side and saves it as another file.
 */
package com.lorvabex.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照、从相册选图和裁剪头像等图片。拍照和选图的结果在页面的 onActivityResult 中交给
 * onActivityResult，裁剪在应用内完成（取中间的正方形），结果通过同一个 listener 返回。
 */
public class CropImageUtils {
    /**
     * onActivityResult uses these request codes to tell camera and gallery results apart, so
     * callers must pass the codes through unchanged.
     */
    public static final int REQUEST_CODE_TAKE_PHOTO = 6001;
    public static final int REQUEST_CODE_SELECT_PICTURE = 6002;
    /**
     * 裁剪后的最大边长
     */
    private static final int CROP_SIZE = 480;
    /**
     * Shared instance that holds the most recent listener between onActivityResult and
     * cropPicture.
     */
    private static final CropImageUtils instance = new CropImageUtils();
    private OnResultListener listener;

    public interface OnResultListener {
        void takePhotoFinish(String path);

        void selectPictureFinish(String path);

        void cropPictureFinish(String path);
    }

    public static CropImageUtils getInstance() {
        return instance;
    }

    public void takePhoto(Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        activity.startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
    }

    public void openAlbum(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_CODE_SELECT_PICTURE);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, OnResultListener listener) {
        // Stored before the result checks, so even a cancelled result replaces the listener that
        // cropPicture will use.
        this.listener = listener;
        // Cancelled or empty results produce no callback at all.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_TAKE_PHOTO) {
            Bundle extras = data.getExtras();
            // Only a Bitmap in the "data" extra is used; a missing bundle or any other value ends
            // silently.
            Object photo = extras == null ? null : extras.get("data");
            if (photo instanceof Bitmap) {
                String path = save(activity, (Bitmap) photo, "photo");
                if (path != null) {
                    listener.takePhotoFinish(path);
                }
            }
        } else if (requestCode == REQUEST_CODE_SELECT_PICTURE) {
            Uri uri = data.getData();
            // A result without a URI, or a failed copy, gives no callback.
            String path = uri == null ? null : copy(activity, uri);
            if (path != null) {
                listener.selectPictureFinish(path);
            }
        }
    }

    /**
     * 取图片中间的正方形，缩到不超过 480x480，结果交给 cropPictureFinish
     */
    public void cropPicture(Activity activity, String path) {
        // onActivityResult must run first; without a stored listener the cropped file is still
        // written, but nobody is told.
        Bitmap source = BitmapFactory.decodeFile(path);
        if (source == null) {
            LogUtils.e("裁剪失败，无法读取图片：" + path);
            return;
        }
        // A 1200x800 image gives an 800 square starting at x 200, y 0, which is then scaled to
        // 480x480. A 300x400 image gives a 300 square from y 50 and is not scaled.
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - size) / 2,
                (source.getHeight() - size) / 2, size, size);
        if (size > CROP_SIZE) {
            square = Bitmap.createScaledBitmap(square, CROP_SIZE, CROP_SIZE, true);
        }
        // The input file is left in place; the crop goes to a new file with the "crop" prefix.
        String cropped = save(activity, square, "crop");
        if (cropped != null && listener != null) {
            listener.cropPictureFinish(cropped);
        }
    }

    /**
     * Files go to an images folder under the cache directory, named by prefix and the current
     * milliseconds, such as crop_<millis>.jpg.
     */
    private static File newFile(Activity activity, String prefix) {
        File dir = new File(activity.getCacheDir(), "images");
        dir.mkdirs();
        return new File(dir, prefix + "_" + System.currentTimeMillis() + ".jpg");
    }

    private static String save(Activity activity, Bitmap bitmap, String prefix) {
        File file = newFile(activity, prefix);
        try (OutputStream out = new FileOutputStream(file)) {
            // Saved as JPEG at quality 90; the format keeps no transparency.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            LogUtils.e("图片保存失败：" + e.getMessage());
            return null;
        }
    }

    private static String copy(Activity activity, Uri uri) {
        File file = newFile(activity, "album");
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // openInputStream can return null, which is treated like a failed copy.
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read reports the end of the stream. Failures are logged
            // and return null.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            LogUtils.e("读取相册图片失败：" + e.getMessage());
            return null;
        }
    }
}
