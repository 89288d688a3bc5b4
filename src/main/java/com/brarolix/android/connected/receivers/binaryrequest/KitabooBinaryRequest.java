/*
 * Builds a consumer-keyed binary request with exactly the parent's behaviour: it adds no fields or
 * overrides, so the key lookup, placement and result forwarding all come from
 * ConsumerBinaryRequest and the vendor the caller passes.
 */
package com.brarolix.android.connected.receivers.binaryrequest;

import android.content.Context;

import com.brarolix.android.connected.async.binary.BinaryRequestResponseBundle;
import com.brarolix.android.connected.async.util.OnTaskCompletedListener;
import com.brarolix.android.connected.util.BinaryStoreUtil;

public class KitabooBinaryRequest extends ConsumerBinaryRequest {

    public KitabooBinaryRequest(Context context, BinaryStoreUtil.REQUEST_TYPE action,
            String binaryId, String postData, BinaryStoreUtil.Vendor vendor,
            OnTaskCompletedListener<BinaryRequestResponseBundle> listener) {
        super(context, action, binaryId, postData, vendor, listener);
    }

}
