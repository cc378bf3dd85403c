package app.discover;

import java.util.HashMap;

/**
 * Supplies request headers. getSessionId returns nothing.
 */
public interface SessionHeaders{
  public abstract HashMap<String, String> getHeaders();
  public abstract void getSessionId();
}
