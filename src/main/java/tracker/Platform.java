package tracker;

/**
 * The platform the tracker reports events from.
 */
public enum Platform {
    MOBILE
}
