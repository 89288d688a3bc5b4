package com.landeto.common.utils

import android.content.Context
import java.text.DateFormat

class MHEDateUtils {

    companion object {
        /**
         * getDateFormat method for this class. java.text.DateFormat
         *
         * @param context The applications context.
         *
         * @return the proper DateFormat for the current locale.
         */
        @JvmStatic
        fun getSystemFormatter(context: Context): DateFormat {
            // Short date format that follows the user's locale and system date-order setting.
            return android.text.format.DateFormat.getDateFormat(context)
        }
    }
}
