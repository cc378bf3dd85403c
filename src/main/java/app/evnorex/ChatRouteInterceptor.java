/*
 * Intercepts a router navigation that carries a chat URL and opens ChatDialogActivity instead,
 * passing chat page args parsed from that URL. It returns true once the activity is launched, and
 * returns false to decline a request that has no URL.
 */
package app.evnorex;

import android.content.Context;
import android.content.Intent;

import app.bridge8.BaseBridgeHandler;
import app.log.AppLog;
import com.therouter.router.Navigator;
import app.speech2.DeepLinkParser;

import com.dorbevo.sigma.chat.bean.ChatPageArgs;
import com.dorbevo.sigma.chat.dialog.ChatDialogActivity;

public final class ChatRouteInterceptor extends BaseBridgeHandler {

    @Override
    public boolean handleRequest(Context context, Navigator request) {
        String url = request.getUrl();
        if (url == null) return false;

        ChatPageArgs pageArgs = DeepLinkParser.createChatPageArgs(0, url, null);
        Intent tempIntent = new Intent(context, ChatDialogActivity.class);
        tempIntent.putExtra("extra_chat_args", pageArgs);
        // NEW_TASK lets startActivity work when context is not an Activity, for example an
        // application context.
        tempIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(tempIntent);

        AppLog.logInfo("Sig-Util-Route", "Intercepted chat route and launched ChatDialogActivity: " + url);
        return true;
    }
}
