package com.lorvodex.library.videoedit.callback

/**
 * Listener that RERunTime and RECapture hand to the native engine for its error reports; no project code calls it back.
 */
interface IXavErrorReportListener
