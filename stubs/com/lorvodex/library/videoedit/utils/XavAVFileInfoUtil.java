package com.lorvodex.library.videoedit.utils;

import com.lorvodex.library.videoedit.media.XavAVFileInfo;

/**
 * Stand-in for the video engine's file probe (XavAVFileInfoUtil of the engine SDK, a native
 * library no registry serves). The engine reads the file's streams; without it there is no info,
 * so every call answers null and callers take their fallbacks (no P3 colour window, no engine
 * timeline).
 */
public final class XavAVFileInfoUtil {

    private XavAVFileInfoUtil() {
    }

    public static XavAVFileInfo getAVFileInfoFromFile(String path) {
        return null;
    }

    public static XavAVFileInfo getAVFileInfoFromFile(String path, String tempFolderDir) {
        return null;
    }
}
