/*
 * Holds the inputs for a MediaStore query over images and videos in the external files table: the
 * content URI, the columns to project and the media-type values as strings. Nothing is queried
 * here. The projection depends on the SDK level, so column positions are not fixed across devices.
 */
package com.dorbevo.sigma.album.dataloader.main

import android.content.Context
import android.net.Uri
import android.os.Build
import android.provider.MediaStore

class MediaLoader(val context: Context) {
    val contentUri: Uri = MediaStore.Files.getContentUri("external")

    /**
     * IS_FAVORITE is requested only from Android R, where that column exists. Every later column
     * sits one index further on there: DATE_ADDED is index 9 on R and above but index 8 before it.
     * Cursor readers should therefore look columns up by name, not by position.
     */
    val projection: Array<String> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        arrayOf(
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.DURATION,
            MediaStore.Files.FileColumns.WIDTH,
            MediaStore.Files.FileColumns.HEIGHT,
            MediaStore.Files.FileColumns.IS_FAVORITE,
            MediaStore.Files.FileColumns.DATE_ADDED,
            MediaStore.Files.FileColumns.DATE_MODIFIED,
            MediaStore.Files.FileColumns.DATE_TAKEN,
            MediaStore.Files.FileColumns.ORIENTATION
        )
    } else {
        arrayOf(
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.DURATION,
            MediaStore.Files.FileColumns.WIDTH,
            MediaStore.Files.FileColumns.HEIGHT,
            MediaStore.Files.FileColumns.DATE_ADDED,
            MediaStore.Files.FileColumns.DATE_MODIFIED,
            MediaStore.Files.FileColumns.DATE_TAKEN,
            MediaStore.Files.FileColumns.ORIENTATION
        )
    }

    /**
     * The media-type constants are ints, converted to String here because query selection
     * arguments are passed as a String array.
     */
    val mediaTypes: Array<String> = arrayOf(
        MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString(),
        MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString()
    )

    val imageType: Array<String> = arrayOf(
        MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString()
    )

    val videoType: Array<String> = arrayOf(
        MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString()
    )
}
