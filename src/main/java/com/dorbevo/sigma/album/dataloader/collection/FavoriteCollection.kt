/*
 * Holds a context plus a loader and a repository callback; both start null and nothing here uses
 * them.
 */
package com.dorbevo.sigma.album.dataloader.collection

import android.content.Context
import com.dorbevo.sigma.album.dataloader.loader.FavoriteAlbumLoader
import media.AlbumRepository

class FavoriteCollection(@JvmField val context: Context) {
    @JvmField var loader: FavoriteAlbumLoader? = null
    @JvmField var callback: AlbumRepository? = null

}
