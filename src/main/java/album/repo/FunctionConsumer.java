/*
 * Adapts a Function1 to an RxJava Consumer chosen by a kind number; AlbumRepo uses it for
 * doOnSubscribe hooks and error handlers. For kinds 0 through 15, accept invokes the function with
 * the element and drops its result. Any other kind returns without calling the function.
 */
package album.repo;

import app.prerequest.PreRequestManager;
import ux.DataPrefetchResult;
import app.utils.SignalHolder;

import com.dorbevo.sigma.album.select.core.MaterialSelectFragment;
import com.lorvodex.android.sellavel.internal.DslRendererImpl;
import com.lorvodex.android.sellavel.internal.TemplateManagerImpl;
import com.lorvodex.xhsreactnative.spi.ReactBundleProxyImpl;

import java.util.concurrent.ConcurrentHashMap;

import kotlin.jvm.functions.Function1;

public final class FunctionConsumer implements io.reactivex.functions.Consumer {
    /**
     * Fixed at construction; only values 0 to 15 lead to a call.
     */
    public final int kind;
    public final Function1 function;

    /**
     * Takes the kind first and the function second, the reverse of ActionConsumer's constructor.
     */
    public FunctionConsumer(int index, Function1 function1) {
        this.kind = index;
        this.function = function1;
    }

    @Override
    public final void accept(Object obj) {
        // Read once before the switch. A null function fails with NullPointerException only on a
        // kind that invokes it.
        Function1 function = this.function;
        switch (this.kind) {
            case 0:
                // An exception thrown by the function propagates out of accept to the RxJava
                // operator that called it.
                function.invoke(obj);
                return;
            case 1:
                function.invoke(obj);
                return;
            case 2: {
                function.invoke(obj);
                return;
            }
            case 3: {
                function.invoke(obj);
                return;
            }
            case 4: {
                int spanCount = MaterialSelectFragment.GRID_MARGIN;
                function.invoke(obj);
                return;
            }
            case 5:
                function.invoke(obj);
                return;
            case 6: {
                io.reactivex.subjects.PublishSubject<String> signals = SignalHolder.subject;
                function.invoke(obj);
                return;
            }
            case 7:
                function.invoke(obj);
                return;
            case 8:
                function.invoke(obj);
                return;
            case 9: {
                Object lock = DslRendererImpl.LOCK;
                function.invoke(obj);
                return;
            }
            case 10: {
                TemplateManagerImpl.TemplateFiles companion = TemplateManagerImpl.TemplateFiles;
                function.invoke(obj);
                return;
            }
            case 11:
                function.invoke(obj);
                return;
            case 12:
                function.invoke(obj);
                return;
            case 13: {
                ConcurrentHashMap<String, DataPrefetchResult> entries = PreRequestManager.cache;
                function.invoke(obj);
                return;
            }
            case 14:
                function.invoke(obj);
                return;
            case 15:
                function.invoke(obj);
                return;
            default:
                // Left: ReactBundleProxyImpl.kt holds no notifyResult, and no caller builds a kind above 15.
                return;
        }
    }
}
