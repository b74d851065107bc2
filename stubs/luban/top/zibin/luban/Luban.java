/*
 * Stand-in for Luban (top.zibin.luban): a small working replacement written from the app's callers;
 * the real library is not served at the version the app uses.
 */
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Compresses images on a background thread: a file of at most ignoreBy KB, or one the filter turns
 * down, is handed back as it is; a larger one is decoded with inSampleSize (longer side at most
 * 1280 px) and written again as a JPEG into the target dir.
 */
public class Luban {
    private static final int MAX_SIDE = 1280;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private final List<String> paths = new ArrayList<>();
        private int ignoreBy = 100;
        private String targetDir;
        private CompressionPredicate filter;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(String path) {
            paths.add(path);
            return this;
        }

        public Builder ignoreBy(int size) {
            ignoreBy = size;
            return this;
        }

        public Builder setTargetDir(String targetDir) {
            this.targetDir = targetDir;
            return this;
        }

        public Builder filter(CompressionPredicate filter) {
            this.filter = filter;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        public void launch() {
            final Handler main = new Handler(Looper.getMainLooper());
            for (final String path : paths) {
                if (listener != null) {
                    listener.onStart();
                }
                // Each path gets its own thread in this stub, so results may arrive out of order;
                // Luban runs them one after another on a serial executor.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        File result = null;
                        Throwable error = null;
                        try {
                            result = compress(path);
                        } catch (Throwable t) {
                            error = t;
                        }
                        final File file = result;
                        final Throwable e = error;
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener == null) {
                                    return;
                                }
                                if (e == null) {
                                    listener.onSuccess(file);
                                } else {
                                    listener.onError(e);
                                }
                            }
                        });
                    }
                }, "Luban").start();
            }
        }

        private File compress(String path) throws IOException {
            File source = new File(path);
            if (!source.isFile()) {
                throw new IOException("no such file: " + path);
            }
            if ((filter != null && !filter.apply(path)) || source.length() <= ignoreBy * 1024L) {
                return source;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int side = Math.max(options.outWidth, options.outHeight);
            int sample = 1;
            // The sample only doubles until the longer side is at most 1280 px, and EXIF rotation
            // is not applied, unlike Luban, which turns JPEGs upright.
            while (side / sample > MAX_SIDE) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                throw new IOException("not an image: " + path);
            }
            // Without a target dir the file goes straight into the cache dir; Luban uses a
            // luban_disk_cache folder inside it.
            File dir = targetDir != null ? new File(targetDir) : context.getCacheDir();
            dir.mkdirs();
            File target = new File(dir, System.currentTimeMillis() + "_" + (int) (Math.random() * 1000) + ".jpg");
            OutputStream out = new FileOutputStream(target);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
            } finally {
                out.close();
                bitmap.recycle();
            }
            return target;
        }
    }
}
