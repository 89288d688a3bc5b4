package com.landeto.common.review

import android.app.AlertDialog
import android.content.Context
import android.content.SharedPreferences
import com.landeto.common.R
import com.landeto.common.utils.MHEAppUtils

/**
 * A manager class to track review request attempts and prompt the user to leave a Play Store review at the appropriate time.
 *
 * @param threshold The number of times that a review can be requested before a prompt is presented.
 *                  To prompt after N successful requests, set this threshold to N.
 *                  Re-prompting is only possible after calling resetCount.
 * @param namespace A unique string to manage multiple concurrent review requests, or for a single review request by passing in a static value.
 *                  To allow a single thread of reviews to be evaluated and re-prompted across updates, consider packageInfo.getVersionName().
 *                  To allow multiple threads of reviews to be evaluated across updates, consider packageInfo.getLongVersionCode(), or a static value.
 * @param sharedPreferences Must specify a unique Shared Preferences name if using multiple units.
 */
open class UserReviewManager(private val threshold: Int, private val namespace: String, private val sharedPreferences: SharedPreferences) {
    /**
     * Overrides the app name used in the dialog title; when null it is looked up from the context
     * on each prompt.
     */
    var appName : String? = null


    /**
     * The current number of times a review has been requested.
     */
    var currentCount: Int
        get() = sharedPreferences.getReviewCount(namespace)
        /**
         * Writes go through SharedPreferences apply, so a read right after already sees the new
         * value.
         */
        private set(value) = sharedPreferences.setReviewCount(namespace, value)

    /**
     * Indicates whether an attempt has been made previously to prompt the user to leave a Play Store review.
     */
    var hasPrompted: Boolean
        get() = sharedPreferences.hasPrompted(namespace)
        private set(value) = sharedPreferences.setHasPrompted(namespace, value)

    /**
     * A method to manage increment calls to allow a developer
     * to increment the count and not worry about how to pass
     * it in as a parameter to requestReview.
     */
    fun increment() {
        // The count persists across launches and keeps growing past the threshold until
        // resetCount.
        currentCount = currentCount + 1
    }

    /**
     * Resets both the count and the prompted flag.
     */
    fun resetCount() {
        // Clearing both lets maybeRequestReview show the dialog again once the count reaches the
        // threshold anew.
        currentCount = 0
        hasPrompted = false
    }

    /**
     * Requests that the user completes a Play Store review if one has not been requested before,
     * and the current count meets or exceeds the provided threshold.
     */
    fun maybeRequestReview(context: Context): Boolean {
        // A threshold of 0 or less prompts on the first call, even before any increment.
        return if (!hasPrompted && currentCount >= threshold) {
            // Set before showing, so the dialog appears at most once per namespace, even if the
            // user dismisses it.
            hasPrompted = true
            showUserReviewDialog(context)
            true
        } else false
    }

    /**
     * Shows a dialog prompting the user to complete a Play Store review with the app.
     */
    private fun showUserReviewDialog(context: Context) {
        // This local shadows the property; a configured name wins over the looked-up one.
        val appName = appName ?: MHEAppUtils.getAppName(context)
        val dialogTitle = context.getString(R.string.review_dialog_title_format, appName)
        AlertDialog.Builder(context)
                .setTitle(dialogTitle)
                .setMessage(R.string.review_dialog_body)
                .setPositiveButton(R.string.review_dialog_positive, { _, _ -> MHEAppUtils.openPlayStore(context) })
                .setNegativeButton(R.string.review_dialog_negative, null)
                .show()
    }
}
