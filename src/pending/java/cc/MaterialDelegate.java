package cc;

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
}
