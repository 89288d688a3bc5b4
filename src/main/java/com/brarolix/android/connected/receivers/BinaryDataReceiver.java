/*
 * Handles broadcast binary-store requests and answers each one with a broadcast to
 * BinaryUGCDataReciever. onReceive maps the intent action to a request type, reads the required
 * BINARY_ID and optional BINARY_DATA extras, and places a KitabooBinaryRequest with this receiver
 * as its completion listener. onTaskCompleted turns the result bundle into a JSON object with id,
 * error, success and data fields and sends it with the binary id as ResponseID. Any
 * BinaryDataException on either side is answered instead by an error JSON with an empty
 * ResponseID.
 */
package com.brarolix.android.connected.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rentalio.kitaboo.bookplayer.ugc.services.BinaryUGCDataReciever;
import com.brarolix.android.connected.async.binary.BinaryRequestResponseBundle;
import com.brarolix.android.connected.async.util.AsyncTaskEnum;
import com.brarolix.android.connected.async.util.OnTaskCompletedListener;
import com.brarolix.android.connected.exceptions.binarydata.BinaryDataException;
import com.brarolix.android.connected.exceptions.binarydata.BinaryStoreUnreachableException;
import com.brarolix.android.connected.exceptions.binarydata.NullBinaryActionException;
import com.brarolix.android.connected.exceptions.binarydata.NullBinaryIdException;
import com.brarolix.android.connected.exceptions.binarydata.UnsupportedBinaryActionException;
import com.brarolix.android.connected.receivers.binaryrequest.KitabooBinaryRequest;
import com.brarolix.android.connected.util.BinaryStoreUtil;
import com.brarolix.android.connected.util.HttpUtil;
import com.brarolix.android.connected.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class BinaryDataReceiver extends BroadcastReceiver implements OnTaskCompletedListener<BinaryRequestResponseBundle>{
	private static final String BINARY_ID = "BINARY_ID";
    private static final String SUCCESS = "success";
    private static final String ID = "id";
    private static final String DATA = "data";
    private static final String ERR = "error";
    
    private static final String RESPONSE_DATA = "ResponseData";
    private static final String RESPONSE_ID = "ResponseID";
    
    /**
     * Set on each onReceive and reused when the asynchronous completion later sends its broadcast,
     * so onTaskCompleted depends on onReceive having run first on this instance.
     */
    private Context context;
	
	// Mandatory default constructor
    public BinaryDataReceiver() {    	
    }
    
    /**
     * A null intent throws NullBinaryActionException. A null or unrecognized action throws
     * UnsupportedBinaryActionException, so only the four listed actions get past here.
     */
    private static BinaryStoreUtil.REQUEST_TYPE getActionType(Intent intent) throws UnsupportedBinaryActionException, NullBinaryActionException {
		if(intent == null) throw new NullBinaryActionException();
		String action = intent.getAction();
		if(action == null) throw new UnsupportedBinaryActionException(action);
		
		BinaryStoreUtil.REQUEST_TYPE actionType;
		if(action.equals("com.brarolix.android.connected.BinaryDataReceiver.ACTION_BINARY_GET"))
			actionType = BinaryStoreUtil.REQUEST_TYPE.GET;
		else if(action.equals("com.brarolix.android.connected.BinaryDataReceiver.ACTION_BINARY_POST"))
			actionType = BinaryStoreUtil.REQUEST_TYPE.POST;
		else if(action.equals("com.brarolix.android.connected.BinaryDataReceiver.ACTION_BINARY_DELETE"))
			actionType = BinaryStoreUtil.REQUEST_TYPE.DELETE;
		else if(action.equals("com.brarolix.android.connected.ResponseDataSender.ACTION_RESPONSE"))
			actionType = BinaryStoreUtil.REQUEST_TYPE.RESPONSE;
		else
			throw new UnsupportedBinaryActionException(action);
		
		return actionType;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
		try {
			// The context is stored for later responses.
			this.context = context;
			
			// Perform action
			BinaryStoreUtil.REQUEST_TYPE actionType = getActionType(intent);
			String binaryId = getBinaryId(intent);
			// May be null when the extra is absent; it is passed to the request unchanged.
			String binaryDataToPost = getBinaryDataToPost(intent);
			Log.d(getClass(), "UGC - " + actionType.toString() + " binaryid: " + binaryId + (binaryDataToPost == null ? "" : " posting binary data: " + binaryDataToPost));
			
			// The vendor is fixed to RENTALIO for every request.
			KitabooBinaryRequest req = new KitabooBinaryRequest(this.context, actionType, binaryId, binaryDataToPost, BinaryStoreUtil.Vendor.RENTALIO, this);
			req.place();
		} catch(BinaryDataException e) {
			e.printStackTrace();
			// The failure is reported back by broadcast rather than rethrown, so the requesting
			// side still receives an answer.
			sendErrorResponse(e);
		}
    }
    
    private static String getBinaryDataToPost(Intent intent){
    	return intent.getStringExtra("BINARY_DATA");
    }
    
    private static String getBinaryId(Intent intent) throws NullBinaryIdException {
		// Check binary ID
		String binaryId = intent.getStringExtra(BINARY_ID);
		if(binaryId == null) throw new NullBinaryIdException();
		return binaryId;
    }
    
    private void sendErrorResponse(BinaryDataException e) {
    	JSONObject json = new JSONObject();
    	// The null id and data make org.json drop those keys, so the error JSON carries only error
    	// and success=false.
    	setResponseFields(json, null, e.getMessage(), false, null);
    	
		Intent responseIntent = new Intent(this.context, BinaryUGCDataReciever.class);
		responseIntent.putExtra(RESPONSE_DATA, json.toString());
		// Errors carry an empty ResponseID because the binary id may not have been read yet, as
		// with NullBinaryIdException.
		responseIntent.putExtra(RESPONSE_ID, "");

		responseIntent.setAction("com.brarolix.android.connected.ResponseDataSender.ACTION_RESPONSE");

		// Send broadcast
		context.sendBroadcast(responseIntent);
    }
    
    /**
     * A JSONException here is printed and the fields put so far remain, so the object may be
     * partial.
     */
    private static void setResponseFields(JSONObject json, String idValue, String errValue, boolean successValue, Object dataValue) {
		try {
			json.put(ID, idValue);
			json.put(ERR, errValue);
			json.put(SUCCESS, successValue);
			json.put(DATA, dataValue);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
    
    @Override
	public void onTaskCompleted(AsyncTaskEnum ate, BinaryRequestResponseBundle bundle) {
    	try {
			JSONObject json = new JSONObject();
			
			// GET results are always reported as successful; only the other actions consult the
			// HTTP status.
			if(bundle.action == BinaryStoreUtil.REQUEST_TYPE.GET)
				setGetResponse(json, bundle);
			else if(binaryActionWasSuccessful(bundle))
				setSucessfulResponse(json, bundle);
			else
				setUnsuccessfulResponse(json, bundle);
			
			Intent intent = new Intent(this.context, BinaryUGCDataReciever.class);
			intent.putExtra(RESPONSE_DATA, json.toString());
			// The binary id is echoed back as ResponseID, letting the answer be matched to its
			// request.
			intent.putExtra(RESPONSE_ID, bundle.binaryId);
			intent.setAction("com.brarolix.android.connected.ResponseDataSender.ACTION_RESPONSE");

			// Send broadcast
			this.context.sendBroadcast(intent);
		} catch (BinaryDataException e) {
			e.printStackTrace();
			sendErrorResponse(e);
		}
	}
    
    private static void setGetResponse(JSONObject json, BinaryRequestResponseBundle bundle) {
    	// Nothing stored (no response or no body) is sent as "" data.
    	String data = "";
    	if(bundle.response != null && bundle.response.getStringReturnData() != null){
    		data = bundle.response.getStringReturnData();
    	}
    	// Data is never null here, so a GET answer always includes the data key, possibly as an
    	// empty string, while error stays out.
    	setResponseFields(json, bundle.binaryId, null, true, data);
    }
    
    private static void setUnsuccessfulResponse(JSONObject json, BinaryRequestResponseBundle bundle) {
		// For any action other than POST or DELETE, the object stays empty and is sent as {}; the
		// same holds on the success path.
		if(bundle.action == BinaryStoreUtil.REQUEST_TYPE.POST) {
			setResponseFields(json, bundle.binaryId, bundle.response.getHttpResponseMessage(), false, null);
		}
		else if(bundle.action == BinaryStoreUtil.REQUEST_TYPE.DELETE) {
			setResponseFields(json, bundle.binaryId, bundle.response.getHttpResponseMessage(), false, null);
		}
		
    }
    
    private static void setSucessfulResponse(JSONObject json, BinaryRequestResponseBundle bundle) {
    	if(bundle.action == BinaryStoreUtil.REQUEST_TYPE.POST) {
			setResponseFields(json, bundle.binaryId, null, true, null);
		} else if(bundle.action == BinaryStoreUtil.REQUEST_TYPE.DELETE) {
			setResponseFields(json, bundle.binaryId, null, true, null);
		}
    }
    
    /**
     * Any NullPointerException from the status check becomes BinaryStoreUnreachableException,
     * which onTaskCompleted answers with an error broadcast.
     */
    private static boolean binaryActionWasSuccessful(BinaryRequestResponseBundle bundle) throws BinaryStoreUnreachableException{
    	try {
			return HttpUtil.httpCodeWas2XX(bundle.response);
		} catch (NullPointerException e) {
			e.printStackTrace();
			throw new BinaryStoreUnreachableException();
		}
    }
}
