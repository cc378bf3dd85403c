/*
 * Holds a context plus a video loader and a repository callback; both start null and nothing here
 * uses them.
 */
package com.dorbevo.sigma.album.dataloader.collection

import android.content.Context
import com.dorbevo.sigma.album.dataloader.loader.VideoAlbumLoader
import media.AlbumRepository

class VideoAlbumCollection(@JvmField val context: Context) {

    @JvmField var loader: VideoAlbumLoader? = null
    @JvmField var callback: AlbumRepository? = null

}
