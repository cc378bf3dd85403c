package app.firstscreen;

/**
 * All strings default to "" and isPreload defaults to 0.
 */
public final class RNPreloadReport {

    public String type = "";
    public String preloadErrorMsg = "";
    public String url = "";
    public int isPreload;
}
