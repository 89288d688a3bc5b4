package com.landeto.networking.endpoint.uri.api;

import com.landeto.networking.ServiceConstants;

/**
 * Defines methods for the "/library" endpoint.
 *
 * @param <T> the type to return for the NeetUrl methods
 *
 */
public interface Library<T> {

    /**
     * @param thumbnailSize a ServiceConstants.ThumbnailSize, or null for the default
     * @param includes list of features to include or try "all"
     * @param libraryIDs a list of library ids
     * @return NeetUrl for the "/library" endpoint
     */
    T library(ServiceConstants.ThumbnailSize thumbnailSize,
              ServiceConstants.LibraryIncludes[] includes,
              String[] libraryIDs);

    /**
     * @param libraryID a library identifier
     * @param thumbnailSize a ServiceConstants.ThumbnailSize, or null for the default
     * @param includes list of features to include or try "all"
     * @return NeetUrl for the "/library/libraryID" endpoint
     */
    T library_id(String libraryID,
                 ServiceConstants.ThumbnailSize thumbnailSize,
                 ServiceConstants.LibraryIncludes[] includes);

    /**
     * @param libraryID a library identifier
     * @param contentArea the content area to filter by, or null
     * @param filterData the actual filter data to restrict by
     * @param pageNumber the page or range of posts(given by pageSize value) to get
     * @param pageSize the number of posts per page (set pageSize to 0 to disable paging)
     * @param thumbnailSize a ServiceConstants.ThumbnailSize, or null for the default
     * @return NeetUrl for the "/library/libraryID/search" endpoint
     */
    T library_id_search(String libraryID,
                        ServiceConstants.ContentArea contentArea,
                        String filterData,
                        int pageNumber,
                        int pageSize,
                        ServiceConstants.ThumbnailSize thumbnailSize);
}
