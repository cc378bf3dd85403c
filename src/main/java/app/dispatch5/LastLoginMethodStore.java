/*
 * Records which login method was used last and when, as the method's name and a millisecond
 * timestamp, in a key-value store that is built lazily on first use. Failures are logged, not
 * thrown.
 */
package app.dispatch5;

import app.log.AppLog;
import app.post.ProviderFactory;
import app.storage.KeyValueStore;

public final class LastLoginMethodStore {

   /**
    * Built from ProviderFactory(7) on the first getValue call, not when the class loads.
    */
   public static final kotlin.Lazy store;

   public enum LoginMethod {
      PHONE_CODE,
      ONE_KEY,
      WECHAT;

      private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

      public static kotlin.enums.EnumEntries<LoginMethod> getEntries() {
         return $ENTRIES;
      }
   }

   static {
      ProviderFactory factory = new ProviderFactory(7);
      store = kotlin.LazyKt.lazy(factory);
   }

   public static void recordLastLoginMethod(LoginMethod method) {
      try {
         ((KeyValueStore) store.getValue()).putString("last_login_method", method.name());
         ((KeyValueStore) store.getValue()).putLong("last_login_at_millis", System.currentTimeMillis());
         AppLog.logInfo("LastLoginMethodStore", "last login method recorded: " + method.name());
      } catch (Exception e) {
         AppLog.logError("LastLoginMethodStore", "record last login method failed", e);
      }
   }

}
