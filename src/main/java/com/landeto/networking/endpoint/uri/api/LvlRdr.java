package com.landeto.networking.endpoint.uri.api;

import com.landeto.networking.ServiceConstants;
import com.landeto.networking.endpoint.uri.LeveledReaderRequest;

/**
 * Defines methods for the "/lvlrdr" endpoint.
 *
 * @param <T> the type to return for the NeetUrl methods
 *
 */
public interface LvlRdr <T>{

    /**
     * @param readerRequest request config DTO
     * @return NeetUrl for the "/lvlrdr" endpoint
     */
    T lvlrdr(LeveledReaderRequest readerRequest);

    /**
     * @param filters a list of enums indicating which filters to query
     * @return NeetUrl for the "/lvlrdr?filterData=true" endpoint
     */
    T lvlrdr_filterData(ServiceConstants.LvlRdrFilters[] filters);

}
