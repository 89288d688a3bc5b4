/*
 * Turns a CEdHttpResponse into a RestResponse after saving its cookies through RestMethods with
 * the stored Context. Both public methods share one static converter. A null response gets code 0
 * and an unreachable-host message, a bodiless one keeps only its status code, and otherwise the
 * body string is copied in. Read failures become code 0 with an error message instead of
 * propagating. A static helper also adds Range headers to requests.
 */
package com.brarolix.android.connected.networking;

import android.content.Context;

import com.brarolix.android.connected.util.Log;
import com.landeto.networking.CEdHttpRequest;
import com.landeto.networking.CEdHttpResponse;

public class HttpClient {

	private Context context;

	public HttpClient(Context context) {
		this.context = context;
	}

	public RestResponse getResponseDataFromStream(CEdHttpResponse response) {
		RestMethods.persistCookiesFromResponseHeader(context, response);
		return getResponseData(response, true);
	}

	public RestResponse getResponseData(CEdHttpResponse response) {

		// Cookies are saved before parsing, so they are stored whether or not the body reads
		// successfully.
		RestMethods.persistCookiesFromResponseHeader(context, response);
		return getResponseData(response, false);
	}

	private static RestResponse getResponseData(CEdHttpResponse response, boolean assignDownloadedFileToHttpResponse) {

        // Code 0 sets this case apart from any real HTTP status.
        if (response == null) {
            RestResponse r = new RestResponse();
            setUnreachableResponse(r);
            return r;
        }

		RestResponse httpResponse = new RestResponse();

		httpResponse.setHttpResponseCode(response.getStatusCode());
		httpResponse.setHttpResponseMessage(response.getReasonPhrase());

		try {
			// A null body takes the headers-only path, which blanks the reason phrase copied
			// above.
			if (responseOnlyHasHeaders(response)) {
                readHeadersFromResponse(httpResponse, response);
            } else {
                readResponse(httpResponse, response);
            }
		} catch (IllegalStateException e) {
			e.printStackTrace();
			setErrorResponse(httpResponse);

		} catch (NullPointerException e) {
			e.printStackTrace();
			setErrorResponse(httpResponse);
		}
		return httpResponse;
	}

	private static boolean responseOnlyHasHeaders(CEdHttpResponse httpResponse) {
		return httpResponse.getBody() == null;
	}

	private static void readHeadersFromResponse(RestResponse httpResponse, CEdHttpResponse response) {
		httpResponse.setHttpResponseCode(response.getStatusCode());
		httpResponse.setHttpResponseMessage("");
	}

	private static void readResponse(RestResponse httpResponse, CEdHttpResponse response) {
        String responseBody;
        try {
            responseBody = response.getBodyString();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(Log.getLogTag(), e.getMessage());
            responseBody = null;
        }

        httpResponse.setStringReturnData(responseBody);
	}

	private static void setUnreachableResponse(RestResponse httpResponse) {
        httpResponse.setHttpResponseCode(0);
        httpResponse.setHttpResponseMessage("Unable to reach host.");
    }

    private static void setErrorResponse(RestResponse httpResponse) {
        httpResponse.setHttpResponseCode(0);
        httpResponse.setHttpResponseMessage("Error reading response.");
    }

    /**
     * For example, 500 and 999 give bytes=500-999, while an endAt of zero or less, like the -1
     * passed below, gives the open-ended bytes=500-.
     */
    private static CEdHttpRequest addRangeHeader(CEdHttpRequest request, long startAt, long endAt) {
        String rangeHeader = "bytes=" + startAt + "-";

        if (endAt > 0) {
            rangeHeader += endAt;
        }
        request.addHeader("Range", rangeHeader);
        return request;
    }

    public static CEdHttpRequest addRangeHeader(CEdHttpRequest request, long startAt) {
        return addRangeHeader(request, startAt, -1);
    }
}
