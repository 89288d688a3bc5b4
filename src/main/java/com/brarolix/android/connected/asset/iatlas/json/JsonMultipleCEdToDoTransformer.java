package com.brarolix.android.connected.asset.iatlas.json;

import com.brarolix.android.connected.asset.iatlas.AbstractAssetTransformer;
import com.brarolix.android.connected.asset.iatlas.CEdToDo;
import com.brarolix.android.connected.exceptions.AssetTransformException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/*******************************************************************************************************************
 * Description:
 *         This class transforms an JsonArray into an ArrayList of CEdToDos.
 */
/*
 * This class is package private. For any method you need to use to transform Json into an object of the corresponding
 * type use the AssetTransformUtil to access a static transformer. This way we can control all the transformers and
 * inject delegates etc. into one location.
 */
class JsonMultipleCEdToDoTransformer extends AbstractAssetTransformer<JSONArray, ArrayList<CEdToDo>> {

    private AbstractAssetTransformer<JSONObject, CEdToDo> delegate;

    protected JsonMultipleCEdToDoTransformer(AbstractAssetTransformer<JSONObject, CEdToDo> delegate) {
        this.delegate = delegate;
    }

    @Override
    public ArrayList<CEdToDo> transform(JSONArray input) throws AssetTransformException {

        // Returns an empty list for an empty array; any failing element discards all previously
        // parsed to-dos.
        ArrayList<CEdToDo> toDoList = new ArrayList<>();

        try {
            for (int i = 0; i < input.length(); i++) {
                // A non-object element throws here and fails the whole array.
                JSONObject jsonToDo = input.getJSONObject(i);

                toDoList.add(delegate.transform(jsonToDo));
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            throw new AssetTransformException("Failed to parse CEdToDo from Json");
        }

        return toDoList;
    }
}
