package album.thumbnail;

import com.lorvodex.android.sellavel.internal.DslRendererImpl;
import com.lorvodex.android.sellavel.internal.TemplateManagerImpl;
import com.lorvodex.xhsreactnative.resource.ReactBundleManager;
import com.lorvodex.xhsreactnative.spi.ReactBundleProxyImpl;

import java.util.concurrent.ConcurrentHashMap;

import kotlin.jvm.functions.Function1;

/**
 * Behaviour depends on kind. Kinds 0 to 5 pass the value straight to action. Kind 6 goes through
 * ReactBundleManager, and any other kind through ReactBundleProxyImpl.
 */
public final class SwitchConsumer implements io.reactivex.functions.Consumer {
    public final int kind;
    public final Function1 action;

    public SwitchConsumer(int kind, Function1 action) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final void accept(final Object check) {
        switch (this.kind) {
            case 0:
                this.action.invoke(check);
                break;
            case 1: {
                // Reading a static field before the action runs initialises that class if it has
                // not been initialised yet.
                Object lock = DslRendererImpl.LOCK;
                this.action.invoke(check);
                break;
            }
            case 2: {
                this.action.invoke(check);
                break;
            }
            case 3:
                this.action.invoke(check);
                break;
            case 4:
                this.action.invoke(check);
                break;
            case 5: {
                // The map read here (EntryRegistry.entries) is held by no class in the tree; it only loaded its class.
                this.action.invoke(check);
                break;
            }
            case 6:
                // ReactBundleManager's lambda bridge only passed the value on to action.
                this.action.invoke(check);
                break;
            default:
                // ReactBundleProxyImpl's lambda bridge only passed the value on to action.
                this.action.invoke(check);
        }

    }
}
