package com.landeto.networking.endpoint.uri.api;

import com.landeto.networking.ServiceConstants;

/**
 * Defines methods for the "/contentlib" endpoint.
 *
 * @param <T> the type to return for the NeetUrl methods
 *
 */
public interface ContentLibrary<T> {

    /**
     * Builds the "/contentlib" search URL for one content area, with keyword, grade and level as
     * filters and an optional thumbnail size.
     */
    T contentlib_area_search(ServiceConstants.ContentArea area,
                             String keyword,
                             String grade,
                             String level,
                             ServiceConstants.ThumbnailSize thumbnailSize);
}
