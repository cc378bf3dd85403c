/*
 * Receives pushed long-link messages for the chat test screen, decodes each body as UTF-8 and
 * passes the text to the activity's pushEventManager.
 */
package app.run.listener;

import android.util.Log;

import com.dorbevo.sigma.run.activity.ChatBotTestActivity;
import com.lorvodex.longlink.callback.MessageReceiver;
import com.lorvodex.longlink.message.DownMessage;

import java.util.List;

import kotlin.text.Charsets;

public final class ChatBotMessageReceiver implements MessageReceiver {

    public final ChatBotTestActivity activity;

    public ChatBotMessageReceiver(ChatBotTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMessage(List<DownMessage> messages) {
        // Messages are handled one at a time in list order, and an empty list does nothing.
        for (DownMessage message : messages) {
            byte[] body = message.getBody();
            String messageBody = null;

            if (body != null) {
                messageBody = new String(body, Charsets.UTF_8);
            }
            // A message with no body is not delivered, but it is still logged as "null" below.
            if(messageBody!=null){
                activity.pushEventManager.deliverMessage(messageBody);
            }
            Log.d("ChatBot", "onMessagePush: " + messageBody);

        }
    }
}
