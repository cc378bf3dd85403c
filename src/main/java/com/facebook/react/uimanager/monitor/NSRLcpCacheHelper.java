package com.facebook.react.uimanager.monitor;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the LCP nodes of a natively side-rendered page by view tag, in creation order; a reused
 * tag replaces its earlier node.
 */
public class NSRLcpCacheHelper {
    private final Map<Integer, LCPNode> nodes = new LinkedHashMap<>();

    public synchronized void addLCPNode(int tag, LCPNode node) {
        nodes.put(tag, node);
    }
}
