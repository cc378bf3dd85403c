package rnmonitor

/**
 * Posted when an RN page reports a bundle event that sends the user elsewhere: the page url, its
 * title and the code (route) it reports.
 */
data class RnBundleEvent(val url: String, val title: String, val errorCode: String)
