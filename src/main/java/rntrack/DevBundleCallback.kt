package rntrack

/**
 * Handed to a developer bundle download (a branch or a release version picked for a bundle type);
 * the downloads name it and ask nothing of it.
 */
interface DevBundleCallback
