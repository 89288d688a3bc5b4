/*
 * Holds the shared state of a binary store request: the context, the request type, the binary id
 * and any post data, all fixed at construction.
 */
package com.brarolix.android.connected.receivers.binaryrequest;

import android.content.Context;

import com.brarolix.android.connected.util.BinaryStoreUtil;

public class BinaryRequest
{
	protected BinaryStoreUtil.REQUEST_TYPE action;
	protected String binaryId;
	/**
	 * Callers shown pass data only for POST and null for GET and DELETE.
	 */
	protected String postData;
	protected Context context;
	
	public BinaryRequest(Context context, BinaryStoreUtil.REQUEST_TYPE action, String binaryId, String postData)
	{
		this.context = context;
		this.action = action;
		this.binaryId = binaryId;
		this.postData = postData;
	}

	public BinaryStoreUtil.REQUEST_TYPE getAction() 
	{
        return action;
    }

	public String getBinaryId()
    {
        return binaryId;
    }

    public String getPostData() 
	{
		return postData;
	}

}
