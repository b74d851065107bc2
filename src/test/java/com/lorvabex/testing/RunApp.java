package com.lorvabex.testing;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.lorvabex.eshop.MainActivity;
import com.lorvabex.eshop.StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The README's start command: starts the server stand-in and runs the app as a user would, from
 * the launcher's StartActivity through the consent dialog to MainActivity; prints the texts of the
 * screen it ends on and writes a picture of it to target/app-start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp extends AppTestCase {

    @Test
    public void run() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
        System.out.println("[app] " + texts(consent.getWindow().getDecorView()).replace('\n', ' '));
        consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = started(start);
        // The home asks for location: the user allows it on the system prompt, and the device
        // stands in Hangzhou, where the seeded shops are.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        DeviceLocationShadow.locateAt(30.2741, 120.1551, "杭州市", "西湖区");
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        View screen = main.getWindow().getDecorView();
        waitFor(() -> texts(screen).contains("老杭州火锅"));
        System.out.println("[app] screen " + main.getClass().getSimpleName() + ":\n" + texts(screen));
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File file = new File("target/app-start.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[app] picture: " + file.getAbsolutePath());
    }
}
