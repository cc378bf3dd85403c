package com.lorvodex.smarttracking.verify;

/**
 * The page-view verifier's callback, handed to PageViewTrackerVerify.init and kept by the
 * verifiers; they call nothing on it yet.
 */
public interface PageViewCallback {
}
