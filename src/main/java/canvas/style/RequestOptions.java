/*
 * Bundles caching, sticky header or footer, locale and tree provider options. The constructor
 * copies each option, field by field, from a mutable Builder into final fields, so setting builder
 * fields afterwards does not change an already built RequestOptions. The copy is shallow: locale
 * and treeCache refer to the same objects the builder held.
 */
package canvas.style;

import app.render2.ComponentTreeProvider;

import java.util.Locale;

/**
 * cacheNode, cacheExpression, shareTree and forceViewCache are boxed, so they stay null when the
 * builder never set them. cacheTree and allowHeadOrFootSticky default to false.
 */
public final class RequestOptions {
    public final Boolean cacheNode;
    public final Boolean cacheExpression;
    public final boolean cacheTree;
    public final Boolean shareTree;
    public final boolean allowHeadOrFootSticky;
    public final Boolean forceViewCache;
    public final Locale locale;
    public final ComponentTreeProvider treeCache;

    /**
     * No field is checked, so a null locale or treeCache is carried over unchanged.
     */
    public RequestOptions(Builder builder) {
        this.cacheNode = builder.cacheNode;
        this.cacheExpression = builder.cacheExpression;
        this.cacheTree = builder.cacheTree;
        this.shareTree = builder.shareTree;
        this.allowHeadOrFootSticky = builder.allowHeadOrFootSticky;
        this.forceViewCache = builder.forceViewCache;
        this.locale = builder.locale;
        this.treeCache = builder.treeCache;
    }

    /**
     * Callers assign these public fields directly, then hand the builder to the RequestOptions
     * constructor.
     */
    public static final class Builder {
        public Boolean cacheNode;
        public Boolean cacheExpression;
        public boolean cacheTree;
        public Boolean shareTree;
        public boolean allowHeadOrFootSticky;
        public Boolean forceViewCache;
        public Locale locale;
        public ComponentTreeProvider treeCache;
    }
}
