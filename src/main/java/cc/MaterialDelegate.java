package cc;

import album.MediaSupportFilter;

import com.dorbevo.sigma.album.api.data.DisableItemConfig;

/**
 * Page-specific choices of the material picker.
 */
public interface MaterialDelegate {

    boolean isPreviewEnabled();

    boolean isSupportGif();

    boolean isCaptureEnabled();

    /** The grid's layout style, for example "index_style". */
    String getLayoutStyle();

    boolean isAlbumSwitchEnabled();

    /** The bar for the normal mode, or null for the clip mode's bar. */
    BottomBar createBottomBar();

    /** The bar for the clip mode. */
    BottomBar createClipBottomBar();

    /** The camera entry, or null for none. */
    CaptureHelper initCaptureHelper();

    DisableItemConfig getDisableItemConfig();

    /** Whether the grid reloads on its own; off unless the page turns it on. */
    default boolean isAutoRefresh() {
        return false;
    }

    /** Whether the page looks for a saved draft first; off unless the page turns it on. */
    default boolean isCheckDraft() {
        return false;
    }

    /** The files the picker accepts; null keeps the default {@link MediaSupportFilter}. */
    default MediaSupportFilter getPathFilter() {
        return null;
    }

    /** Called once the picker's views are bound. */
    default void onViewInit() {
    }
}
