/*
 * Runnable that invokes its Kotlin callback once per run, whatever kind holds. Kind 1 and the
 * default branch first read a static value into a local.
 */
package app.router2;

import app.executor2.SkynetExecutors;
import app.threadpool3.LightThreadPoolExecutor;

import com.dorbevo.sigma.album.select.widget.AlbumGuideTip;

public final class AlbumGuideTask implements Runnable {

    /**
     * Branch selector; any value other than 0 or 1 takes the default branch.
     */
    public final int kind;
    public final kotlin.jvm.functions.Function0 callback;

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                callback.invoke();
                break;
            }
            case 1: {
                kotlin.jvm.functions.Function0 callback = this.callback;
                int defaultValue = AlbumGuideTip.DEFAULT_VALUE;
                callback.invoke();
                break;
            }
            default: {
                kotlin.jvm.functions.Function0 callback = this.callback;
                LightThreadPoolExecutor executor = SkynetExecutors.executor;
                callback.invoke();
                break;
            }
        } // end of switch
    }

    /**
     * Nothing is checked here; a null callback would throw only when run executes.
     */
    public AlbumGuideTask(int kind, kotlin.jvm.functions.Function0 callback) {
        this.kind = kind;
        this.callback = callback;
    }
}
