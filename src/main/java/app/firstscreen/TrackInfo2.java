package app.firstscreen;

/**
 * All strings default to "" and count defaults to 0.
 */
public final class TrackInfo2 {

    public String key = "";
    public String value = "";
    public String extra = "";
    public int count;
}
