package intercept;

/**
 * Watches the events that the UBT tracker passes to its interceptors.
 */
public interface InterceptObserver {
}
