/*
 * Checked exception with only the default constructor, so no message.
 */
package com.brarolix.android.connected.exceptions;

public class SearchKeywordTooShortException extends Exception {

}
