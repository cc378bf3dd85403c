package com.lorvodex.xhsreactnative.entities;

import java.util.List;
import java.util.Map;

/**
 * A bundle's manifest.json: the remote JS chunks the bundle can load (by segment id), which of
 * them to preload and prefetch, and, once read, which page and bundle file it belongs to.
 */
public class ReactManifest {
    private Remote remote;
    private String mainBundleMd5;
    private transient TrackInfo trackInfo;

    public Remote getRemote() {
        return remote;
    }

    public void setRemote(Remote remote) {
        this.remote = remote;
    }

    /** MD5 of the main JS bundle the manifest was written for; null or empty when not given. */
    public String getMainBundleMd5() {
        return mainBundleMd5;
    }

    public TrackInfo getTrackInfo() {
        return trackInfo;
    }

    public void setTrackInfo(TrackInfo trackInfo) {
        this.trackInfo = trackInfo;
    }

    public static class Remote {
        private Map<String, ReactChunkInfo> chunks;
        private List<String> preload;
        private List<Integer> prefetch;

        public Map<String, ReactChunkInfo> getChunks() {
            return chunks;
        }

        public List<String> getPreload() {
            return preload;
        }

        public List<Integer> getPrefetch() {
            return prefetch;
        }
    }
}
