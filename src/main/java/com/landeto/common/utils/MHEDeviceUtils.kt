package com.landeto.common.utils

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Point
import android.os.Build
import android.provider.Settings
import android.util.TypedValue
import android.view.ViewConfiguration

class MHEDeviceUtils {
    companion object {
        /**
         * Returns whether the user is on a tablet or not.
         *
         * @param   activity The activity from which determine the users device format.
         *
         * @return True if user is on a tablet as defined by the following parameter (>= 600)dp
         */
        @JvmStatic
        fun isTablet(activity: Activity): Boolean {
            // Uses the real display size including system bars, divided by system density: 1200 px
            // at density 2.0 gives 600dp.
            val minSizeDp: Float =
                    Math.min(getFullScreenHeight(activity),
                            getFullScreenWidth(activity)).toFloat() / Resources.getSystem().displayMetrics.density

            // A tablet is treated as having a smallest width of at least 600dp
            return minSizeDp >= 600
        }

        /**
         * Returns whether the user is on a device with a navigation bar or not.
         *
         * @param   context The context from which determine if the device has a navigation bar or not.
         *
         * @return True if user device has nav bar
         */
        @JvmStatic
        fun hasNavBar(context: Context): Boolean {
            val vc = ViewConfiguration.get(context)
            // The absence of a permanent menu key is taken to mean an on-screen navigation bar is
            // present.
            return !vc.hasPermanentMenuKey()
        }

        /**
         * Return height of navigation bar in pixels
         *
         * @param   activity The activity from which to know software nav bar height.
         *
         * @return the height in pixels, 0 if there is no nav bar.
         */
        @JvmStatic
        fun getNavBarHeight(activity: Activity): Int {
            if (hasNavBar(activity)) {
                val resources = activity.resources
                val orientation = resources.configuration.orientation
                val isTablet = isTablet(activity)

                var identifier: Int
                if (isTablet) {
                    // On tablets the bar stays at the bottom in both orientations, so landscape
                    // uses the landscape height dimension.
                    identifier = if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        resources.getIdentifier("navigation_bar_height", "dimen", "android")
                    } else {
                        resources.getIdentifier("navigation_bar_height_landscape", "dimen", "android")
                    }
                } else {
                    identifier = if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        resources.getIdentifier("navigation_bar_height", "dimen", "android")
                    } else {
                        // On phones in landscape the bar sits at the side, so its width is the
                        // size that matters.
                        resources.getIdentifier("navigation_bar_width", "dimen", "android")
                    }
                }
                // getIdentifier returns 0 when the platform defines no dimension with that name.
                return if (identifier > 0) {
                    resources.getDimensionPixelSize(identifier)
                } else {
                    0
                }
            }

            return 0
        }

        /**
         * Return height of action bar in pixels
         *
         * @param   activity The activity from which to know action bar height.
         *
         * @return the height in pixels
         */
        @JvmStatic
        fun getActionBarHeight(activity:Activity): Int {
            val tv = TypedValue()
            // Resolves the theme's actionBarSize; 0 when the theme does not define it.
            val actionBarHeight = if (activity.theme.resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                TypedValue.complexToDimensionPixelSize(tv.data, activity.resources.displayMetrics)
            } else{
                0
            }
            return actionBarHeight
        }

        /**
         * Return height of screen in portrait pixels
         *
         * @return the height in pixels
         */
        @JvmStatic
        fun getFullScreenHeight(activity: Activity): Int {
            val point = Point()
            val w = activity.windowManager
            // getRealSize includes system decorations and follows the current rotation, so the
            // height is not always the longer side.
            w.defaultDisplay.getRealSize(point)

            return point.y
        }

        /**
         * Return width of screen in portrait pixels
         *
         * @return the width in pixels
         */
        @JvmStatic
        fun getFullScreenWidth(activity: Activity): Int {
            var point = Point()
            var w = activity.windowManager
            w.defaultDisplay.getRealSize(point)

            return point.x
        }

        /**
         * Gets the Android ID of the device.
         *
         * @param   context
         * @return  deviceIdentifierValue
         */
        @JvmStatic
        fun getDeviceIdentifier(context: Context): String =
                Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

        /**
         * Gets the name of the device being used. Returns the Bluetooth Name
         * if the user has set it, or MANUFACTURER MODEL if not
         *
         * @param   context
         *
         * @return deviceName
         */
        @JvmStatic
        fun getDeviceName(context: Context): String {
            // When no Bluetooth name is set, manufacturer "Acme" and model "X1" give "Acme X1".
            return Settings.Secure.getString(context.contentResolver, "bluetooth_name")
                    ?: "${Build.MANUFACTURER} ${Build.MODEL}"
        }
    }

}
