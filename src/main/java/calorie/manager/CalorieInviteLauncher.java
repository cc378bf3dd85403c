/*
 * Opens the calorie home screen through FlooRouter, first completing the link with an invite code
 * and a source saved in the default KeyValueStore. Each saved value is used at most once. It is
 * removed when read, and it is also removed unused when the link already has its own non-empty
 * parameter. The invite step runs first and its result feeds the source step, so a link may gain
 * both parameters. A parse error is logged and navigation still happens.
 */
package calorie.manager;

import app.log.AppLog;

import android.content.Context;
import android.net.Uri;

import app.router2.FlooRouter;

import app.storage.KeyValueStore;

import kotlin.text.StringsKt;

import java.util.Set;

public final class CalorieInviteLauncher {
    // Adds a stored invite code and source to the link unless the link already carries them.
    public static void launchCalorieHome(Context context, String url) {
        Set<String> routes = FlooRouter.INSTANCE.getRESERVED_KEYS();
        if (url == null || url.length() == 0) {
            // A null or empty link falls back to this built-in home link. It already has a query
            // string, so any added parameter joins with &.
            url = "sigma://rn/snitch-rn/summer-calorie-home?custom_backgroundColor=%23000000&statusbar_transparent=true&activityId=1001";
        }
        try {
            Uri uri = Uri.parse(url);
            String queryParameter = uri.getQueryParameter("inviteCode");
            String withInviteCode;
            // A non-empty inviteCode already in the link wins. The saved code is discarded so it
            // cannot attach to a later launch.
            if (!(queryParameter == null || queryParameter.length() == 0)) {
                KeyValueStore.getDefault().remove("calorieInviteCode");
                withInviteCode = url;
            } else {
                KeyValueStore store = KeyValueStore.getDefault();
                // A missing saved code reads as empty and adds nothing.
                String string = store.getString("calorieInviteCode", "");
                if (!(string == null || string.length() == 0)) {
                    store.remove("calorieInviteCode");
                }
                if (!(string == null || string.length() == 0)) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(url);
                    builder.append(StringsKt.contains(url, "?", false) ? "&" : "?");
                    builder.append("inviteCode=");
                    builder.append(Uri.encode(string));
                    withInviteCode = builder.toString();
                } else {
                    withInviteCode = url;
                }
            }
            // This reads from the uri parsed before the invite step, so an appended inviteCode
            // cannot affect it. Only the presence of source is checked.
            String queryParameter2 = uri.getQueryParameter("source");
            if (!(queryParameter2 == null || queryParameter2.length() == 0)) {
                KeyValueStore.getDefault().remove("calorieSource");
                url = withInviteCode;
            } else {
                KeyValueStore store2 = KeyValueStore.getDefault();
                String string2 = store2.getString("calorieSource", "");
                if (!(string2 == null || string2.length() == 0)) {
                    store2.remove("calorieSource");
                }
                if (!(string2 == null || string2.length() == 0)) {
                    StringBuilder builder2 = new StringBuilder();
                    builder2.append(withInviteCode);
                    builder2.append(!StringsKt.contains(withInviteCode, "?", false) ? "?" : "&");
                    builder2.append("source=");
                    builder2.append(Uri.encode(string2));
                    url = builder2.toString();
                } else {
                    url = withInviteCode;
                }
            }
        } catch (Exception e) {
            // url is reassigned only at the end of the try block. On an exception, navigation
            // therefore uses the input or default link with no additions.
            AppLog.logError("GaldaRioManager", "appendInviteCodeIfNeeded parse failed: " + e.getMessage(), e);
        }
        // Runs whether or not completing the link succeeded.
        FlooRouter.INSTANCE.build(url).navigate(context, null);
    }
}
