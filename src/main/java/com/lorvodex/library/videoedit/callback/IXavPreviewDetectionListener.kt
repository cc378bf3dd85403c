package com.lorvodex.library.videoedit.callback

/**
 * Listener that XavPlayerView, XavAVPlayer and REPlayer hand to the native player for preview
 * detection; no project code calls it back.
 */
interface IXavPreviewDetectionListener
