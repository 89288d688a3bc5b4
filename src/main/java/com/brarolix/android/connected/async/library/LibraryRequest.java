package com.brarolix.android.connected.async.library;

import android.content.Context;
import android.net.Uri;

import com.brarolix.android.connected.exceptions.SearchKeywordTooShortException;
import com.brarolix.android.connected.networking.rest.Rest;
import com.landeto.networking.ServiceConstants;

/**
 * abstract class for large, multi-featured requests to server side
 *
 */
public abstract class LibraryRequest {
    protected Uri requestUri; // uri for new request
    /**
     * Marker for paging that has not been set; only the keyword constructor sets real values.
     */
    protected final int UNSET = -1;
    protected int pageSize = UNSET;
    protected int pageNum = UNSET;
    protected Rest rst;
    protected String keyword;
    protected ServiceConstants.ContentArea contentArea;

    public LibraryRequest(Context context) {
        // The current Rest is captured at construction, so later changes to it do not affect this
        // request.
        this.rst = Rest.getCurrent();
    }

    /**
     * constructor
     *
     * @param keyword     - keyword for search, trimmed; must not be null
     * @param contentArea - Book library for search
     * @param pageNum     - page requested
     * @param pageSize    - size of the page
     */
    public LibraryRequest(Context context, String keyword, ServiceConstants.ContentArea contentArea, int pageNum, int pageSize) {
        this.rst = Rest.getCurrent();
        // A null keyword throws NullPointerException here; trimming happens before any length
        // check in subclasses.
        this.keyword = keyword.trim();
        this.contentArea = contentArea;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    /**
     * gets return the single uri to be placed with particular request built in subclass
     */
    public abstract Uri getUri();

    /**
     * static method to call in each search request constructor
     *
     * @param keyword keyword to check
     * @throws SearchKeywordTooShortException if length less than 2
     */
    protected static void checkKeywordIsValid(String keyword) throws SearchKeywordTooShortException {
        // A null keyword throws NullPointerException rather than the too-short exception.
        if (keyword.length() < 2) throw new SearchKeywordTooShortException();
    }

}
