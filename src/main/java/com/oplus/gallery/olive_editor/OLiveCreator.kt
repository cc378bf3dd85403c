package com.oplus.gallery.olive_editor

import android.content.Context
import android.util.Log

import java.io.InputStream

import pf.OLiveVideoCreator

import qf.OLiveMimeTypes

interface OLiveCreator {

    /**
     * Set video data to generate olive picture
     * @param inputStream video data source
     * @param mimeType video data type
     * @param size video size
     * @param orientation video orientation
     * @param is4KVdeo which indicate whether input video is 4k video data an not
     */
    fun setVideoData(
        inputStream: InputStream, mimeType: String = "video/mp4", size: Long = 0,
        orientation: String, is4KVdeo: Boolean = true
    ): Int

    companion object {
        private const val TAG = "OLIVE.OLiveCreator"
        /**
         * Picks a creator by the path's suffix only, not its content, and the match is
         * case-sensitive. Unsupported paths are logged and give null, so callers must check for
         * null.
         */
        fun create(context: Context, path: String): OLiveCreator? {
            if (OLiveMimeTypes.EXTENSIONs.any{path.endsWith(it)}) {
                return OLiveVideoCreator(context, path)
            } else {
                Log.w(TAG, "do not support this mime type")
            }
            return null
        }
    }
}
