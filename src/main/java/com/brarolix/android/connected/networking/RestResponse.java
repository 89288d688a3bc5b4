/*
 * A mutable holder for an HTTP status code, status message and body text. Its setters let callers
 * such as the login flow overwrite the code and message after the request.
 */
package com.brarolix.android.connected.networking;

public class RestResponse
{
    private int mHttpResponseCode;
    /**
     * Named codes outside the HTTP status range: 0 and Short.MIN_VALUE (-32768).
     */
    public static final byte HOST_UNREACHABLE    = 0;
    public static final short RESPONSE_ORIGIN_CACHE = Short.MIN_VALUE;
    private String mHttpResponseMessage;
    private String mStringReturnData;

    public int getHttpResponseCode()
    {
        return mHttpResponseCode;
    }

    public String getHttpResponseMessage()
    {
        return mHttpResponseMessage;
    }

    public String getStringReturnData()
    {
        return mStringReturnData;
    }

    public void setHttpResponseCode(int httpResponseCode)
    {
        mHttpResponseCode = httpResponseCode;
    }

    public void setHttpResponseMessage(String httpResponseMessage)
    {
        mHttpResponseMessage = httpResponseMessage;
    }

    public void setStringReturnData(String stringReturnData)
    {
        mStringReturnData = stringReturnData;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("RestResponse [mHttpResponseCode=");
        builder.append(mHttpResponseCode);
        builder.append(", ");
        if (mHttpResponseMessage != null)
        {
            builder.append("mHttpResponseMessage=");
            builder.append(mHttpResponseMessage);
            builder.append(", ");
        }
        if (mStringReturnData != null)
        {
            builder.append("mStringReturnData=");
            builder.append(mStringReturnData);
        }
        builder.append("]");
        return builder.toString();
    }
}
