package com.lorvodex.library.videoedit.media;

/**
 * Stand-in for the video engine's media file info (XavAVFileInfo of the engine SDK, which no
 * registry serves): the file's path, its duration and its colour primaries. Only the members the
 * album preview and the engine player read are here.
 */
public final class XavAVFileInfo {

    /** The colour primaries a video stream declares; the preview tells the P3 ones apart. */
    public enum EXmAVColorPrimaries {
        EXavCOL_PRI_SMPTE431,
        EXavCOL_PRI_SMPTE432
    }

    public String filePath;
    public long duration;
    public EXmAVColorPrimaries colorPrimaries;
}
