package react.firstscreen;

/**
 * The SSR data request of a page, as the first-screen tracker records it: whether it was
 * preloaded, its status code and its cost in ms, and the cost of rendering its result.
 */
public final class SsrRequestData {
    public boolean isPreload;
    public int requestCode;
    public long requestCost;
    public long renderCost;
}
