/*
 * Exercises the camera scanner end to end. startScanner builds CaptureActivity and fires the
 * preview surface's callbacks so the camera opens and previews. frame draws a QR code into a grey
 * NV21 frame, which is handed to Robolectric's camera as a preview callback. The screen decodes
 * the frame, finishes, and scan returns the activity it started, whose extras each test checks.
 * The screen field is set by startScanner and read by scan and the tests, so startScanner must run
 * first.
 */
package com.lorvabex.easyCode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lorvabex.eshop.MealAllActivity;
import com.lorvabex.eshop.R;
import com.lorvabex.eshop.ShopDetailsActivity;
import com.lorvabex.testing.AppTestCase;
import com.lorvabex.testing.Ui;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/**
 * Scan a code. The camera is a device: the test opens the scanner as the home tab does,
 * lets the preview surface appear, and hands the camera (Robolectric's) a preview frame showing
 * the code; CaptureHandler decodes it with zxing and the screen routes the result.
 */
public class CaptureActivityTest extends AppTestCase {
    /**
     * Codes under this base are accepted; the type query parameter in each test chooses the route.
     */
    private static final String APP = "https://app.foodshop.example/";
    private CaptureActivity screen;

    private Camera startScanner() {
        screen = Robolectric.buildActivity(CaptureActivity.class, new Intent()).setup().get();
        SurfaceView preview = screen.findViewById(R.id.preview_view);
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        Camera camera = ReflectionHelpers.getField(CameraManager2.getInstance(), "camera");
        assertTrue(shadowOf(camera).isPreviewing());
        return camera;
    }

    /** An NV21 preview frame with the code in the middle (no code for null). */
    private static byte[] frame(Camera camera, String code) throws Exception {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21 holds a full-size luminance plane followed by a half-size interleaved chroma plane,
        // which is 3/2 bytes per pixel; a 640 by 480 preview gives 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // A uniform fill has no edges, so a frame without a code holds nothing to decode.
        Arrays.fill(frame, (byte) 0xC8);
        if (code != null) {
            // The code takes three quarters of the shorter side and is centred; for 640 by 480
            // that is 360 pixels, with left 140 and top 60.
            int side = Math.min(size.width, size.height) * 3 / 4;
            BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, side, side);
            int left = (size.width - side) / 2, top = (size.height - side) / 2;
            for (int y = 0; y < side; y++) {
                for (int x = 0; x < side; x++) {
                    // Only the luminance plane is written, at row (top + y) times the width plus
                    // column (left + x); dark modules become 0 and light ones 0xF0, so the code
                    // stands out against the grey fill.
                    frame[(top + y) * size.width + left + x] = matrix.get(x, y) ? 0 : (byte) 0xF0;
                }
            }
        }
        return frame;
    }

    private Intent scan(String code) throws Exception {
        Camera camera = startScanner();
        shadowOf(camera).invokePreviewCallback(frame(camera, code));
        // The routing result arrives asynchronously, so the test waits for the screen to finish
        // before reading what it started.
        assertTrue(waitFor(() -> screen.isFinishing()));
        return started(screen);
    }

    @Test
    public void aShopCodeOpensTheShopAndTheTorchFollowsItsButton() throws Exception {
        Camera camera = startScanner();
        // One click must both mark the button selected and switch the camera parameters to torch
        // mode.
        click(screen.findViewById(R.id.iv_flashlight));
        assertTrue(screen.findViewById(R.id.iv_flashlight).isSelected());
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());

        // A blank frame comes first; it must not end the scan, so the following frame with the
        // code is still decoded.
        shadowOf(camera).invokePreviewCallback(frame(camera, null));
        // type=2 with a shopid opens the shop details screen with that shop ID.
        shadowOf(camera).invokePreviewCallback(frame(camera, APP + "s?type=2&shopid=2"));
        assertTrue(waitFor(() -> screen.isFinishing()));
        Intent shop = started(screen);
        assertEquals(ShopDetailsActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("2", shop.getStringExtra("shopId"));
    }

    @Test
    public void aTableCodeOpensThatTablesMenu() throws Exception {
        // The code carries no shop, yet the menu receives shop 1, so the screen resolves the
        // table's shop before opening the menu; the q prefix is dropped from the table ID.
        Intent menu = scan(APP + "s?type=3&qrcodeid=q202");
        assertEquals(MealAllActivity.class.getName(), menu.getComponent().getClassName());
        assertEquals("1", menu.getStringExtra("shopId"));
        assertEquals("202", menu.getStringExtra("qrCodeId"));
    }

    @Test
    public void aWaitersCodeFindsTheShopThenOpensItsMenu() throws Exception {
        // A waiter code carries no shop either; shop 1 is found for waiter w1, and isScan is set
        // to 1.
        Intent menu = scan(APP + "s?type=1&waiterid=w1");
        assertEquals(MealAllActivity.class.getName(), menu.getComponent().getClassName());
        assertEquals("1", menu.getStringExtra("shopId"));
        assertEquals("1", menu.getStringExtra("isScan"));
    }

    @Test
    public void foreignAndUnknownCodesAreRefused() throws Exception {
        // A code on another host is refused with a toast instead of opening a screen.
        scan("https://example.org/?type=2&shopid=2");
        assertEquals("无效二维码", Ui.toast());
        // A table code on the right host but with an unknown ID gets a different refusal toast.
        scan(APP + "s?type=3&qrcodeid=nope");
        assertEquals("桌台码无效或未激活!", Ui.toast());
    }
}
