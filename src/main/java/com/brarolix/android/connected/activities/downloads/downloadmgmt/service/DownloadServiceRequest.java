/*
 * Serializable command carried in an intent extra to the download service: the action, the target
 * asset and an optional payload.
 */
package com.brarolix.android.connected.activities.downloads.downloadmgmt.service;

import com.brarolix.android.connected.asset.iatlas.CEdAsset;

import java.io.Serializable;

public class DownloadServiceRequest implements Serializable
{
	/**
	 * Intent extra key under which the request is stored and read back.
	 */
	public static final String DOWNLOAD_SERVICE_REQUEST = "DOWNLOAD_SERVICE_REQUEST";
	
	public static enum RequestType
	{
		download,
		
		delete,
		
		pause,
		
		cancel,
		
		update;
	}
	
	public RequestType requestType;
	public CEdAsset asset;
	/**
	 * Payload used by update requests: the CEdAsset being replaced.
	 */
	public Object extra;
	
	public DownloadServiceRequest(RequestType requestType, CEdAsset asset)
	{
		this.requestType = requestType;
		this.asset = asset;
	}

}
