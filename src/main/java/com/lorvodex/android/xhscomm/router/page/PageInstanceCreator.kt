package com.lorvodex.android.xhscomm.router.page

/**
 * Builds the page of pageClass from a route's params; PageCreator.create hands it the params.
 */
fun interface PageInstanceCreator {
    fun toPage(params: HashMap<String, String>, pageClass: Class<out Page>): Page?
}
