package com.landeto.networking.endpoint.uri.api;

import com.landeto.networking.ServiceConstants;

/**
 * Defines methods for the "/asset" endpoint.
 *
 * @param <T> the type to return for the NeetUrl methods
 *
 */
public interface Asset<T> {

    /**
     * @return NeetUrl for the "/asset" endpoint with no options
     */
    T asset();

    /**
     * @param id an asset identifier--Use the "assetids" element from /classID or /courseResources
     * @param encoding a ServiceConstants.Encoding, or null--use null for the default
     * @param thumbnailSize a ServiceConstants.ThumbnailSize, or null for the default
     * @param useCdn whether or not to use the CDN set ups
     * @return NeetUrl for the "/asset/assetID" endpoint
     */
    T asset_id(String id,
               ServiceConstants.Encoding encoding,
               ServiceConstants.ThumbnailSize thumbnailSize,
               boolean useCdn);

    /**
     * @param id   an asset identifier--Use the "assetids" element from /classID or /courseResources
     * @param targetDevice a ServiceConstants.TargetDevice, or null
     * @param thumbnailSize a ServiceConstants.ThumbnailSize, or null
     * @param secure whether or not to use the secure option (should usually be true)
     * @return NeetUrl for the "/asset/assetID" endpoint
     */
    T asset_id_mobile(String id,
                      ServiceConstants.TargetDevice targetDevice,
                      ServiceConstants.ThumbnailSize thumbnailSize,
                      boolean secure);

    /**
     * @param id   an asset identifier--Use the "assetids" element from /classID or /courseResources
     * @param targetDevice a ServiceConstants.TargetDevice, or null
     * @param thumbnailSize a ServiceConstants.ThumbnailSize, or null
     * @param resolved whether or not to use the resolved option (should usually be true)
     * @return NeetUrl for the "/asset/assetID" endpoint
     */
    T asset_id_resolved(String id,
                        ServiceConstants.TargetDevice targetDevice,
                        ServiceConstants.ThumbnailSize thumbnailSize,
                        boolean resolved);

    /**
     * @param id   an asset identifier--Use the "assetids" element from /classID or /courseResources
     * @param platform a ServiceConstants.Platform, or null
     * @param thumbnailSize a ServiceConstants.ThumbnailSize, or null
     * @return NeetUrl for the "/asset/assetID" endpoint
     */
    T asset_id_showAll(String id,
                       ServiceConstants.Platform platform,
                       ServiceConstants.ThumbnailSize thumbnailSize);

    /**
     * @param id   an asset identifier--Use the "assetids" element from /classID or /courseResources
     * @param mid estimated Mongo ID of the content block containing the asset
     * @param platform a ServiceConstants.Platform, or null
     * @param thumbnailSize a ServiceConstants.ThumbnailSize, or null
     * @return NeetUrl for the "/asset/assetID" endpoint
     */
    T asset_id_showAll_mid(String id,
                           String mid,
                           ServiceConstants.Platform platform,
                           ServiceConstants.ThumbnailSize thumbnailSize);
}
