/*
 * Holds start and end timestamps for five RN page load stages, in order: route, container
 * creation, engine hit, hammer load and bundle load. Callers set each value as its stage happens.
 * The class exposes only setters and checks nothing.
 */
package com.lorvodex.rn.tracker;

/**
 * The times (ms) of an RN page's load stages, from the route to the bundle's load; sent as JSON
 * with the page's container info.
 */
public final class RNTiming {
    /**
     * Each field stays 0 until its setter runs, so a 0 marks a stage time that was never recorded.
     */
    private long routerStart;
    private long routerEnd;
    private long containerCreateStart;
    private long containerCreateEnd;
    private long engineHitStart;
    private long engineHitEnd;
    private long hammerLoadStart;
    private long hammerLoadEnd;
    private long bundleLoadStart;
    private long bundleLoadEnd;

    public void setRouterStart(long routerStart) {
        this.routerStart = routerStart;
    }

    public void setRouterEnd(long routerEnd) {
        this.routerEnd = routerEnd;
    }

    public void setContainerCreateStart(long containerCreateStart) {
        this.containerCreateStart = containerCreateStart;
    }

    public void setContainerCreateEnd(long containerCreateEnd) {
        this.containerCreateEnd = containerCreateEnd;
    }

    public void setEngineHitStart(long engineHitStart) {
        this.engineHitStart = engineHitStart;
    }

    public void setEngineHitEnd(long engineHitEnd) {
        this.engineHitEnd = engineHitEnd;
    }

    public void setHammerLoadStart(long hammerLoadStart) {
        this.hammerLoadStart = hammerLoadStart;
    }

    public void setHammerLoadEnd(long hammerLoadEnd) {
        this.hammerLoadEnd = hammerLoadEnd;
    }

    public void setBundleLoadStart(long bundleLoadStart) {
        this.bundleLoadStart = bundleLoadStart;
    }

    /**
     * Nothing ties a setter to its pair, so an end may be set before its start or without one.
     */
    public void setBundleLoadEnd(long bundleLoadEnd) {
        this.bundleLoadEnd = bundleLoadEnd;
    }
}
