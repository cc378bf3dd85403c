package app.firstscreen;

/**
 * All strings default to "" and isPreload defaults to 0.
 */
public final class TrackInfo2 {

    public String type = "";
    public String preloadErrorMsg = "";
    public String url = "";
    public int isPreload;
}
