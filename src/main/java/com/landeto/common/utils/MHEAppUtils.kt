/*
 * Static helpers for the app's label and its store page; @JvmStatic lets Java call them as
 * MHEAppUtils.getAppName(context) without going through Companion.
 */
package com.landeto.common.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

class MHEAppUtils {
    companion object {
        /**
         * Returns the application's label as the launcher shows it.
         */
        @JvmStatic
        fun getAppName(context: Context): String =
                context.applicationInfo.loadLabel(context.packageManager).toString()

        /**
         * Opens this app's page in the store app; does nothing when no store app is installed.
         */
        @JvmStatic
        fun openPlayStore(context: Context) {
            // FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.packageName))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Checking resolveActivity first avoids ActivityNotFoundException on devices without a
            // store app.
            if (intent.resolveActivity(context.packageManager) != null) context.startActivity(intent)
        }
    }
}
