/*
 * Runs one of two queued jobs chosen by kind. Kind 0 reports a download failure to a
 * DslDownloadCallback for a TemplateInfo, and any other kind hands a byte-array upload to
 * RealtimeASRClient along with option and text. Fields are cast to the types each branch needs, so
 * payload and target must match the kind.
 */
package app.template;

import com.lorvodex.android.sellavel.SellaVel;
import com.lorvodex.library.videoedit.asr.RealtimeASRClient;

import java.util.Map;

import app.canvas.support.DslLogger.DslErrorTask;
import app.canvas.support.DslLogger;
import app.canvas.support.MainThreadDispatcher;
import app.dsl.DslDownloadFailureLogger;
import app.monitor.TemplateInfo;

public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object payload;
    public final Object target;
    public final int option;
    public final String text;

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                DslDownloadCallback callback = (DslDownloadCallback) payload;
                TemplateInfo pool = (TemplateInfo) target;
                try {

                    // If the callback throws, the error is wrapped in a DslErrorTask and handled
                    // here instead of escaping run.
                    callback.onFailure(pool);


                } catch (Throwable error) {
                    DslDownloadFailureLogger message = new DslDownloadFailureLogger(pool);
                    DslErrorTask task = new DslErrorTask("DslDownloadCallback", error, message);
                    boolean enabled = DslLogger.enabled;
                    // With DslLogger enabled the task goes to runInBackground; otherwise it runs
                    // right here on the calling thread.
                    if (enabled) {
                        MainThreadDispatcher dispatcher = MainThreadDispatcher.INSTANCE;
                        dispatcher.getClass();
                        MainThreadDispatcher.runInBackground(task);
                    } else {
                        task.invoke();
                    }


                    SellaVel.Companion companion = SellaVel.Companion;
                    SellaVel.InstanceHolder.getInstance();
                }
                return;
            }
            default:
                RealtimeASRClient.runUploadAudioDataRequestTask((byte[]) payload, (RealtimeASRClient) target, option, text);
                return;
        }
    }

    /**
     * Argument order differs from the fields: word becomes option, status becomes text, and the
     * last argument, index, becomes kind.
     */
    public DispatchRunnable(Object payload, Object target, int word, String status, int index) {
        kind = index;
        this.payload = payload;
        this.target = target;
        option = word;
        text = status;
    }
}
