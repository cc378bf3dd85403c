/*
 * Holds the mutable state of one RN engine instance as public fields and declares the abstract
 * lifecycle that subclasses supply: load, bundle loading, React context init, setup, release and
 * destroy. The fields track lifecycle state, a reference count, flags, the warm-up type,
 * timestamps and queued no-argument callbacks.
 */
package app.horizon.host;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import com.facebook.react.bridge.ReactContext;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class RnInstance {
    // Callback
    public RnErrorListener callback;

    public boolean attached;
    public int retryCount;
    /** Int stamp of the last take into use; the pool orders its engines by it, smallest first. */
    public int priority;

    // State tracking
    public InstanceState state = InstanceState.NOT_INITIALIZED;
    /**
     * Atomic, so references can be counted from several threads without locking.
     */
    public final AtomicInteger refCount = new AtomicInteger(0);
    public boolean cacheable;
    /**
     * Volatile, so a change made on one thread is seen by reads on other threads.
     */
    public volatile boolean loading;
    public boolean paused;
    public boolean hidden;
    public boolean reusable;

    public Object userData;
    public WarmupType type = WarmupType.EMPTY;

    public boolean preloaded;

    public long lastUsedTime;
    /**
     * Set once from the wall clock, in ms since the epoch, when the object is built.
     */
    public final long createdTime = System.currentTimeMillis();

    // Internal callback actions
    public final ArrayList<Function0<Unit>> startActions = new ArrayList<>();
    /**
     * Like startActions, holds no-argument Kotlin callbacks returning Unit, kept in insertion
     * order.
     */
    public final ArrayList<Function0<Unit>> pendingTasks = new ArrayList<>();

    /**
     * 获取实例名称
     */
    public abstract String getName2();

    /**
     * 获取View
     */
    public abstract Object getView();

    public abstract Object getContentView();

    /**
     * 初始化
     */
    public abstract void load();

    /**
     * 加载Bundle
     */
    public abstract void loadBundle(String bundleUrl);

    /**
     * 初始化ReactContext
     */
    public abstract void initReactContext(ReactContext reactContext);

    public abstract void setup(Function0<Unit> launchOptions);

    public abstract void release();

    /**
     * 销毁
     */
    public abstract void destroy2();
}
