package app.firstscreen;

/**
 * Entries ending in _VIEW mark a region inside a page.
 */
public enum PageType {
    XHS_WEBVIEW_PAGE, // h5
    XHS_EXT_WEBVIEW_PAGE,
    XHS_WEBVIEW_VIEW, // h5区域
    XHS_RN_PAGE, // rn
    XHS_RN_NON_BLOCK_VIEW, // rn区域
    DEFAULT
}
