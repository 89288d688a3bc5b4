package com.brarolix.android.connected.receivers;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.brarolix.android.connected.asset.iatlas.CEdAsset;
import com.brarolix.android.connected.dao.AssetDAO;
import com.brarolix.android.connected.dao.AssetUserDAO;
import com.brarolix.android.connected.receivers.binaryrequest.VPageBinaryRequest;
import com.brarolix.android.connected.util.BinaryStoreUtil;
import com.brarolix.android.connected.util.Log;
import com.brarolix.android.connected.util.UserPreferences;

/**
 * Class for interfacing between JS in the WebView and native Android Java
 */
@SuppressWarnings("unused")
public class VitalSourceJSObj implements VSeBookUGCLoader, VSExtendedLoader
{
    private WebView webView;
    private Activity eBookReader;
    protected CEdAsset assetBeingViewed;
    
    public VitalSourceJSObj(Activity eBookReader, String assetId, WebView webView)
    {
        this.eBookReader = eBookReader;
        this.webView = webView;
        // Looks up the asset once; later page updates mutate this instance before writing it back
        // for the cached user.
        assetBeingViewed = new AssetDAO(eBookReader).getAssetByAssetId(assetId);
    }
    
    /** Closes the eBook reader when called
     * @param Temp unused */
    @Override
    public void close(int Temp) 
    {
        eBookReader.finish();
    }
    
    @Override
    @JavascriptInterface
    @Deprecated
    public void getUgc(String binaryId, String callbackName)
    {
        new VPageBinaryRequest(eBookReader, BinaryStoreUtil.REQUEST_TYPE.GET, binaryId, null, BinaryStoreUtil.Vendor.VITAL_SOURCE, null, this, callbackName).place();
    }
    
    /**
     * Sets the last page in the database, then retrieves the asset and adds to the webView 
     */
    @Override
    @JavascriptInterface
    public void getUgc(String binaryId, String callbackName, String lastPage)
    {
        // The last page is stored before the GET is placed, so it is saved even if the fetch
        // fails.
        setLastPageVisited(lastPage);
        getUgc(binaryId, callbackName);
    }
    
    /**
     * Utility function to alter the value of last accessed page for currently viewed asset
     * @param lastPage the page we are currently viewing
     */
    private void setLastPageVisited(String lastPage)
    {
        Log.d(getClass(), "Setting last page: " + lastPage);
        AssetUserDAO assetUserDAO = new AssetUserDAO(eBookReader);
        assetBeingViewed.setAssetLastAccessedPage(lastPage);
        assetUserDAO.setLastAccessedPageByUserAndAsset(assetBeingViewed, UserPreferences.getCachedUsername());
    }
    
    @Override
    @JavascriptInterface
    public void postUgc(String binaryId, String postData, String callbackName)
    {
        new VPageBinaryRequest(eBookReader, BinaryStoreUtil.REQUEST_TYPE.POST, binaryId, postData, BinaryStoreUtil.Vendor.VITAL_SOURCE, null, this, callbackName).place();
    }
    
    @Override
    @JavascriptInterface
    public void deleteUgc(String binaryId, String callbackName)
    {
        new VPageBinaryRequest(eBookReader, BinaryStoreUtil.REQUEST_TYPE.DELETE, binaryId, null, BinaryStoreUtil.Vendor.VITAL_SOURCE, null, this, callbackName).place();
    }
    
    @Override
    public void triggerGetUgcCallback(String binaryId, String data, String callbackName)
    {
        if (data != null)
        {
            // Both arguments go through escapeForJsString so quotes or markup in the id or data
            // cannot end the single-quoted literals inside the javascript: URL.
            String jsToExecute = "javascript:" + callbackName +
                "('" + escapeForJsString(binaryId) + "', '" + escapeForJsString(trimNewlines(data)) + "')";
            
            // Logs the whole script, including the UGC payload.
            Log.w(jsToExecute);
            webView.loadUrl(jsToExecute);
        }
        else
        {
            loadWithError(binaryId, callbackName);
        }
    }
    
    /**
     * Method to call when UGC data was not returned
     * @param binaryId the UGC binary id
     * @param callbackName the js callback name
     */
    private void loadWithError(String binaryId, String callbackName)
    {
        Log.e(getClass(), "UGC data is null");
        // The second argument is the string "null", not a JS null, so the callback must compare
        // against that text.
        webView.loadUrl("javascript:" + callbackName + "(\"" + escapeForJsString(binaryId) + "\", \"null\")");
    }
    
    /**
     * Return the string without newlines
     * Newlines cause JS failure, so we must remove them if we wish for the data to be processed by JS
     * @param string the string to remove newlines from
     * @return new string without newlines
     */
    private static String trimNewlines(String string)
    {
        return string.replace("\n", "");
    }
    
    /**
     * Escapes backslashes, quotes, control characters, line separators and URL/markup sensitive characters
     * as JS unicode escapes so the data stays inside a quoted JS string literal of a javascript: URL
     * @param string the string to escape
     * @return the escaped string
     */
    private static String escapeForJsString(String string)
    {
        // A null id becomes the text null, which callers wrap in quotes, giving the JS string
        // 'null'.
        if (string == null)
        {
            return "null";
        }
        StringBuilder escaped = new StringBuilder(string.length());
        for (int i = 0; i < string.length(); i++)
        {
            char c = string.charAt(i);
            // '%' is escaped because a javascript: URL may be percent-decoded before it runs; line
            // separators U+2028/2029 would break older JS string literals.
            if (c < 0x20 || c == 0x7f || c == 0x2028 || c == 0x2029 || c == '\\' || c == '\''
                    || c == '"' || c == '<' || c == '>' || c == '&' || c == '%')
            {
                escaped.append(String.format("\\u%04x", (int) c));
            }
            else
            {
                escaped.append(c);
            }
        }
        return escaped.toString();
    }
    
    @Override
    public void triggerPostUgcCallback(String binaryId, boolean success,
            String callbackName)
    {
       executeJSCallback(binaryId, success, callbackName);
    }
    
    @Override
    public void triggerDeleteUgcCallback(String binaryId, boolean success,
            String callbackName)
    {
        executeJSCallback(binaryId, success, callbackName);
    }
    
    private void executeJSCallback(String binaryId, boolean success, String callbackName)
    {
        // The callback name is inserted without escaping, so it must be a plain JS identifier or
        // path.
        String jsToExecute = "javascript:" + callbackName +
            "('" + escapeForJsString(binaryId) + "'" + ", " + (success ? "true" : "false") + ")";
        webView.loadUrl(jsToExecute);
    }
    
    /*
     *  VSExtended Loader Overloaded methods
     */
    
    @Override
    public void triggerGetUgcCallback(String binaryId, int httpResponseCode,
            String data, String callbackName)
    {
        if (data != null)
        {
            // The HTTP code is a bare int, so it is not quoted; 0 means there was no response at
            // all.
            String jsToExecute = "javascript:" + callbackName +
                "('" + escapeForJsString(binaryId) + "', " + httpResponseCode + ",  '" + escapeForJsString(trimNewlines(data)) + "')";
            
            Log.w(jsToExecute);
            webView.loadUrl(jsToExecute);
        }
        else
        {
            loadWithError(binaryId, callbackName);
        }
        
    }
    
    
}
