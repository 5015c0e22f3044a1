package com.vivo.mobilead.vivodemo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.vivo.mobilead.net.RequestTaskUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Paths;

import adserver.AdServerStub;

/**
 * The start, not part of the test run: Robolectric hosts the app as a device would. It starts the ad
 * server stand-in, points the SDK at it, launches the manifest's launcher activity in front and saves a
 * screenshot of its window under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AdServerStub server = new AdServerStub(0, Paths.get("stubs/data"));
        System.setProperty(RequestTaskUtil.SERVER_PROPERTY, server.url());
        Context app = RuntimeEnvironment.getApplication();
        // This is null if the manifest names no launcher activity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // The same setup as in the tests: created, resumed, visible and focused.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().windowFocusChanged(true).get();
        // Idling delivers what setup posted before the window is drawn.
        shadowOf(Looper.getMainLooper()).idle();

        View window = activity.getWindow().getDecorView();
        // The window's size comes from Robolectric's display.
        Bitmap screenshot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing needs NATIVE graphics to give real pixels.
        window.draw(new Canvas(screenshot));
        // FileOutputStream throws if target/ does not exist.
        File png = new File("target/screenshot.png").getAbsoluteFile();
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so quality 100 has no effect.
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(launcher.getSimpleName() + " started; screenshot: " + png);
        // The server is stopped last so that requests made while drawing still get answers.
        server.stop();
    }
}
