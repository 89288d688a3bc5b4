package com.landeto.common.review

import android.content.SharedPreferences

/**
 * For an instance of `SharedPreferences` gets the value of the count key for the provided `namespace`
 * initial value is "0"
 */
fun SharedPreferences.getReviewCount(namespace: String): Int = getInt(getCountKey(namespace), 0)


/**
 * For an instance of `SharedPreferences` sets the value of the count key for the provided `namespace`
 */
fun SharedPreferences.setReviewCount(namespace: String, value: Int) = edit().putInt(getCountKey(namespace), value).apply()

/**
 * An unset key reads as false, so a fresh namespace has never prompted.
 */
fun SharedPreferences.hasPrompted(key: String): Boolean {
    val hasPromptedKey = getHasPromptedKey(key)
    return getBoolean(hasPromptedKey, false)
}
fun SharedPreferences.setHasPrompted(key: String, value: Boolean) {
    val hasPromptedKey = getHasPromptedKey(key)
    edit().putBoolean(hasPromptedKey, value).apply()
}
/**
 * All namespaces share one preference file; for namespace "v1" the key is "navigations.v1.count".
 */
private fun getCountKey(nameSpace: String) = "${getNavigationsPrefix()}.$nameSpace.count"
private fun getHasPromptedKey(nameSpace: String) = "${getNavigationsPrefix()}.$nameSpace.hasPrompted"
private fun getNavigationsPrefix(): String = "navigations"
