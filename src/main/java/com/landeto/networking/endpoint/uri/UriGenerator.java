package com.landeto.networking.endpoint.uri;

import android.net.Uri;

import com.landeto.networking.Environment;
import com.landeto.networking.ServiceConstants;

import java.text.SimpleDateFormat;

/**
 * Base for per-endpoint uri builders; every subclass shares the https
 * host/services/rest/v1/<endpoint> prefix from UriUtil.
 */
abstract class UriGenerator {
    protected Environment environment;
    protected String endpoint;

    UriGenerator(Environment environment, String endpoint) {
        this.environment = environment;
        this.endpoint = endpoint;
    }

    /**
     * This method is used by nearly every Uri in this class so it is being extracted for reuse.
     *
     * @return Uri.Builder formatted for the environment and endpoint passed to the constructor.
     */
    protected Uri.Builder getBuilder() {
        // Returns a fresh builder each call, so appending to it never changes another uri.
        return UriUtil.createBuilderForiAtlasEndpoint(environment, endpoint);
    }

    /**
     * This method is used to generate a consistent dateformat param for querystrings.
     *
     * @param dateformat SimpleDateFormat object whose pattern is used as the param value
     * @param builder    uri builder to append the param. This should only be called from implementation classes
     */
    protected void appendDateFormat(SimpleDateFormat dateformat, Uri.Builder builder) {
        if (dateformat != null) {
            builder.appendQueryParameter("dateformat", dateformat.toPattern());
        }
    }

    /**
     * This method is used to generate a consistent encoding param for querystrings.
     *
     * @param encoding {@link ServiceConstants.Encoding} to append
     * @param builder  uri builder to append the param. This should only be called from implementation classes
     */
    protected void appendEncoding(ServiceConstants.Encoding encoding, Uri.Builder builder) {
        if (encoding != null) {
            builder.appendQueryParameter("encoding", encoding.name());
        }
    }

    /**
     * This method is used to generate a consistent thumbnailSize param for querystrings.
     *
     * @param thumbnailSize {@link ServiceConstants.ThumbnailSize} to append
     * @param builder       uri builder to append the param. This should only be called from implementation classes
     */
    protected void appendThumbnailSize(ServiceConstants.ThumbnailSize thumbnailSize, Uri.Builder builder) {
        if (thumbnailSize != null) {
            builder.appendQueryParameter("thumbnailSize", thumbnailSize.name());
        }
    }

    /**
     * This method is used to generate a consistent targetDevice param for querystrings.
     *
     * @param targetDevice {@link ServiceConstants.TargetDevice} to append
     * @param builder      uri builder to append the param. This should only be called from implementation classes
     */
    protected void appendTargetDevice(ServiceConstants.TargetDevice targetDevice, Uri.Builder builder) {
        if (targetDevice != null) {
            builder.appendQueryParameter("targetDevice", targetDevice.name());
        }
    }

    /**
     * This method is used to generate a consistent platform param for querystrings.
     *
     * @param platform {@link ServiceConstants.Platform} to append
     * @param builder  uri builder to append the param. This should only be called from implementation classes
     */
    protected void appendPlatform(ServiceConstants.Platform platform, Uri.Builder builder) {
        if (platform != null) {
            builder.appendQueryParameter("platform", platform.name());
        }
    }

    /**
     * This method is used to generate a consistent useCdn param for querystrings.
     *
     * @param useAbsoluteUrl {@link Boolean} to append
     * @param builder        uri builder to append the param. This should only be called from implementation classes
     */
    protected void appendUseAbsoluteUrl(Boolean useAbsoluteUrl, Uri.Builder builder) {
        if (useAbsoluteUrl != null) {
            // The parameter is named useCdn although the argument is useAbsoluteUrl; the server
            // sees only "useCdn" with "true" or "false".
            builder.appendQueryParameter("useCdn", useAbsoluteUrl.toString());
        }
    }

    /**
     * Tests if the string param has been set. Similar to {@link android.text.TextUtils#isEmpty(CharSequence)}
     *
     * @param param
     * @return true if param is set. false if string is null or of length zero.
     */
    protected boolean isSet(String param) {
        // Unlike TextUtils.isEmpty this is the inverse test: true only for non-null, non-empty
        // strings. Whitespace-only strings count as set.
        return param != null && !param.equals("");
    }

    /**
     * Tests if an array is set. An array is set if it is not null and if it has 1 or more elements.
     *
     * @param array
     * @return true if the array has 1 or more array elements. false if the array is null or has no elements.
     */
    protected boolean isSet(Object[] array) {
        return array != null && array.length > 0;
    }

    /**
     * Converts a given String Array into a comma separated list of the array elements.
     *
     * @param array
     * @return String of comma separated elements.
     */
    protected String asCsv(String[] array) {
        // Elements are joined without escaping, so a value containing a comma cannot be told apart
        // from two values. An empty array gives "" and a null array throws.
        String csv = "";
        for (int i = 0; i < array.length; i++) {
            // The separator is skipped after the last element: {"a","b","c"} gives "a,b,c".
            csv += array[i] + ((i != array.length - 1) ? "," : "");
        }

        return csv;
    }

    /**
     * Adapts an Enum[] to be readable by {@link #asCsv(String[])}.
     *
     * @param enums
     * @return a String - a comma separated list - of the enum names in the supplied array
     */
    protected String asCsv(Enum[] enums) {
        // Uses name(), not toString(), so overridden toString methods do not affect the query
        // value. A null element throws NullPointerException.
        String[] array = new String[enums.length];
        for (int i = 0; i < enums.length; i++) {
            array[i] = enums[i].name();
        }

        return asCsv(array);
    }
}
