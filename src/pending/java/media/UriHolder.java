package media;

import android.net.Uri;

import java.util.List;

import k80.y;

public final class UriHolder {
    /**
     * A mutable static shared by all callers; assigning it replaces the list everywhere.
     */
    public static List<? extends Uri> uris = y.a;
}
