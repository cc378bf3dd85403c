package media

import java.io.InputStream

/** A live photo's still image, opened as a stream so its size can be read; null when it can't be opened. */
interface ImageSource {
    fun openStream(): InputStream?
}
