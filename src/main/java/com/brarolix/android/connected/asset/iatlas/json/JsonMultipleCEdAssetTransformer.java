package com.brarolix.android.connected.asset.iatlas.json;

import com.brarolix.android.connected.asset.iatlas.AbstractAssetTransformer;
import com.brarolix.android.connected.asset.iatlas.CEdAsset;
import com.brarolix.android.connected.exceptions.AssetTransformException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/*******************************************************************************************************************
 * Description:
 *         This class transforms an JsonArray into a List of CEdAssets.
 */
/*
 * This class is package private. For any method you need to use to transform Json into an object of the corresponding
 * type use the AssetTransformUtil to access a static transformer. This way we can control all the transformers and
 * inject delegates etc. into one location.
 */
class JsonMultipleCEdAssetTransformer extends AbstractAssetTransformer<JSONArray, List<CEdAsset>> {

    protected AbstractAssetTransformer<JSONObject, CEdAsset> delegate;

    protected JsonMultipleCEdAssetTransformer(AbstractAssetTransformer<JSONObject, CEdAsset> delegate) {
        this.delegate = delegate;
    }

    @Override
    public List<CEdAsset> transform(JSONArray input) throws AssetTransformException {
        // One malformed element fails the whole array: any exception inside the loop discards the
        // partial list and surfaces as a single AssetTransformException.
        List<CEdAsset> assetList = new ArrayList<>();

        try {
            for (int i = 0; i < input.length(); i++) {
                CEdAsset asset = new CEdAsset();
                // getJSONObject throws when the element is not an object, unlike optJSONObject, so
                // a non-object entry aborts the whole transform rather than being skipped.
                JSONObject jsonAsset = input.getJSONObject(i);

                // The result is whatever the delegate returns, including null, which is added to
                // the list unchanged.
                asset = delegate.transform(jsonAsset);
                assetList.add(asset);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            throw new AssetTransformException("Failed to parse CEdAsset[s] from Json");
        }

        return assetList;
    }
}
