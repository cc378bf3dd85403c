package com.lorvodex.library.videoedit.callback

/**
 * Listener that RECapture hands to the native capture engine for performance reports; no project code calls it back.
 */
interface IXavCapturePerformanceListener
