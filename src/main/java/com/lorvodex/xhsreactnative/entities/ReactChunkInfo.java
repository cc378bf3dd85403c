package com.lorvodex.xhsreactnative.entities;

import java.util.ArrayList;
import java.util.List;

/** One remote JS chunk of a bundle: where to fetch it, its content hash and the chunks it needs. */
public class ReactChunkInfo {
    private String source = "";
    private String contentHash = "";
    private List<Integer> dependencies = new ArrayList<>();

    public String getSource() {
        return source;
    }

    public String getContentHash() {
        return contentHash;
    }

    public List<Integer> getDependencies() {
        return dependencies;
    }

    @Override
    public String toString() {
        return "ReactChunkInfo{source=" + source + ", contentHash=" + contentHash + ", dependencies=" + dependencies + "}";
    }
}
