/*
 * Holds a static table from page names, written as a class name plus '#' and a tag, to their
 * expected page-instance entries, together with a set of the known instance strings. init fills
 * both tables only when enabled. Lookups go through synchronized getters. Calling init again puts
 * the same keys again, so entries are replaced and the set keeps the same members.
 */
package com.lorvodex.smarttracking.verify;

import androidx.annotation.Keep;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

@Keep
class PageViewMapping {
    private static Set<String> pageInstanceSet = new HashSet<>();
    private static Map<String, PageViewEntry> pageViewMapping = new HashMap<>();


    private static synchronized void buildMapping(boolean enable) {
        if (enable) {
            buildMapping("com.lorvodex.matrix.homechannel.fragment.HomeChannelPageFragment#explore_feed", "explore_feed");
            buildMapping("com.lorvodex.matrix.homechannel.fragment.HomeChannelPageFragment#follow_feed", "follow_feed");
            buildMapping("com.lorvodex.matrix.homechannel.fragment.HomeChannelPageFragment#nearby_feed", "nearby_feed");
            buildMapping("com.lorvodex.matrix.homechannel.fragment.HomeChannelPageFragment#live_square_page", "live_square_page");
        }
    }

    /**
     * Returns null for any name that has no mapping, and callers treat that as a page to skip.
     */
    public static synchronized PageViewEntry getPageInfo(String str) {
        return pageViewMapping.get(str);
    }

    /**
     * Lets the tracker recognise a reported event by its instance string alone, without knowing
     * the page name.
     */
    public static synchronized boolean hasPageInstance(String str) {
        return pageInstanceSet.contains(str);
    }

    private static void buildMapping(String pageName, String pageInstance) {
        pageViewMapping.put(pageName, new PageViewEntry(pageInstance));
        // Both tables are written together, so every mapped entry's instance string is also in the
        // set.
        pageInstanceSet.add(pageInstance);
    }

    public static void init(boolean enable) {
        buildMapping(enable);
    }
}
