/*
 * Exposes an album Item as a MediaSource. getPath prefers the item's displayNameFallback whenever
 * it is non-empty and otherwise asks the item for its path.
 */
package album.thumbnail;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.MediaStore;

import com.dorbevo.sigma.album.api.data.Item;

public final class ItemSource implements MediaSource {
   public final Item item;

   public ItemSource(Item item) {
      super();
      this.item = item;
   }

   public final boolean hasPath() {
      return this.item.displayNameFallback.length() > 0;
   }

   @Override
   public final Uri getContentUri() {
      // isVideo chooses the video or image external collection; with dateAdded 42, the result is
      // that collection's Uri with /42 appended.
      return this.item.isVideo ? ContentUris.withAppendedId(MediaStore.Video.Media.getContentUri("external"), this.item.dateAdded) : ContentUris.withAppendedId(MediaStore.Images.Media.getContentUri("external"), this.item.dateAdded);
   }

   public final boolean hasId() {
      return this.item.dateAdded > 0L;
   }

   @Override
   public final String getPath() {
      return this.item.displayNameFallback.length() == 0 ? this.item.getPath() : this.item.displayNameFallback;
   }
}
