package app.task2;

import app.longlink.send.ResultCode;

import app.threadpool3.LightThreadPoolExecutor;

import com.facebook.react.uimanager.layoutanimation.LayoutAnimationListener;
import com.reyun.solar.engine.SolarEngineManager;
import com.reyun.solar.engine.lifecycle.ApplicationLifecycleManager;
import com.reyun.solar.engine.report.DatabaseManager;
import com.lorvodex.library.videoedit.utils.XavAudioQueuePlayerImpl;
import com.lorvodex.longlink.callback.Callback;
import com.lorvodex.tiny.walify.internal.layout.BaseCaptchaLayout;
import com.lorvodex.xhstheme.arch.BaseActivity;

import okhttp3.internal.connection.RealConnectionPool;

import org.json.JSONObject;

/**
 * The kind picks both the cast applied to the payload and the action. A payload of the wrong type
 * throws ClassCastException only when the task runs.
 */
public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object payload;

    public DispatchRunnable(Object obj, int i) {
        this.kind = i;
        this.payload = obj;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                SolarEngineManager.Y((JSONObject) this.payload);
                return;
            // The listener is passed to a static method rather than called on directly.
            case 1:
                ApplicationLifecycleManager.AppEndEventDataUpdateTimerListener.a((ApplicationLifecycleManager.AppEndEventDataUpdateTimerListener) this.payload);
                return;
            case 2:
                ((DatabaseManager) this.payload).deleteInvalidEvents();
                return;
            case 3:
                ((LayoutAnimationListener) this.payload).onAnimationEnd();
                return;
            case 4:
                XavAudioQueuePlayerImpl.c((XavAudioQueuePlayerImpl) this.payload);
                return;
            // Reports a failure to the callback using the code and message of E_NO_SERVICE_ID.
            case 5:
                ((Callback) this.payload).onFailed(ResultCode.E_NO_SERVICE_ID.getCode(), ResultCode.E_NO_SERVICE_ID.getMsg());
                return;
            // Clears the frozen flag directly on the executor.
            case 6:
                ((LightThreadPoolExecutor) this.payload).frozen = false;
                return;
            case 7:
                ((BaseCaptchaLayout) this.payload).a();
                return;
            case 8:
                BaseActivity.P((BaseActivity) this.payload);
                return;
            // Kinds 9 and above, and negative kinds, all land here and cast the payload to
            // RealConnectionPool.
            default:
                RealConnectionPool.a((RealConnectionPool) this.payload);
                return;
        }
    }
}
