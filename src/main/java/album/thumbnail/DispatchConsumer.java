/*
 * An RxJava Consumer whose behaviour is picked by the kind number fixed at construction. For kinds
 * 0 through 12, accept hands the received value, unchanged, to the stored function. Any other kind
 * treats the stored target as an ApiCall and the value as a Throwable, and passes it to that
 * call's converter error handler. The constructor only takes a Function1, so kind and target must
 * match what the branch for that kind casts to.
 */
package album.thumbnail;

import com.lorvodex.android.sellavel.internal.DslRendererImpl;
import com.lorvodex.android.sellavel.internal.TemplateManagerImpl;
import com.lorvodex.xhsreactnative.resource.ReactBundleManager;
import com.lorvodex.xhsreactnative.ui.ReactDevView;

import app.reactnative.bundle.BundleManager;
import kotlin.jvm.functions.Function1;
import edith.net.ApiCall;

public final class DispatchConsumer implements io.reactivex.functions.Consumer {
    public final int kind;
    public final Object target;

    public DispatchConsumer(Function1 function, int kind) {
        this.kind = kind;
        this.target = function;
    }

    @Override
    public final void accept(final Object fallback) {
        // Each of the thirteen numbered branches ends in the same single invoke on the stored
        // function, with the value as its argument and the result discarded.
        switch (this.kind) {
            case 0:
                ((Function1) this.target).invoke(fallback);
                break;
            case 1: {
                Function1 function = (Function1) this.target;
                Object lock = DslRendererImpl.LOCK;
                function.invoke(fallback);
                break;
            }
            case 2: {
                Function1 function = (Function1) this.target;
                function.invoke(fallback);
                break;
            }
            case 3: {
                Function1 function = (Function1) this.target;
                function.invoke(fallback);
                break;
            }
            case 4: {
                Function1 function = (Function1) this.target;
                function.invoke(fallback);
                break;
            }
            case 5:
                ((Function1) this.target).invoke(fallback);
                break;
            case 6:
                ((Function1) this.target).invoke(fallback);
                break;
            case 7:
                ((Function1) this.target).invoke(fallback);
                break;
            case 8:
                ((Function1) this.target).invoke(fallback);
                break;
            case 9:
                ((Function1) this.target).invoke(fallback);
                break;
            case 10:
                ((Function1) this.target).invoke(fallback);
                break;
            case 11: {
                Function1 function = (Function1) this.target;
                BundleManager instance = BundleManager.INSTANCE;
                function.invoke(fallback);
                break;
            }
            case 12: {
                Function1 function = (Function1) this.target;
                int flag = ReactDevView.DEFAULT_FLAG;
                function.invoke(fallback);
                break;
            }
            // Reached for kinds below 0 or above 12; a value that is not a Throwable fails the
            // cast here before the converter sees it.
            default: {
                ApiCall call = (ApiCall) this.target;
                Throwable throwable = (Throwable) fallback;
                call.converter.handleError(throwable);
            }
        }

    }
}
