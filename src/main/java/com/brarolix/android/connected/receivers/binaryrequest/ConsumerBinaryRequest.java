/*
 * Extends the base request with a vendor-specific consumer key and a completion listener, and
 * places itself by starting an asynchronous binary request task. The task's result comes back to
 * this object's onTaskCompleted, which forwards it to the listener, so subclasses can override
 * that method to route results elsewhere.
 */
package com.brarolix.android.connected.receivers.binaryrequest;

import android.content.Context;

import com.brarolix.android.connected.async.binary.BinaryRequestAsyncTask;
import com.brarolix.android.connected.async.binary.BinaryRequestResponseBundle;
import com.brarolix.android.connected.async.util.AsyncTaskEnum;
import com.brarolix.android.connected.async.util.OnTaskCompletedListener;
import com.brarolix.android.connected.util.BinaryStoreUtil;
import com.brarolix.android.connected.util.Executable;

/**
 * Class representing a REST request with a consumer key. The consumer key is looked up per vendor.
 */
public class ConsumerBinaryRequest extends BinaryRequest implements PlaceableRequest, OnTaskCompletedListener<BinaryRequestResponseBundle>
{
    protected String consumerKey;
    protected OnTaskCompletedListener<BinaryRequestResponseBundle> listener;
    protected BinaryStoreUtil.Vendor vendor;
    
    public ConsumerBinaryRequest(Context context, BinaryStoreUtil.REQUEST_TYPE action, String binaryId, String postData, BinaryStoreUtil.Vendor vendor, OnTaskCompletedListener<BinaryRequestResponseBundle> listener)
    {
        super(context, action, binaryId, postData);
        this.vendor = vendor;
        // The key is looked up once here, so changing vendor afterwards does not change the key
        // that place() sends.
        consumerKey = BinaryStoreUtil.getBinaryStoreConsumerKey(vendor);
        this.listener = listener;
    }
    
    public String getConsumerKey() 
    {
        return consumerKey;
    }
    
    /**
     * Place the REST request. Here for flexibility in subclasses
     */
    @Override
    public void place()
    {
        // Hands itself to the task along with the key, request type, id and post data; the empty
        // array means the task gets no Executable arguments.
        new BinaryRequestAsyncTask(context, this, consumerKey, action, binaryId, postData).execute(new Executable[0]);
    }

    /**
     * Pass the completed task result to the listener
     */
    @Override
    public void onTaskCompleted(AsyncTaskEnum task, BinaryRequestResponseBundle bundle)
    {
        // The listener must be non-null here; VPageBinaryRequest substitutes itself when given
        // null, and its override decides whether this forwarding runs.
        listener.onTaskCompleted(task, bundle);
    }

}
