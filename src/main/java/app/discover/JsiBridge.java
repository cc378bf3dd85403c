/*
 * Exposes a set of method names and an invoke call taking a string and JSON object.
 */
package app.discover;

import com.google.gson.JsonObject;
import com.lorvodex.rn.common.provider.JsiResult;

import java.util.Set;

public interface JsiBridge{
  public abstract Set<String> getMethodNames();
  public abstract JsiResult invoke(String str, JsonObject jsonObject);
}
