/*
 * Holds constant integer info codes in a companion object, so they are read through the class name
 * without creating an instance.
 */
package com.lorvodex.xyalphaplayer.player

class XYAnimationPlayInfo {
    companion object{
        /**
         * 视频第一帧渲染，非seek情况
         */
        const val MEDIA_INFO_VIDEO_RENDERING_START = 3
        /**
         * seek后第一帧渲染
         */
        const val MEDIA_INFO_VIDEO_SEEK_RENDERING_START = 10008
        /**
         * loop循环完成事件
         */
        const val MEDIA_INFO_MEDIA_SEEK_LOOP_COMPLETE = 10101
    }
}
