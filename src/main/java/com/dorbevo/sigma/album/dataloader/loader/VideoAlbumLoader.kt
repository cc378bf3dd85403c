/*
 * Holds query settings for a video album: the external files URI, a projection with an added
 * "count" column, the single selection argument "3", and a newest-modified-first sort. No query
 * runs here.
 */
package com.dorbevo.sigma.album.dataloader.loader

import android.content.Context
import android.net.Uri
import android.provider.MediaStore

class VideoAlbumLoader(@JvmField val context: Context) {

    @JvmField val contentUri: Uri = MediaStore.Files.getContentUri("external")
    @JvmField val projection = arrayOf(
        MediaStore.MediaColumns._ID,
        MediaStore.MediaColumns.BUCKET_ID,
        MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
        MediaStore.MediaColumns.DATA,
        "count"
    )
    @JvmField val selectionArgs = arrayOf("3")
    @JvmField val sortOrder = "date_modified DESC"

}
