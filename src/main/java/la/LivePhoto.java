package la;

/**
 * A live photo a scanner found: its media-store id, file and the picture's metadata.
 */
public class LivePhoto {
    public long id;
    public String path = "";
    public long fileSize;
    public int width;
    public int height;
    public long dateTaken;
    public int orientation;
}
