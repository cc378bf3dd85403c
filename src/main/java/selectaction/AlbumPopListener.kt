package selectaction

import android.view.View
import com.dorbevo.sigma.album.select.core.MaterialSelectFragment
import com.dorbevo.sigma.album.select.widget.AlbumPopLayout

/**
 * The album switcher of the material picker: a picked album becomes the title and its media load
 * from the first page; the indicator turns while the album list is open.
 */
class AlbumPopListener(
    private val fragment: MaterialSelectFragment,
    private val layout: AlbumPopLayout
) : AlbumPopLayout.AlbumPopLayoutListener {

    override fun onPositionSelected(position: Int) {
        val album = fragment.albums.getOrNull(position) ?: return
        layout.setTitle(album.getDisplayName())
        fragment.loadMedia(album, 0)
    }

    override fun onStateChanged(view: View, open: Boolean) {
        layout.setIndicatorRotated(open)
    }
}
