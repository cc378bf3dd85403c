package medialist;

import com.flyjingfish.openimagelib.beans.OpenImageUrl;

/** Callbacks of a media list: an item selected at a position, or an item clicked. */
public interface MediaSelectListener {
    void onItemSelected(int position, OpenImageUrl mediaItem);

    void onItemClick(OpenImageUrl mediaItem);
}
