package com.lorvodex.media.player;

import android.os.Bundle;

/**
 * The media metadata a player's engine reports as a bundle ({@link MediaInfo#mMeta}).
 */
public class IjkMediaMeta {
    public Bundle mMediaMeta;

    public static IjkMediaMeta parse(Bundle mediaMeta) {
        if (mediaMeta == null)
            return null;

        IjkMediaMeta meta = new IjkMediaMeta();
        meta.mMediaMeta = mediaMeta;
        return meta;
    }
}
