package album.thumbnail

import com.dorbevo.sigma.album.api.data.Item
import com.lorvodex.utils.XYUtilsCenter
import devicecompat.ImageSizeUtil

/**
 * Fills in media sizes the album query left empty. MaterialSelectItemLayout calls it on an IO
 * task for non-video items whose width or height is not positive.
 */
class VideoInfoLoader {

    /**
     * Reads only the image header, from the file path first and then from the content uri, and
     * stores the size on item when both sides are positive; otherwise item is left as it was.
     */
    fun loadImageSize(item: Item) {
        val fileCompat = item.fileCompat
        val size = ImageSizeUtil.getImageSize(
            XYUtilsCenter.getApplication(),
            fileCompat.path,
            fileCompat.getContentUri()
        )
        if (size[0] > 0 && size[1] > 0) {
            item.width = size[0]
            item.height = size[1]
        }
    }
}
