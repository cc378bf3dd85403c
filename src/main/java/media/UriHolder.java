/*
 * Global mutable list of Uris that starts as Kotlin's empty list.
 */
package media;

import android.net.Uri;

import java.util.List;


public final class UriHolder {
    public static List<? extends Uri> uris = kotlin.collections.CollectionsKt.emptyList();
}
