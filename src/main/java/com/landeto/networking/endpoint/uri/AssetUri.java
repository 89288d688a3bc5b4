/*
 * Each method starts from getBuilder(), appends the asset id as a path segment, then adds query
 * parameters in a fixed order. asset_id sends an encoding, while the mobile and resolved forms
 * send a target device. The showAll forms send a platform and never send useCdn.
 */
package com.landeto.networking.endpoint.uri;

import android.net.Uri;

import com.landeto.networking.Environment;
import com.landeto.networking.ServiceConstants;
import com.landeto.networking.endpoint.uri.api.Asset;

/**
 * This class implements the {@link Asset} uri methods. The boolean the callers pass to asset_id,
 * asset_id_mobile and asset_id_resolved is ServiceConstants.ABSOLUTE_MEDIA_URL, sent as useCdn.
 */
public class AssetUri extends UriGenerator implements Asset<Uri> {
    /**
     * Package-private; "asset" is the endpoint segment every URI here starts from.
     */
    AssetUri(Environment env) {
        super(env, "asset");
    }

    @Override
    public Uri asset() {
        // The bare endpoint with no id or query, built through UriUtil rather than the builder.
        return UriUtil.createRequest(environment, endpoint);
    }

    @Override
    public Uri asset_id(String id, ServiceConstants.Encoding encoding, ServiceConstants.ThumbnailSize thumbnailSize, boolean useCdn) {
        Uri.Builder builder = getBuilder();
        // Uri.Builder encodes the segment, so a slash inside the id stays within this one segment.
        builder.appendPath(id);
        appendEncoding(encoding, builder);
        appendThumbnailSize(thumbnailSize, builder);
        appendUseAbsoluteUrl(useCdn, builder);
        return builder.build();
    }

    @Override
    public Uri asset_id_mobile(String id, ServiceConstants.TargetDevice targetDevice, ServiceConstants.ThumbnailSize thumbnailSize, boolean useAbsoluteUrl) {
        Uri.Builder builder = getBuilder();
        builder.appendPath(id);
        appendTargetDevice(targetDevice, builder);
        appendThumbnailSize(thumbnailSize, builder);
        appendUseAbsoluteUrl(useAbsoluteUrl, builder);
        return builder.build();
    }

    @Override
    public Uri asset_id_resolved(String id, ServiceConstants.TargetDevice targetDevice, ServiceConstants.ThumbnailSize thumbnailSize, boolean useAbsoluteUrl) {
        Uri.Builder builder = getBuilder();
        builder.appendPath(id);
        appendTargetDevice(targetDevice, builder);
        appendThumbnailSize(thumbnailSize, builder);
        // Always sent for this form, between the thumbnail size and useCdn.
        builder.appendQueryParameter("resolved", "true");
        appendUseAbsoluteUrl(useAbsoluteUrl, builder);
        return builder.build();
    }

    @Override
    public Uri asset_id_showAll(String id, ServiceConstants.Platform platform, ServiceConstants.ThumbnailSize thumbnailSize) {
        // The same URI as the mid form, with a null mid, so no mid parameter is added.
        return asset_id_showAll_mid(id, null, platform, thumbnailSize);
    }

    @Override
    public Uri asset_id_showAll_mid(String id, String mid, ServiceConstants.Platform platform, ServiceConstants.ThumbnailSize thumbnailSize) {
        Uri.Builder builder = getBuilder();
        builder.appendPath(id);
        // showAll=true is always present in both showAll forms.
        builder.appendQueryParameter("showAll", "true");
        // mid is added only when isSet accepts it.
        if (isSet(mid)) {
            builder.appendQueryParameter("mid", mid);
        }
        appendPlatform(platform, builder);
        appendThumbnailSize(thumbnailSize, builder);
        return builder.build();
    }
}
