/*
 * Runnable whose kind picks both how payload is cast and what is done with it, so the payload must
 * match its kind or the cast throws ClassCastException. Kinds 0, 1, 2 and 7 do nothing. Kinds 3 to
 * 6 and 8 each make one call on or with the payload. Every other kind runs a connection-pool
 * cleanup loop.
 */
package app.task2;

import app.longlink.send.ResultCode;

import app.threadpool3.LightThreadPoolExecutor;

import com.facebook.react.uimanager.layoutanimation.LayoutAnimationListener;
import com.lorvodex.library.videoedit.utils.XavAudioQueuePlayerImpl;
import com.lorvodex.longlink.callback.Callback;
import com.lorvodex.xhstheme.arch.BaseActivity;

import okhttp3.internal.connection.RealConnectionPool;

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
                // was SolarEngineManager.Y((JSONObject) payload): minified SolarEngine SDK task, the SDK isn't served and the stub has no such member
                return;
            case 1:
                // was ApplicationLifecycleManager.AppEndEventDataUpdateTimerListener.a(listener): SolarEngine SDK internal, not served, no target
                return;
            case 2:
                // was ((DatabaseManager) payload).deleteInvalidEvents(): SolarEngine SDK's event database, not served, no target
                return;
            case 3:
                ((LayoutAnimationListener) this.payload).onAnimationEnd();
                return;
            case 4:
                ((XavAudioQueuePlayerImpl) this.payload).playNextItem$sigma_app();
                return;
            case 5:
                ((Callback) this.payload).onFailed(ResultCode.E_NO_SERVICE_ID.getCode(), ResultCode.E_NO_SERVICE_ID.getMsg());
                return;
            case 6:
                ((LightThreadPoolExecutor) this.payload).onResume();
                return;
            case 7:
                // was ((BaseCaptchaLayout) payload).a(): captcha SDK (com.lorvodex.tiny.walify) not served, no target
                return;
            case 8:
                BaseActivity.runHideProgressDialog((BaseActivity) this.payload);
                return;
            default:
                RealConnectionPool pool = (RealConnectionPool) this.payload;
                while (true) {
                    // The loop stops only when cleanup returns -1; a positive value is a wait in
                    // nanoseconds, and 0 or any other negative value re-runs cleanup at once.
                    long waitNanos = pool.cleanup(System.nanoTime());
                    if (waitNanos == -1) return;
                    if (waitNanos > 0) {
                        // The wait is split into milliseconds plus leftover nanoseconds for
                        // Object.wait: 2,500,000 ns gives wait(2, 500000). It waits on the pool's
                        // monitor, so a notify on the pool ends it early, and an interrupt is
                        // swallowed and the loop goes on.
                        long waitMillis = waitNanos / 1000000L;
                        synchronized (pool) {
                            try { pool.wait(waitMillis, (int) (waitNanos - waitMillis * 1000000L)); } catch (InterruptedException ignored) { }
                        }
                    }
                }
        }
    }
}
