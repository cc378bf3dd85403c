package image

import android.widget.ImageView
import com.bumptech.glide.Glide

/** Loads remote images (icons, emoji art) into plain image views. */
object ImageLoader {

    /** Loads the image at [url] into [view], tied to the view's lifecycle. */
    @JvmStatic
    fun load(view: ImageView, url: String) {
        Glide.with(view).load(url).into(view)
    }
}
