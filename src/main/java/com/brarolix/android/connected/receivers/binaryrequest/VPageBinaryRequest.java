/*
 * Runs a UGC binary store request and, unless the caller supplied its own listener, turns the
 * finished REST response into the matching loader callback. The constructor makes the request its
 * own listener when none is given. onTaskCompleted then reads the HTTP code and body and picks the
 * GET, POST or DELETE callback from the request type. It passes the caller's JS callback name
 * through unchanged. VitalSourceJSObj builds these with a null listener and itself as the loader.
 */
package com.brarolix.android.connected.receivers.binaryrequest;

import android.content.Context;

import com.brarolix.android.connected.async.binary.BinaryRequestResponseBundle;
import com.brarolix.android.connected.async.util.AsyncTaskEnum;
import com.brarolix.android.connected.async.util.OnTaskCompletedListener;
import com.brarolix.android.connected.networking.RestResponse;
import com.brarolix.android.connected.receivers.EbookUGCLoader;
import com.brarolix.android.connected.receivers.VSExtendedLoader;
import com.brarolix.android.connected.util.BinaryStoreUtil;
import com.brarolix.android.connected.util.HttpUtil;
import com.brarolix.android.connected.util.Log;

/**
 * Binary request that reports its UGC results back to a VSExtendedLoader
 */
@SuppressWarnings("unused")
public class VPageBinaryRequest extends ConsumerBinaryRequest
{
    protected String callbackName;
    protected VSExtendedLoader ugcLoader;
    
    
    public VPageBinaryRequest(Context context, BinaryStoreUtil.REQUEST_TYPE action,
            String binaryId, String postData, BinaryStoreUtil.Vendor vendor,
            OnTaskCompletedListener<BinaryRequestResponseBundle> listener, VSExtendedLoader ugcLoader, String callbackName)
    {
        super(context, action, binaryId, postData, vendor, listener);
        // Replacing a null listener with this is what sends onTaskCompleted down the loader path,
        // because the identity check there depends on it.
        if(listener == null)
        {
            this.listener = this;
        }
        this.ugcLoader = ugcLoader;
        this.callbackName = callbackName;
    }
    
    /**
     * @return the ugcLoader
     */
    public EbookUGCLoader getUgcLoader()
    {
        return ugcLoader;
    }
    
    /**
     * @param ugcLoader the ugcLoader to set
     */
    public void setUgcLoader(VSExtendedLoader ugcLoader)
    {
        this.ugcLoader = ugcLoader;
    }
    
    /**
     * @return the callbackName
     */
    public String getCallbackName()
    {
        return callbackName;
    }
    
    /**
     * @param callbackName the callbackName to set
     */
    public void setCallbackName(String callbackName)
    {
        this.callbackName = callbackName;
    }

    /**
     * With no response, the loader gets code 0, empty data and success false; otherwise success
     * means a 2XX code, so 204 gives true and 404 gives false. A GET always passes the code and
     * body to the loader, whatever the code.
     */
    @Override
    public void onTaskCompleted(AsyncTaskEnum task,
            BinaryRequestResponseBundle bundle)
    {
        // A listener given to the constructor takes the result instead of the UGC loader.
        if (listener != this)
        {
            super.onTaskCompleted(task, bundle);
            return;
        }
        RestResponse response = bundle.response;
        int httpResponseCode = 0;
        String data = "";
        boolean success = false;
        
        if (response != null)
        {
            httpResponseCode = bundle.response.getHttpResponseCode();
            data = bundle.response.getStringReturnData();
            success = HttpUtil.httpCodeWas2XX(httpResponseCode);
        }
        
        if (this.action == BinaryStoreUtil.REQUEST_TYPE.GET)
        {
            ugcLoader.triggerGetUgcCallback(binaryId, httpResponseCode, data, callbackName);
        }
        else if (this.action == BinaryStoreUtil.REQUEST_TYPE.POST)
        {
            ugcLoader.triggerPostUgcCallback(binaryId, success, callbackName);
        }
        else if (this.action == BinaryStoreUtil.REQUEST_TYPE.DELETE)
        {
            ugcLoader.triggerDeleteUgcCallback(binaryId, success, callbackName);
        }
        else
        {
            // Any other request type only logs, so no loader callback runs and the page's JS
            // callback is never called.
            String message = "onPostExecute() - Invalid REST request type: " + this.action;
            Log.d(this.getClass(), message);
        }
    }

}
