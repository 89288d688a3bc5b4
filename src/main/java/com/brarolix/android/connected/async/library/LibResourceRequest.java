package com.brarolix.android.connected.async.library;

import android.content.Context;
import android.net.Uri;

import com.landeto.networking.ServiceConstants;

/**
 * Request for a single library by id, together with the chosen related resources.
 */
public class LibResourceRequest extends LibraryRequest {

    private String bookLibraryId;
    private ServiceConstants.LibraryIncludes[] resourcesToRequest;

    /**
     * build a uri that requests resources of a library
     *
     * @param bookLibraryId       id of book to request
     * @param resourcesToRequest  list of resource of library object to include in request
     */
    public LibResourceRequest(Context context, String bookLibraryId, ServiceConstants.LibraryIncludes... resourcesToRequest) {
        // This constructor leaves keyword, contentArea and paging unset (-1).
        super(context);
        this.bookLibraryId = bookLibraryId;
        // The varargs array is stored as given; an empty array means no includes are requested.
        this.resourcesToRequest = resourcesToRequest;
    }

    @Override
    public Uri getUri() {
        return rst.getUriProvider().getLibraryUriProvider().library_id(bookLibraryId, ServiceConstants.ThumbnailSize.large, resourcesToRequest);
    }

}
