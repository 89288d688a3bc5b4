package com.brarolix.android.connected.asset.iatlas;

import com.brarolix.android.connected.exceptions.AssetTransformException;

/**
 * Generic Asset Transformation class
 * 
 * 
 * @param <Input>
 *            Asset Input
 * @param <Output>
 *            Asset Output
 * 
 */
public abstract class AbstractAssetTransformer<Input, Output>
{

    /**
     * Transforms one Asset to another Asset
     * 
     * @param inObj
     *            The Input Asset
     * @return The Transformed Output Asset
     * @throws AssetTransformException
     *             Possible Failure of Transformation
     */
    public abstract Output transform(Input inObj) throws AssetTransformException;
}
