package com.lorvodex.smarttracking.verify;

/**
 * Marks a page (activity or fragment) whose page-view events PageViewTrackerVerify checks; other
 * objects are ignored.
 */
public interface PageTrackable {
}
