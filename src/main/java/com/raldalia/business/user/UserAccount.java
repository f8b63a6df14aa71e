package com.raldalia.business.user;

/**
 * The session as it stands when getAccount was called; it does not follow later changes.
 */
public final class UserAccount
{
  /**
   * Null when no token was ever set.
   */
  private final String authToken;

  public UserAccount(String paramString)
  {
    this.authToken = paramString;
  }

  /**
   * Logged in while a non-empty auth token is set; logout sets it to "".
   */
  public boolean isLoggedIn()
  {
    // Both null and "" count as logged out.
    return (this.authToken != null) && (this.authToken.length() > 0);
  }
}
