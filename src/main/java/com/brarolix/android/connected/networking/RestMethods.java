/*
 * Wraps the app's Rest endpoint calls and turns each CEdHttpResponse into a RestResponse through
 * HttpClient, mostly with fixed include lists, large thumbnails and fixed content areas. Sign-in
 * goes through authenticate, which picks credential or token sign-in. Both paths clear cookies and
 * OAuth tokens, post a session request, and then let persistLoginCredentials read the OAuth token
 * and secret from the body, store them and install them on the request signer. Only after that is
 * the session user fetched and the login flag set. Logout deletes the session named by the
 * JSESSIONID cookie, and getOfflineResponse checks typed credentials against the cached pair
 * without any network call.
 */
package com.brarolix.android.connected.networking;

import android.content.Context;

import com.brarolix.android.connected.R;
import com.brarolix.android.connected.asset.iatlas.CEdToDo;
import com.brarolix.android.connected.asset.iatlas.CEdUser;
import com.brarolix.android.connected.async.authentication.AuthenticationRequest;
import com.brarolix.android.connected.async.authentication.CredentialBasedAuthenticationRequest;
import com.brarolix.android.connected.async.authentication.TokenBasedAuthenticationRequest;
import com.brarolix.android.connected.dao.DataCacheDAO;
import com.brarolix.android.connected.exceptions.AssetTransformException;
import com.brarolix.android.connected.exceptions.NullTokenException;
import com.brarolix.android.connected.exceptions.NullUserException;
import com.brarolix.android.connected.networking.rest.Rest;
import com.brarolix.android.connected.util.AuthUtil;
import com.brarolix.android.connected.util.CEdCookieManager;
import com.brarolix.android.connected.util.HttpUtil;
import com.brarolix.android.connected.util.JSONUtil;
import com.brarolix.android.connected.util.Log;
import com.brarolix.android.connected.util.SharedPrefs;
import com.brarolix.android.connected.util.UserPreferences;
import com.landeto.networking.CEdHeader;
import com.landeto.networking.CEdHttpRequest;
import com.landeto.networking.CEdHttpResponse;
import com.landeto.networking.ServiceConstants;
import com.landeto.networking.endpoint.uri.LeveledReaderRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

import org.json.JSONObject;

public class RestMethods
{
    /**
     * Shared by every call. rest is whatever Rest.getCurrent returned at construction, and the
     * token set on its signer during login stays with that instance.
     */
    private HttpClient client;
    private Rest rest;
    /**
     * Kept for cookie lookups when tokens are stored and for string resources in
     * getOfflineResponse.
     */
    private Context context;

    public RestMethods(Context context)
    {
        this.context = context;
        rest = Rest.getCurrent();
        client = new HttpClient(context);
    }

    public RestResponse getAsset(String asset_id)
    {
        // Fetches one asset with secure encoding, large thumbnails and absolute media URLs.
        CEdHttpResponse response = rest.asset_id(asset_id, ServiceConstants.Encoding.secure, ServiceConstants.ThumbnailSize.large,
            ServiceConstants.ABSOLUTE_MEDIA_URL);

        return client.getResponseDataFromStream(response);
    }

    public RestResponse getMobileAsset(String asset_id, Boolean providePresigned)
    {
        Log.d(getClass(), "getMobileAsset " + providePresigned);
        // providePresigned is a Boolean object and is passed through unchanged.
        CEdHttpResponse response = rest.asset_id_mobile(asset_id, ServiceConstants.TargetDevice.Android, ServiceConstants.ThumbnailSize.large,
            providePresigned);
        return client.getResponseDataFromStream(response);
    }

    public RestResponse getLeveledReaderAssets(LeveledReaderRequest lvlrdrModel)
    {
        CEdHttpResponse response = rest.lvlrdr(lvlrdrModel);
        return client.getResponseDataFromStream(response);

    }

    public RestResponse getLeveledReaderFilterData()
    {
        // Passes null as the only argument, so filter data is requested without a request model.
        CEdHttpResponse response = rest.lvlrdr_filterData(null);
        return client.getResponseDataFromStream(response);

    }

    public RestResponse getUserData()
    {

        // The current session's user; preserveUserCredentials parses this result right after the
        // tokens are stored.
        CEdHttpResponse response = rest.session_0();
        return client.getResponseDataFromStream(response);
    }

    public RestResponse getCourseClasses(String id)
    {
        ServiceConstants.CourseIncludes includes = ServiceConstants.CourseIncludes.classes;
        // Each course and syllabus call asks for exactly one include.
        ServiceConstants.CourseIncludes[] includeList = new ServiceConstants.CourseIncludes[]
        {
            includes
        };

        return client.getResponseDataFromStream(rest.course_id(id, includeList));
    }

    public RestResponse getCourseSyllabi(String id)
    {
        ServiceConstants.CourseIncludes includes = ServiceConstants.CourseIncludes.syllabi;
        ServiceConstants.CourseIncludes[] includeList = new ServiceConstants.CourseIncludes[]
        {
            includes
        };

        return client.getResponseDataFromStream(rest.course_id(id, includeList));
    }

    public RestResponse getDSSAuthToken(String dssAppId, String dssDeviceID)
    {
        return client.getResponseDataFromStream(rest.dssAuthToken(dssAppId, dssDeviceID));
    }

    public RestResponse getSyllabusChapters(String id)
    {
        ServiceConstants.SyllabusIncludes includes = ServiceConstants.SyllabusIncludes.chapters;
        ServiceConstants.SyllabusIncludes[] includeList = new ServiceConstants.SyllabusIncludes[]
        {
            includes
        };

        return client.getResponseDataFromStream(rest.syllabus_id(id, includeList));
    }

    public RestResponse getSyllabusChapterLessons(String id)
    {
        // The chapter endpoint takes its include as a raw string rather than an enum.
        String[] include = new String[]
        {
            "lessons"
        };
        return client.getResponseDataFromStream(rest.chapter_id(id, include));
    }

    public RestResponse getLesson(String id)
    {
        ServiceConstants.ThumbnailSize size = ServiceConstants.ThumbnailSize.large;
        return client.getResponseDataFromStream(rest.lesson_id(id, size));
    }

    public RestResponse getToDoStudentTaskDetail(String id)
    {
        // The second argument is always null here.
        return client.getResponseDataFromStream(rest.studentTask_id(id, null, ServiceConstants.ThumbnailSize.large));
    }

    public RestResponse getThisWeeksReads(String id)
    {
        ServiceConstants.ThisWeeksReads readsToAdd = ServiceConstants.ThisWeeksReads.read;

        ServiceConstants.ThisWeeksReads[] includeList = new ServiceConstants.ThisWeeksReads[]
        {
            readsToAdd
        };

        return client.getResponseDataFromStream(rest.klass_id_thisWeek(id, includeList));
    }

    public RestResponse getResolvedAsset(String asset_id, boolean isVisitor)
    {
        CEdHttpResponse response = rest.asset_id_resolved(asset_id, ServiceConstants.TargetDevice.Android, ServiceConstants.ThumbnailSize.large,
            isVisitor);

        return client.getResponseDataFromStream(response);
    }

    public RestResponse getUserBookData()
    {

        // Asks for seven content areas, while getToDoStudentTasks asks only for the first five of
        // them.
        return client.getResponseDataFromStream(rest.book(new ServiceConstants.ContentArea[]
        {
            ServiceConstants.ContentArea.CONNECTED,
            ServiceConstants.ContentArea.SSH,
            ServiceConstants.ContentArea.NON_OSE,
            ServiceConstants.ContentArea.MATH,
            ServiceConstants.ContentArea.RD14,
            ServiceConstants.ContentArea.OCR,
            ServiceConstants.ContentArea.SPIRE
        }, ServiceConstants.ThumbnailSize.large));
    }

    /**
     * Dispatches on the runtime type of request. Any other subtype, or a null request (instanceof
     * is false for null), throws UnsupportedOperationException.
     */
    public RestResponse authenticate(AuthenticationRequest request) {
        RestResponse response;
        if ( request instanceof CredentialBasedAuthenticationRequest ) {
            CredentialBasedAuthenticationRequest credentialRequest = (CredentialBasedAuthenticationRequest) request;
            response =  authenticateUser(credentialRequest.username, credentialRequest.password);
        }
        else if ( request instanceof TokenBasedAuthenticationRequest) {
            TokenBasedAuthenticationRequest tokenRequest = (TokenBasedAuthenticationRequest) request;
            response = authenticateFromToken(tokenRequest.getSsoToken());
        }
        else {
            throw new UnsupportedOperationException("Invalid authentication scheme.");
        }
    return response;
    }


    public RestResponse submitTask(CEdToDo toDo, Map<String, String> stringMap){
        // A map that contains the studentTaskText key goes to the text endpoint. Any other map,
        // including an empty one, goes to the submission endpoint. For example,
        // {"studentTaskText": "..."} selects studentTask_id_text.
        boolean useSubmission = !stringMap.containsKey("studentTaskText");
        JSONObject json = JSONUtil.mapToJSON(stringMap);
        CEdHttpResponse response = useSubmission ? rest.studentTask_id_submission(toDo.getStudentTaskId(), json )
                                                     : rest.studentTask_id_text(toDo.getStudentTaskId(), json );

        return client.getResponseDataFromStream(response);
    }

    public RestResponse getBinaryStoreData(String appKey, String collection) {
        // The three binary-store calls share one endpoint and differ only in HTTP method and
        // whether dataMap is sent. The first argument is always null and the flag is always true.
        return client.getResponseDataFromStream(rest.binaryStore_id(HttpMethod.GET, null, appKey, true, collection, null));
    }

    public RestResponse postBinaryStoreData(String appKey, String collection, String dataMap){
        return client.getResponseDataFromStream(rest.binaryStore_id(HttpMethod.POST, null, appKey, true, collection, dataMap));
    }

    public RestResponse deleteBinaryStoreData(String appKey, String collection){
        return client.getResponseDataFromStream(rest.binaryStore_id(HttpMethod.DELETE, null, appKey, true, collection, null));
    }

    public RestResponse getToDoStudentTasks(int currentOrOldEntries){

        ServiceConstants.StudentTaskFilter filter;
        int offset;

        // 0 selects current tasks at offset 0. Any other value selects past tasks at a negative
        // offset: 3 and -3 both become -3.
        if (currentOrOldEntries == 0)
        {
            filter = ServiceConstants.StudentTaskFilter.current;
            offset = 0;
        }
        else
        {
            filter = ServiceConstants.StudentTaskFilter.past;
            offset = Math.abs(currentOrOldEntries) * -1;
        }

        return client.getResponseDataFromStream(rest.studentTask(null, offset, -1, ServiceConstants.ThumbnailSize.large, filter, new ServiceConstants.ContentArea[]
        {
            ServiceConstants.ContentArea.CONNECTED,
            ServiceConstants.ContentArea.SSH,
            ServiceConstants.ContentArea.NON_OSE,
            ServiceConstants.ContentArea.MATH,
            ServiceConstants.ContentArea.RD14
        }));
    }

    public RestResponse logout()
    {
        // Delegates unchanged, so it can also return null.
        return placeLogoutRequest();
    }

    public RestResponse placeLogoutRequest()
    {
        // Without a JSESSIONID cookie no request is made and null is returned, so callers must
        // handle a null RestResponse.
        String auth = CEdCookieManager.getCookie("JSESSIONID");
        if (auth == null) {
            return null;
        }
        return client.getResponseDataFromStream(rest.session_id(HttpMethod.DELETE, auth));
    }

    private RestResponse authenticateFromToken(String ssoToken)
    {
        // Starts from empty cookies and stored OAuth tokens before the new session request.
        CEdCookieManager.clearCookies();
        SharedPrefs.clearOAuthTokens();

        // If a user is still marked logged in, that user's cached credentials, login flag and data
        // cache are dropped, so nothing of the earlier session survives the token sign-in.
        if ( UserPreferences.isUserLoggedIn() ) {
            AuthUtil.discardUserCredentials();
            UserPreferences.setUserIsLoggedIn(false);
            DataCacheDAO.clear();
        }

        // Builds the session POST by hand rather than through rest.session. The SSO token goes in
        // as the JSESSIONID cookie, and the request is signed before it is placed.
        CEdHttpRequest req = HttpMethod.POST.createRequest(rest.getUriProvider().getSessionUriProvider().session().toString());
        Log.i(getClass(), rest.getUriProvider().getSessionUriProvider().session().toString());

        req.addHeader(new CEdHeader("Cookie","JSESSIONID=" + ssoToken));
        rest.getRequestSigner().signRequest(req);
        CEdHttpResponse response = RequestHelper.place(req);
        // Both sign-in paths read the reply with getResponseData, unlike the other calls, which
        // use getResponseDataFromStream.
        RestResponse handledResponse = client.getResponseData(response);
        // There are no typed credentials here, so a successful token sign-in caches empty strings
        // as the offline username and password.
        persistLoginCredentials("", "", handledResponse);
        return handledResponse;
    }


    public RestResponse authenticateUser(String username, String password)
    {
        CEdCookieManager.clearCookies();
        SharedPrefs.clearOAuthTokens();

        // The reply body is expected to carry the OAuth pair parsed in preserveOAuthCredentials.
        CEdHttpResponse response = rest.session(HttpMethod.POST, username, password);
        RestResponse handledResponse = client.getResponseData(response);
        persistLoginCredentials(username, password, handledResponse);
        return handledResponse;
    }

    public static void persistCookiesFromResponseHeader(Context c, CEdHttpResponse response)
    {
        // A null response or one with no Set-Cookie header does nothing. Otherwise, every
        // Set-Cookie header value is handed to the cookie manager.
        if (response == null  || response.getFirstHeader("Set-Cookie") == null)
        {
            return;
        }

        CEdHeader[] setCookieStrings = response.getHeaders("Set-Cookie");
        for(CEdHeader h : setCookieStrings)
        {
            CEdCookieManager.addCookies(c, h.getValue());
        }
        Log.i(Log.getLogTag(), "Cookie set");
    }


    /**
     * A null or non-2XX response leaves all state untouched. preserveCredentials can rewrite a
     * successful response to 401, so the second 2XX check is needed: the login is cached only if
     * token and user handling both succeeded.
     */
    private void persistLoginCredentials(String username, String password, RestResponse response) {
        if (response == null || !HttpUtil.httpCodeWas2XX(response))
        {
            return;
        }
        preserveCredentials(response);
        if (HttpUtil.httpCodeWas2XX(response))
        {
            UserPreferences.cacheUserLogin(username, password);
        }
    }

    private void preserveCredentials(RestResponse response)
    {
        // Tokens are stored and installed on the signer before preserveUserCredentials issues its
        // user request. Any exception, including a NullPointerException, clears cookies and tokens
        // and turns the response into a 401 carrying the exception message. authenticate then
        // returns that response to its caller.
        try
        {
            preserveOAuthCredentials(response);
            preserveUserCredentials();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            CEdCookieManager.clearCookies();
            SharedPrefs.clearOAuthTokens();
            response.setHttpResponseCode(401);
            response.setHttpResponseMessage(e.getMessage());
        }
    }


    /**
     * The response carries a code and message but never a body.
     */
    public RestResponse getOfflineResponse(String username, String password) {
        RestResponse response = new RestResponse();

        String cachedusername = UserPreferences.getCachedUsername();
        String cachedpassword = UserPreferences.getCachedPassword();

        if ( cachedusername != null && cachedpassword != null) {
            // The username match ignores case, and the password must match exactly. A mismatch, or
            // a missing cached username or password, yields 401 with the first-time login warning.
            if ( cachedusername.equalsIgnoreCase(username) && cachedpassword.equals(password) ) {
                response.setHttpResponseCode(200);
                response.setHttpResponseMessage("Logged in using offline credentials");
                // A match marks the user logged in without any token or user-data refresh.
                UserPreferences.setUserIsLoggedIn(true);
            } else {
                response.setHttpResponseCode(401);
                response.setHttpResponseMessage(context.getResources().getString(R.string.warning_login_first_time));
            }
        } else {
            response.setHttpResponseCode(401);
            response.setHttpResponseMessage(context.getResources().getString(R.string.warning_login_first_time));
        }

        return response;
    }

    private void preserveOAuthCredentials(RestResponse response) throws NullTokenException
    {
        // This check means a direct call cannot store tokens from a failed reply, even though
        // persistLoginCredentials already screens for 2XX.
        if (response == null || !HttpUtil.httpCodeWas2XX(response))
        {
            throw new NullTokenException("Request did not contain tokens");
        }

        // The body is expected to look like name=token&name=secret. The token is the first pair's
        // value as is, and the secret is the second pair's value URL-decoded. For example,
        // "a=abc&b=x%2By" gives token abc and secret x+y. A null body throws NullPointerException
        // here, which only preserveCredentials catches.
        String[] responseString = response.getStringReturnData().split("&");
        try
        {

            String oauthToken = responseString[0].split("=")[1];
            String oauthSecret = URLDecoder.decode(responseString[1].split("=")[1], "UTF-8");
            // Stores the pair together with the cookies currently held for this context, then
            // installs it on the signer used for later requests.
            SharedPrefs.setUserPermissions(oauthToken, 
            							oauthSecret,
            							CEdCookieManager.getCookies(context));
            rest.getRequestSigner().setTokenWithSecret(oauthToken, oauthSecret);
            SharedPrefs.logOAuthSettings(context);
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
            throw new NullTokenException("Auth token could not be decoded");
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            e.printStackTrace();
            throw new NullTokenException("Auth token not returned or could not be read.");
        }
    }

    private void preserveUserCredentials() throws NullUserException
    {
        try
        {
            RestResponse response = getUserData();
            // user is null when the reply is neither 2XX nor cached. user.getUserRole then throws
            // NullPointerException rather than NullUserException, and preserveCredentials handles
            // both the same way.
            CEdUser user = UserAdapter.parseJSONForCEdUser(response);
            UserPreferences.setUserRole(user.getUserRole());
            UserPreferences.setUserDisplayName(user.getUserGivenName());
            // The login flag is set only after the role and display name are stored.
            UserPreferences.setUserIsLoggedIn(true);
        }
        catch (AssetTransformException e)
        {
            e.printStackTrace();
            throw new NullUserException("User acct could not be loaded from the webservice.");
        }
    }

}
