/*
 * Couples the scan screen's lifecycle and preview surface to CameraManager2 and a single decode
 * thread. The camera starts once both hasSurface and resumed are true, from whichever of onResume
 * or surfaceCreated comes second. Each frame goes from the one-shot preview callback to the decode
 * thread and back to a main-thread post, which either requests the next frame or delivers the
 * result, so frames are decoded one after another. The decoding flag ends that loop after a hit or
 * on onPause. onCreate must run first, because it registers the surface callback and starts the
 * decode thread.
 */
package com.lorvabex.easyCode;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Vibrator;
import android.view.SurfaceHolder;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.HybridBinarizer;
import com.lorvabex.util.LogUtils;

import java.io.IOException;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * Runs a scan screen's camera and decoding: once the preview surface exists and the screen is
 * resumed it previews and decodes preview frames one at a time on a background thread with zxing
 * (QR and common barcodes), shows candidate points on the overlay, and on a hit beeps and/or
 * vibrates and hands the result to the callback on the main thread. The screen forwards its
 * onCreate/onResume/onPause/onDestroy here.
 */
public class CaptureHandler extends Handler implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private final Activity activity;
    private final ViewfinderView viewfinderView;
    private final SurfaceHolder surfaceHolder;
    private final boolean playBeep;
    private final boolean vibrate;
    private final CameraManager2 cameraManager;
    /**
     * Used only inside decode on the decode thread; its hints are set once in the constructor.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    /**
     * Cleared by surfaceDestroyed, and together with resumed it decides when startCamera may run.
     */
    private boolean hasSurface;
    private boolean resumed;
    /**
     * True from startCamera until a hit or onPause; posted results and frame requests are ignored
     * while it is false.
     */
    private boolean decoding;
    private CaptureCallback captureCallback;
    /**
     * Created at the first beep and released in onDestroy.
     */
    private ToneGenerator toneGenerator;

    /**
     * The two versions of the scan screens name the result method differently; each implements
     * the one it knows.
     */
    public interface CaptureCallback {
        /**
         * The handler calls only onDecoded; by default it forwards to onCaptureResult, so
         * overriding either one receives the result, and overriding neither does nothing.
         */
        default void onDecoded(Result rawResult, Bitmap barcode) {
            onCaptureResult(rawResult, barcode);
        }

        default void onCaptureResult(Result rawResult, Bitmap barcode) {
        }
    }

    public CaptureHandler(Activity activity, ViewfinderView viewfinderView, SurfaceHolder surfaceHolder,
                          boolean playBeep, boolean vibrate) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.viewfinderView = viewfinderView;
        this.surfaceHolder = surfaceHolder;
        this.playBeep = playBeep;
        this.vibrate = vibrate;
        // It reuses the last CameraManager2 created, so the overlay, which reads getInstance(),
        // and this handler share one camera and framing rectangle.
        CameraManager2 current = CameraManager2.getInstance();
        this.cameraManager = current != null ? current : new CameraManager2(activity);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // Only these six formats are tried, which keeps decoding of each frame shorter.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE, BarcodeFormat.EAN_13,
                BarcodeFormat.EAN_8, BarcodeFormat.CODE_128, BarcodeFormat.CODE_39, BarcodeFormat.UPC_A));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        // zxing calls this during decodeWithState, so candidate points reach the overlay from the
        // decode thread.
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new ResultPointCallback() {
            @Override
            public void foundPossibleResultPoint(ResultPoint point) {
                viewfinderView.addPossibleResultPoint(point);
            }
        });
        reader.setHints(hints);
    }

    /**
     * This setter and setCaptureCallback write the same field, and whichever is called last wins.
     */
    public void setOnCaptureCallback(CaptureCallback callback) {
        captureCallback = callback;
    }

    public void setCaptureCallback(CaptureCallback callback) {
        captureCallback = callback;
    }

    public void onCreate() {
        // It must be registered before the surface is created, or surfaceCreated would never set
        // hasSurface.
        surfaceHolder.addCallback(this);
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
    }

    public void onResume() {
        resumed = true;
        // When resuming with the surface still alive, the camera restarts here; otherwise
        // surfaceCreated starts it.
        if (hasSurface) {
            startCamera();
        }
    }

    public void onPause() {
        resumed = false;
        // Clearing decoding first makes any result or frame request still queued from the decode
        // thread a no-op; closeDriver also resets the torch.
        decoding = false;
        cameraManager.closeDriver();
    }

    public void onDestroy() {
        surfaceHolder.removeCallback(this);
        if (decodeThread != null) {
            // quit drops decodes still waiting on the decode thread.
            decodeThread.quit();
        }
        // Removes pending main-thread posts, so no result or frame request runs after destroy.
        removeCallbacksAndMessages(null);
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
    }

    public boolean switchFlashlight() {
        return cameraManager.switchFlashlight();
    }

    private void startCamera() {
        // The order matters: requestPreviewFrame does nothing unless the preview is running, so it
        // comes after startPreview. If opening fails, decoding stays false and no frames are
        // requested.
        try {
            cameraManager.openDriver(surfaceHolder);
            cameraManager.startPreview();
            viewfinderView.clearResultBitmap();
            decoding = true;
            cameraManager.requestPreviewFrame(this);
        } catch (IOException | RuntimeException e) {
            LogUtils.e("打开摄像头失败：" + e.getMessage());
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Repeated create calls without a destroy in between start the camera only once.
        if (!hasSurface) {
            hasSurface = true;
            if (resumed) {
                startCamera();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera isn't closed here; onPause does that.
        hasSurface = false;
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        // The preview size is read on the camera callback thread and captured for the runnable, so
        // the decode thread never touches the Camera object.
        final Camera.Size size = camera.getParameters().getPreviewSize();
        decodeHandler.post(new Runnable() {
            @Override
            public void run() {
                decode(data, size.width, size.height);
            }
        });
    }

    private void decode(byte[] data, int width, int height) {
        // The whole frame is scanned, not only the framing rectangle; zxing takes the first
        // width*height bytes of the NV21 data as luminance.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        Result result = null;
        try {
            // decodeWithState keeps the hints set in the constructor, whereas plain decode would
            // replace them.
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // no code in this frame
        } finally {
            // reset runs after every frame, hit or miss, so no reader state carries into the next
            // frame.
            reader.reset();
        }
        final Result found = result;
        if (found == null) {
            // On a miss the next frame is requested from the main thread, and only while decoding
            // is still true.
            post(new Runnable() {
                @Override
                public void run() {
                    if (decoding) {
                        cameraManager.requestPreviewFrame(CaptureHandler.this);
                    }
                }
            });
            return;
        }
        // The thumbnail is a reduced grey copy of the frame, built on the decode thread; in zxing
        // it is half size, so a 1280x720 frame gives 640x360.
        int[] pixels = source.renderThumbnail();
        final Bitmap barcode = Bitmap.createBitmap(pixels, source.getThumbnailWidth(), source.getThumbnailHeight(),
                Bitmap.Config.ARGB_8888);
        post(new Runnable() {
            @Override
            public void run() {
                // A pause, or an earlier hit, after this was posted turns it into a no-op. Setting
                // decoding to false stops the frame loop until startCamera runs again.
                if (!decoding) {
                    return;
                }
                decoding = false;
                viewfinderView.setResultBitmap(barcode);
                notifyUser();
                if (captureCallback != null) {
                    captureCallback.onDecoded(found, barcode);
                }
            }
        });
    }

    private void notifyUser() {
        if (playBeep) {
            if (toneGenerator == null) {
                // Volume 80 on ToneGenerator's 0–100 scale, played on the music stream.
                toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
            }
            // A 150 ms beep; the generator is kept for later hits.
            toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                // A 200 ms vibration; the app needs the VIBRATE permission for this call.
                vibrator.vibrate(200L);
            }
        }
    }
}
