/*
 * Runs one HTTP call in the background; when it returns 401, logs in again with the cached
 * username and password, stores the new session cookies and repeats the call. doInBackground
 * records the outcome in bootUser for authentication failures and in exception for anything else.
 * onPostExecute reads these fields on the UI thread to choose between booting the user, reporting
 * failure, and the normal completion path.
 */
package com.brarolix.android.connected.async.binary.apachebased;

import android.content.Context;

import com.brarolix.android.connected.async.authentication.AuthenticateUserAsyncTask;
import com.brarolix.android.connected.async.authentication.ReauthenticatingAsyncTask;
import com.brarolix.android.connected.async.util.AsyncDisplayOption;
import com.brarolix.android.connected.exceptions.AuthenticationException;
import com.brarolix.android.connected.networking.HttpConstants;
import com.brarolix.android.connected.networking.HttpMethod;
import com.brarolix.android.connected.networking.RestMethods;
import com.brarolix.android.connected.networking.rest.Rest;
import com.brarolix.android.connected.util.CEdCookieManager;
import com.brarolix.android.connected.util.Executable;
import com.brarolix.android.connected.util.HttpUtil;
import com.brarolix.android.connected.util.Log;
import com.brarolix.android.connected.util.SharedPrefs;
import com.brarolix.android.connected.util.UserPreferences;
import com.landeto.networking.CEdHttpResponse;

/**
 * Extend this class in order to create an {@link NetworkAsyncTaskV2} which will persist new cookies and reauthenticate
 * upon receiving 401. This class is smart enough to reattempt the request ONCE if necessary. Otherwise, a 401
 * response will throw an exception and fail out.
 *
 */
public class ReauthenticatingNetworkAsyncTaskV2 extends NetworkAsyncTaskV2<Executable<CEdHttpResponse>, Void> implements HttpConstants {

    private boolean bootUser = false;
    private Exception exception;

    public ReauthenticatingNetworkAsyncTaskV2(Context context,
                                              NetworkAsyncListener onTaskCompletedListener,
                                              AsyncDisplayOption.DisplayOption displayOption, String loadingProgressMessage) {
        super(context, onTaskCompletedListener, displayOption, loadingProgressMessage);
    }

    @Override
    protected CEdHttpResponse doInBackground(Executable<CEdHttpResponse>... getCEdHttpResponse) {
        CEdHttpResponse result = null;
        // Counts passes, not logins, and the loop stops after two. Trace: call 401, login
        // succeeds, count 1, call 200, count 2, 200 returned. If the second call is also 401, a
        // second login runs, count reaches 2 and that 401 response is returned.
        byte reauthenticationAttemptCount = 0;
        do {
            // At least one executable must be passed; only the first is used, and it is rerun on
            // each pass.
            final Executable<CEdHttpResponse> executable = getCEdHttpResponse[0];
            try {
                result = executable.execute();
                if (needToReauth(result) && ReauthenticatingAsyncTask.userLoggedInWithUserNameAndPassword()) {
                    SharedPrefs.clearOAuthTokens();
                    CEdCookieManager.clearCookies();
                    this.rest = Rest.getCurrent();
                    CEdHttpResponse reAuthResponse = rest.session(HttpMethod.POST, UserPreferences
                            .getCachedUsername(), UserPreferences.getCachedPassword());
                    if (needToReauth(reAuthResponse)) {
                        // We authenticated but still got a 401. Boot the user.
                        throw new AuthenticationException("Incorrect username or password");
                    }
                    // A null session response is not a 401, so cookies are skipped and the call is
                    // simply retried.
                    if (reAuthResponse != null) {
                        Log.d(getClass(), "Persisting new cookies.");
                        RestMethods.persistCookiesFromResponseHeader(context, reAuthResponse);
                    }
                } else if (needToReauth(result)) {
                    throw new AuthenticationException("Inadequate credentials to reauthenticate.");
                }
                reauthenticationAttemptCount++;
            } catch (AuthenticationException authException) {
                authException.printStackTrace();
                this.bootUser = true;
                return result;
            } catch (Exception e) {
                e.printStackTrace();
                this.exception = e;
                return result;
            }
        } while (needToReauth(result) && reauthenticationAttemptCount < 2);
        return result;
    }

    @Override
    protected void onPostExecute(CEdHttpResponse result) {
        // Both failure branches finish the dialog themselves because super.onPostExecute is not
        // called; in the boot branch the listener is never notified.
        if (bootUser) {
            // The previous response failed because of an authentication exception.
            Log.e(getClass(), "Booting user");
            dialog.onPostExecute();
            AuthenticateUserAsyncTask.bootUser(this.context);
        } else if (exception != null) {
            Log.e(getClass(), "Task failed with exception.");
            dialog.onPostExecute();
            if (this.listener != null) {
                this.listener.onTaskFailed(context, exception);
            }
        } else {
            super.onPostExecute(result);
        }

    }

    /**
     * Checks whether a given HTTP response was 401, meaning that it did not
     * authenticate.
     *
     * @return true if statusCode is 401 (Not Authorized).
     */
    private boolean needToReauth(CEdHttpResponse response) {
        // A null response counts as not 401, so it also ends the retry loop.
        return (null != response && HttpUtil.httpCodeWas401(response.getStatusCode()));
    }

}
