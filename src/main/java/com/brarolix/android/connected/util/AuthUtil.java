package com.brarolix.android.connected.util;

public final class AuthUtil
{
  private AuthUtil()
  {
    throw new UnsupportedOperationException("Instantiating utility class");
  }

  /**
   * Deletes the username and password from the cache as well as set
   * the user is logged in state to false.
   */
  public static void discardUserCredentials()
  {
    AuthUtil.deleteCredentials();

    // Update settings for login
    UserPreferences.setUserIsLoggedIn(false);
  }

  /**
   * Deletes the cached username and password.
   */
  public static void deleteCredentials()
  {
    UserPreferences.cacheUserLogin(null, null);
  }
}
