package com.lorvabex.easyCode;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The scan screen's camera: opens the back camera, previews into the screen's surface, hands out
 * single preview frames for decoding, switches the torch, and gives the framing rectangle that
 * the overlay draws (a centred square of 5/8 of the screen's shorter side). The last one created
 * is the one the overlay reads through getInstance().
 */
public class CameraManager2 {
    private static CameraManager2 instance;
    private final Rect framingRect;
    private Camera camera;
    private boolean previewing;
    private boolean torchOn;

    public CameraManager2(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int size = Math.min(metrics.widthPixels, metrics.heightPixels) * 5 / 8;
        int left = (metrics.widthPixels - size) / 2;
        int top = (metrics.heightPixels - size) / 3;
        framingRect = new Rect(left, top, left + size, top + size);
        instance = this;
    }

    public static CameraManager2 getInstance() {
        return instance;
    }

    public Rect getFramingRect() {
        return framingRect;
    }

    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("没有可用的摄像头");
            }
            camera.setDisplayOrientation(90);
        }
        camera.setPreviewDisplay(holder);
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
            torchOn = false;
        }
    }

    /**
     * 取下一帧预览画面（NV21），交给 callback
     */
    public synchronized void requestPreviewFrame(Camera.PreviewCallback callback) {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(callback);
        }
    }

    /**
     * 开关闪光灯，返回开关后的状态
     */
    public synchronized boolean switchFlashlight() {
        if (camera == null) {
            return false;
        }
        Camera.Parameters parameters = camera.getParameters();
        torchOn = !torchOn;
        parameters.setFlashMode(torchOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
        return torchOn;
    }
}
