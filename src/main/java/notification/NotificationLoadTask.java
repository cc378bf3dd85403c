/*
 * AsyncTask that builds a push notification for one NotificationBean. doInBackground receives
 * string parameters, and its result reaches onPostExecute on the main thread as a Bitmap. There a
 * NotificationCompat builder is started on the push channel, along with an Intent to
 * DefaultEmptyActivity carrying payload and tracking extras. createButtonPendingIntent supplies
 * the broadcast used by notification buttons.
 */
package notification;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import androidx.core.app.NotificationCompat;

import com.lorvodex.batman.DefaultEmptyActivity;
import com.lorvodex.batman.bean.PushConstant;
import com.lorvodex.batman.notification.NotificationBroadcastReceiver;

/**
 * The task holds a Context for its whole run, hence the lint suppression; intents and the builder
 * use only the application context.
 */
@SuppressLint("StaticFieldLeak")
public final class NotificationLoadTask extends AsyncTask {

    public final Context context;

    public final NotificationBean message;

    public NotificationLoadTask(Context context, NotificationBean notificationInfo) {
        this.context = context;
        this.message = notificationInfo;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        String[] images = (String[]) params;
        throw null;
    }

    public final PendingIntent createButtonPendingIntent() {
        Intent intent = new Intent(context.getApplicationContext(), NotificationBroadcastReceiver.class);
        intent.setAction(PushConstant.INSTANCE.getBROADCAST_BUTTON_ACTION());
        // Request code 2 with FLAG_UPDATE_CURRENT makes every call reuse and refresh the same
        // broadcast PendingIntent; mutability must be stated explicitly on Android 12 and later.
        return PendingIntent.getBroadcast(context.getApplicationContext(), 2, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public final void onPostExecute(Object obj) {
        Bitmap bitmap = (Bitmap) obj;
        super.onPostExecute(bitmap);
        System.currentTimeMillis();
        String pushChannelId = PushConstant.INSTANCE.getCHANNEL_ID();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context.getApplicationContext(), pushChannelId);
        Intent intent = new Intent(context.getApplicationContext(), DefaultEmptyActivity.class);
        intent.putExtra("payload", (String) null);
        intent.putExtra("c", (String) null);
        intent.putExtra("notification_folded", false);
        intent.putExtra("label", (String) null);
        intent.putExtra("prop_id", (String) null);
        intent.putExtra("cid", (String) null);
        throw null;
    }
}
