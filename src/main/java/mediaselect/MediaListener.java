package mediaselect;

import com.flyjingfish.openimagelib.beans.OpenImageUrl;

/** Callbacks of a media picker: an item removed at a position, or an item selected. */
public interface MediaListener {
    void onItemRemoved(int position, OpenImageUrl mediaItem);

    void onItemSelected(OpenImageUrl mediaItem);
}
