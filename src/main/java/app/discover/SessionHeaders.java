package app.discover;

import java.util.HashMap;
import java.util.Map;

/**
 * Supplies request headers, the session id and the signed-in user's info.
 */
public interface SessionHeaders{
  public abstract HashMap<String, String> getHeaders();
  public abstract String getSessionId();
  public abstract Map<String, Object> userInfo();
}
