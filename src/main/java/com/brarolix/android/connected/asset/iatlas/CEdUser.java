/*
 * Mutable holder for the user's login id, given and family names and role, filled through setters;
 * only the given name and the role can be read back, and each reads null until set.
 */
package com.brarolix.android.connected.asset.iatlas;

/**
 * The signed-in user, as the session service describes it.
 */
public class CEdUser
{
  private String userLoginID;

  private String userGivenName;

  private String userFamilyName;

  private String userRole;

  public String getUserGivenName()
  {
    return userGivenName;
  }

  public String getUserRole()
  {
    return userRole;
  }

  public void setUserLoginID(String userLoginID)
  {
    this.userLoginID = userLoginID;
  }

  public void setUserGivenName(String userGivenName)
  {
    this.userGivenName = userGivenName;
  }

  public void setUserFamilyName(String userFamilyName)
  {
    this.userFamilyName = userFamilyName;
  }

  public void setUserRole(String userRole)
  {
    this.userRole = userRole;
  }
}
