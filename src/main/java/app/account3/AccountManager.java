/*
 * Keeps the signed-in account in the "_account_info" store as Gson JSON, with auth info and
 * profile info under separate keys. Getters re-read and re-parse the stored string on each call,
 * so nothing is held in memory between calls. saveAuthInfo and logout change login state and then
 * notify the shared listeners on the calling thread.
 */
package app.account3;

import android.app.Application;

import app.account.AccountObserver;
import app.growth.GrowthEvent;
import app.router2.FlooRouter;
import app.storage.KeyValueStore;

import com.ixrara.slytherin.data.account.UserAuthInfo;
import com.ixrara.slytherin.data.account.UserInfo;
import com.google.gson.Gson;
import com.lorvodex.utils.XYUtilsCenter;

import java.util.concurrent.CopyOnWriteArrayList;

public final class AccountManager {

    public static final AccountManager INSTANCE = new AccountManager();
    public static final CopyOnWriteArrayList<AccountObserver.Listener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Returns without adding when an equal listener is already registered.
     */
    public static void addListener(AccountObserver.Listener listener) {
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
    }

    /** Stops telling this listener about logins and logouts. */
    public static void removeListener(AccountObserver.Listener listener) {
        listeners.remove(listener);
    }

    /**
     * Empty when no user id is stored; otherwise the id is appended, e.g. id 42 gives
     * "_user_cache_42".
     */
    public static String getCacheKey() {
        if (getUserId2().length() == 0) {
            return "";
        }
        return "_user_cache_" + getUserId2();
    }

    /**
     * Returns "" when nothing is stored, as after logout, which writes "" to this key.
     */
    public static String getSession2() {
        String string = KeyValueStore.create("_account_info").getString("_user_auth_info", "");
        if (!(string == null || string.length() == 0)) {
            Object fromJson = new Gson().fromJson(string, UserAuthInfo.class);
            return ((UserAuthInfo) fromJson).getSession();
        }
        return "";
    }

    /**
     * Parses the same auth JSON as getSession2 and returns its user id as text.
     */
    public static String getUserId2() {
        String string = KeyValueStore.create("_account_info").getString("_user_auth_info", "");
        if (!(string == null || string.length() == 0)) {
            Object fromJson = new Gson().fromJson(string, UserAuthInfo.class);
            return ((UserAuthInfo) fromJson).getUserId().toString();
        }
        return "";
    }

    /**
     * Unlike the auth getters, a profile string that Gson cannot parse yields null instead of an
     * exception.
     */
    public static UserInfo getUserInfo() {
        String string = KeyValueStore.create("_account_info").getString("_user_user_info", "");
        UserInfo userInfo = null;
        if (!(string == null || string.length() == 0)) {
            if (string == null) {
                return null;
            }
            try {
                userInfo = new Gson().fromJson(string, UserInfo.class);
            } catch (Exception ignored) {
            }
            return userInfo;
        }
        return null;
    }

    /**
     * Clears the stored keys before notifying, so listeners already see the logged-out state; a
     * null message is passed to the login entry as "".
     */
    public static void logout(String toastMessage) {
        KeyValueStore.create("_account_info").putString2("_user_auth_info", "");
        KeyValueStore.create("_account_info").putString2("_user_user_info", "");
        KeyValueStore.create("NAVI_MOCK_KEY").putString2("USER_MOCK_INFO_KEY", "");
        for (AccountObserver.Listener listener : listeners) {
            listener.onLogout();
        }
        Application application = XYUtilsCenter.getApplication();
        FlooRouter.INSTANCE.build("sigma://login_entry").withString("toast_msg", toastMessage == null ? "" : toastMessage).withFlags().navigate(application, null);
    }

    /**
     * Saves auth before notifying, so onLogin listeners can read the new account; also sets the
     * registration growth flag to true.
     */
    public static void saveAuthInfo(UserAuthInfo userAuthInfo) {
        KeyValueStore create = KeyValueStore.create("_account_info");
        String json = new Gson().toJson(userAuthInfo);
        create.putString2("_user_auth_info", json);
        GrowthEvent growthEvent = GrowthEvent.ACTIVEREGISTER;
        KeyValueStore.create("_growth_info_key").putBoolean2(growthEvent.getInfoKey(), true);
        for (AccountObserver.Listener listener : listeners) {
            listener.onLogin();
        }
    }

    /**
     * Notifies no listeners, unlike saveAuthInfo.
     */
    public static void saveUserInfo(UserInfo userInfo) {
        KeyValueStore create = KeyValueStore.create("_account_info");
        String json = new Gson().toJson(userInfo);
        create.putString2("_user_user_info", json);
    }

    /**
     * True exactly when the stored session is non-empty.
     */
    public static boolean isLoggedIn() {
        return !(getSession2().length() == 0);
    }
}
