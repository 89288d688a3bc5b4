/*
 * A Robolectric "test" that runs the app for a picture. It starts the stub school server, sets
 * connected.host to it before launch, starts the launcher activity named in the manifest and lets
 * the main looper and background threads run for about a second. It then draws the window's decor
 * view into a bitmap and saves it as a PNG. The server is stopped in a finally block even when
 * launch or drawing fails.
 */
package com.brarolix.android.connected;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import stubserver.StubSchoolServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start, not a test: Robolectric is the host. Starts the stub school service on this
 * machine, points the app's {@code connected.host} setting at it, launches the launcher activity that
 * the manifest names on a tablet-sized screen and writes a picture of the screen to target/start.png.
 * Run with {@code mvn -B test -Dtest=AppStart}.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        StubSchoolServer server = StubSchoolServer.start(0);
        // The property must be set before the activity starts, so the app reads the stub's host on
        // startup.
        System.setProperty("connected.host", server.host());
        try {
            Context app = RuntimeEnvironment.getApplication();
            // Returns null when the manifest names no launcher activity, and the next line then
            // throws.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Class<? extends Activity> launcher =
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            // setup drives the activity through create, start, resume and the first layout.
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            // Each round advances the main looper's clock by 10 ms and also sleeps for real, so
            // work done on other threads can post back. There are 100 rounds, about one second.
            for (int i = 0; i < 100; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
                Thread.sleep(10);
            }
            View screen = activity.getWindow().getDecorView();
            // The decor view's size comes from the screen set by the config qualifiers.
            Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(picture));
            // The path is relative to the working directory, so the target folder must already
            // exist.
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Started " + launcher.getName() + " against " + server.host()
                    + "; screen written to target/start.png");
        } finally {
            server.stop();
        }
    }
}
