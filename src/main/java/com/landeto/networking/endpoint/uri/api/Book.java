package com.landeto.networking.endpoint.uri.api;

import com.landeto.networking.ServiceConstants;

/**
 * Defines methods for the "/book" endpoint.
 *
 * @param <T> the type to return for the NeetUrl methods
 *
 */
public interface Book<T> {

    /**
     * @param contentAreas content area or areas to filter (must be of type contentArea.SKILL, contentArea.COLLABORATION,
     *                                        contentArea.DISCUSSION, or contentArea.GAME)
     * @param thumbnailSize a ServiceConstants.ThumbnailSize, or null for the default
     * @return NeetUrl for the "/book" endpoint
     */
    T book(ServiceConstants.ContentArea[] contentAreas,
           ServiceConstants.ThumbnailSize thumbnailSize);

    /**
     * @param bookID a book identifier
     * @param contentAreas content area or areas to filter--if this value is not null, content
     *                                                         areas is passed as the show option
     * @param thumbnailSize a ServiceConstants.ThumbnailSize, or null for the default
     * @param ignoreUser whether or not to use the ignoreUser option
     * @return NeetUrl for the "/book/bookID" endpoint
     */
    T book_id(String bookID,
              ServiceConstants.ContentArea[] contentAreas,
              ServiceConstants.ThumbnailSize thumbnailSize,
              boolean ignoreUser);
}
