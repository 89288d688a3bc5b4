/*
 * Holds screen and view helpers. One pair tiles a bitmap vertically as a view background, keeping
 * decoded tiles in a weak cache keyed by resource ID. Others read the default display's pixel
 * size, work out the current orientation constant from rotation and dimensions, and pin or release
 * the requested orientation. The orientation calls take a Context but act only on an Activity:
 * getScreenOrientation casts it, while lock and unlock do nothing for other contexts.
 * unlockScreenOrientation undoes lockScreenOrientation by handing orientation back to the sensor.
 */
package com.brarolix.android.connected.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import java.util.WeakHashMap;

public final class UXUtil {
    private UXUtil() {
        throw new UnsupportedOperationException("Instantiating utility class");
    }

    // Maintain a reference to saved tiled backgrounds
    private static WeakHashMap<Integer, BitmapDrawable> tileCache = new WeakHashMap<Integer, BitmapDrawable>();

    /**
     * Tiles the given image vertically as the background of a view.
     *
     * @param context context.
     * @param container view whose background is to be tiled.
     * @param imId  id of image.
     */
    public static void tileBackground(Context context, View container, int imId) {
        BitmapDrawable bmpTile = getBackgroundTile(context, imId);
        // The drawable is shared through the cache, so every view tiled with the same image gets
        // the same object and the same tile mode.
        bmpTile.setTileModeY(Shader.TileMode.REPEAT);
        container.setBackgroundDrawable(bmpTile);
    }

    @SuppressWarnings("deprecation" /* requires API level 16*/)
    private static BitmapDrawable getBackgroundTile(Context context, int imId) {
        BitmapDrawable bmpTile = tileCache.get(imId);
        // A miss decodes the resource once and stores it, so repeated calls with the same ID reuse
        // the bitmap.
        if (bmpTile == null) {
            bmpTile = getDecodedBackgroundTile(context, imId);
            tileCache.put(imId, bmpTile);
        }
        return bmpTile;
    }

    private static BitmapDrawable getDecodedBackgroundTile(Context context, int imId) {
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), imId);
        return new BitmapDrawable(context.getResources(), bmp);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Metrics come from the default display and follow the current rotation, so a phone turned
        // sideways reports its long side as width.
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }


/*    Determine the current orientation of the device.
      Handles the case where the device is transitioning between orientations.
      Takes into account difference between portrait/landscape natural modes. */
public static int getScreenOrientation(Context context) {
    // The cast throws ClassCastException when the context is not an Activity.
    Activity activity = (Activity) context;
    int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
    DisplayMetrics dm = new DisplayMetrics();
    activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
    int width = dm.widthPixels;
    int height = dm.heightPixels;
    // Natural orientation is inferred by whether rotation and aspect agree: rotation 0 or 180 with
    // a tall screen, or 90 or 270 with a wide one, means a portrait-natural device.
    int orientation;
    // if the device's natural orientation is portrait:
    if ((rotation == Surface.ROTATION_0
            || rotation == Surface.ROTATION_180) && height > width ||
            (rotation == Surface.ROTATION_90
                    || rotation == Surface.ROTATION_270) && width > height) {
        // Example: a phone at ROTATION_90 reporting 1920 by 1080 passes the test above and maps to
        // SCREEN_ORIENTATION_LANDSCAPE.
        switch (rotation) {
            case Surface.ROTATION_0:
                orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                break;
            case Surface.ROTATION_90:
                orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                break;
            case Surface.ROTATION_180:
                orientation =
                        ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                break;
            case Surface.ROTATION_270:
                orientation =
                        ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                break;
            default:
                orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                break;
        }
    }
    // if the device's natural orientation is landscape or if the device
    // is square:
    else {
        // Example: a landscape-natural tablet at ROTATION_0 reporting 1280 by 800 lands here and
        // maps to LANDSCAPE, and at ROTATION_90 it reports 800 by 1280 and maps to PORTRAIT; a
        // square screen always lands here because neither side is larger.
        switch (rotation) {
            case Surface.ROTATION_0:
                orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                break;
            case Surface.ROTATION_90:
                orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                break;
            case Surface.ROTATION_180:
                orientation =
                        ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                break;
            case Surface.ROTATION_270:
                orientation =
                        ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                break;
            default:
                orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                break;
        }
    }

    return orientation;
}

    /*
      Lock the screen to its current orientation.
     */
    public static void lockScreenOrientation(Context context) {
        if (context instanceof Activity) {
            // The configuration only tells portrait from landscape, so a reverse-rotated device is
            // locked to the plain variant, and any value other than portrait, including undefined,
            // locks landscape.
            int currentOrientation = context.getResources().getConfiguration().orientation;
            if (currentOrientation == Configuration.ORIENTATION_PORTRAIT)
                ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            else ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    public static void unlockScreenOrientation(Context context) {
        // SCREEN_ORIENTATION_SENSOR lets the sensor choose again, replacing whatever lock was
        // requested; non-Activity contexts are ignored.
        if (context instanceof Activity) ((Activity) context)
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }
}
