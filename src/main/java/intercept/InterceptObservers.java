package intercept;

import java.util.ArrayList;

/**
 * The registered intercept observers; read and changed only while holding {@link #lock}.
 */
public final class InterceptObservers {
    public static final Object lock = new Object();
    public static final ArrayList<InterceptObserver> observers = new ArrayList<>();

    private InterceptObservers() {
    }
}
