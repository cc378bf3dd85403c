/*
 * Describes one media item by a content Uri and a file path; the loaders shown read the file path.
 */
package album.thumbnail;

import android.net.Uri;

public interface MediaSource {
   Uri getContentUri();

   String getPath();
}
