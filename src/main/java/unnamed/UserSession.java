/*
 * Declares what a user session must provide: invalidate, save and clear calls, and queries for the
 * authentication state and the user's id, name and role.
 */
package unnamed;

/**
 * User session interface.
 */
public interface UserSession {
  // Session
  public static final String SESSION_USER_KEY = "sessionUserBean";

  public void invalidate();

  public void save();

  public void clearSession();

  public boolean isAuthenticated();

  public String getUserId();

  public String getUserName();

  public String getUserRole();
}
