/*
 * Shows one media item as a cell of the album selection grid: a thumbnail, plus overlays for the
 * selection mark, selected index, duration, gif and live-photo tags, a shade and a disable reason.
 * A caller configures the cell through setViewConfig or the single setters, calls bindItem for
 * each item, and then calls setSelectedIndex, updateEnabledState and updateLivePhotoView to show
 * selection and state. uiType, tabType, supportGif, showSelectedIndex and hasDisableReason are
 * kept in fields and read later by those methods. A setting changed after bindItem therefore shows
 * only when the method that reads it runs next. The cell is measured square.
 */
package com.dorbevo.sigma.album.select.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import albumcore.AlbumConfig;
import albumcore.ThumbnailLoadCallback;

import cache.ItemCallbacks;

import com.sellafen.slytherin.biz_common.base.activity.BaseActivity;
import com.dorbevo.sigma.album.api.data.DisableItemListConfig;
import com.dorbevo.sigma.album.api.data.Item;
import com.dorbevo.sigma.camvault.R;
import com.lorvodex.utils.XYUtilsCenter;
import com.lorvodex.widgets.XYImageView;

import common.PathChecker;
import devicecompat.ViewAnimUtils;

import e40.a_2;

import executor.TaskExecutor;

import factory.IconViewFactory;

import font.FontProvider;

import java.util.Objects;

import loader.ImageSizeTask;
import loader.ThumbnailLoader;
import loader.VideoInfoLoader;

import p60.o_2;

import provider.InstanceProvider;

import resources.ResourceUtils;

import s30.j_2;
import s30.m;

import supplier.InstanceSupplier;

import viewconfig.ItemInfo;

import viewext.ViewVisibility;

public final class MaterialSelectItemLayout extends FrameLayout {
    /**
     * Last item given to bindItem; bindItem reads this field back rather than its parameter, and
     * it stays null until the first bind.
     */
    public Item item;
    /**
     * Handed to every new ThumbnailLoader in bindItem, so it must be set before binding to take
     * effect.
     */
    public ItemCallbacks thumbnailCache;
    public boolean showSelectedIndex;
    public boolean supportGif;
    /**
     * Read by the live-photo methods; when checked against "photo" it hides both live-photo views
     * and skips the status text.
     */
    public String tabType = "all";
    /**
     * Checked against "none_style", "add_style" and "index_style" in bindItem, setSelectedIndex
     * and setUIType; "tick_style" falls to the default branches.
     */
    public String uiType = "tick_style";
    public AlbumConfig albumConfig;
    /**
     * Written by updateEnabledState and read here only through getCanClickable, so callers decide
     * whether a tap is handled.
     */
    public boolean canClickable = true;
    /**
     * True only when setDisableReasonText got a non-empty string; updateEnabledState needs it to
     * show the reason text.
     */
    public boolean hasDisableReason;
    public a_2<m> thumbnailLoadFinishCallback;
    /**
     * getVideoInfoLoader casts this holder's getValue() to VideoInfoLoader; bindItem uses the
     * result for the duration branch and the image size task.
     */
    public final j_2 videoInfoLoader;
    public XYImageView thumbnailImage;
    public TextView itemSelectedText;
    public TextView disableReasonText;
    public TextView videoDurationText;
    public ImageView gifTag;
    public View shadeView;
    public SelectableViewV2 selectableView;
    public ImageView previewImage;
    public ImageView livePhotoTag;
    public TextView livePhotoStatus;
    /** Width of one cell in a three-column grid. */
    public static final int itemWidth;

    public static final Companion Companion = new Companion();

    public static final class Companion {
    }

    static {
        // Runs once at class load from the application context, so itemWidth keeps the screen
        // width of that moment and is not recomputed later.
        Context context = XYUtilsCenter.getApplication();
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        Resources resources = context.getResources();
        int marginRes = com.lorvodex.xhstheme.R.dimen.xhs_theme_dimension_3;

        // Two theme margins are taken from the screen width and the rest is split into three with
        // integer division, e.g. a 1080 px screen with a 6 px margin gives (1080 - 12) / 3 = 356.
        itemWidth = (screenWidth - (resources.getDimensionPixelSize(marginRes) * 2)) / 3;
    }

    /**
     * Inflates the cell layout into this view, caches its child views and places the
     * selected-index text; the other two constructors repeat these steps.
     */
    public MaterialSelectItemLayout(Context context) {
        super(context);
        // Only the provider handed to j_2 differs between the three constructors.
        this.videoInfoLoader = new j_2<>(new InstanceProvider(this, 6));
        this.tabType = "all";
        this.canClickable = true;
        FrameLayout.inflate(getContext(), R.layout.capa_material_select_item_view, this);
        this.thumbnailImage = (XYImageView) findViewById(R.id.thumbnailIv);
        this.itemSelectedText = (TextView) findViewById(R.id.itemSelectedTv);
        this.disableReasonText = (TextView) findViewById(R.id.itemDisableReasonTv);
        this.videoDurationText = (TextView) findViewById(R.id.videoDurationTv);
        this.gifTag = (ImageView) findViewById(R.id.gifTag);
        this.shadeView = findViewById(R.id.shadeView);
        this.selectableView = (SelectableViewV2) findViewById(R.id.selectableLayout);
        this.previewImage = (ImageView) findViewById(R.id.previewIv);
        this.livePhotoTag = (ImageView) findViewById(R.id.livePhotoTag);
        this.livePhotoStatus = (TextView) findViewById(R.id.livePhotoStatus);
        // -2 is WRAP_CONTENT, and rules 9 and 12 with -1 (TRUE) are ALIGN_PARENT_LEFT and
        // ALIGN_PARENT_BOTTOM, which pin the index text to the bottom-left corner, inset by
        // dimension_5 on both sides.
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(-2, -2);
        layoutParam.addRule(9, -1);
        layoutParam.addRule(12, -1);
        layoutParam.leftMargin = getResources().getDimensionPixelSize(R.dimen.xhs_theme_dimension_5);
        layoutParam.bottomMargin = getResources().getDimensionPixelSize(R.dimen.xhs_theme_dimension_5);
        View selectedIndexView = this.itemSelectedText;
        // findViewById gives null when the inflated layout lacks the id, so the params are only
        // set if the text exists.
        if (selectedIndexView != null) {
            selectedIndexView.setLayoutParams(layoutParam);
        }
    }

    /**
     * Same steps as the one-argument constructor, used when the cell is inflated from XML.
     */
    public MaterialSelectItemLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.videoInfoLoader = new j_2<>(new InstanceSupplier(this, 4));
        this.tabType = "all";
        this.canClickable = true;
        FrameLayout.inflate(getContext(), R.layout.capa_material_select_item_view, this);
        this.thumbnailImage = (XYImageView) findViewById(R.id.thumbnailIv);
        this.itemSelectedText = (TextView) findViewById(R.id.itemSelectedTv);
        this.disableReasonText = (TextView) findViewById(R.id.itemDisableReasonTv);
        this.videoDurationText = (TextView) findViewById(R.id.videoDurationTv);
        this.gifTag = (ImageView) findViewById(R.id.gifTag);
        this.shadeView = findViewById(R.id.shadeView);
        this.selectableView = (SelectableViewV2) findViewById(R.id.selectableLayout);
        this.previewImage = (ImageView) findViewById(R.id.previewIv);
        this.livePhotoTag = (ImageView) findViewById(R.id.livePhotoTag);
        this.livePhotoStatus = (TextView) findViewById(R.id.livePhotoStatus);
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(-2, -2);
        layoutParam.addRule(9, -1);
        layoutParam.addRule(12, -1);
        layoutParam.leftMargin = getResources().getDimensionPixelSize(R.dimen.xhs_theme_dimension_5);
        layoutParam.bottomMargin = getResources().getDimensionPixelSize(R.dimen.xhs_theme_dimension_5);
        View selectedIndexView = this.itemSelectedText;
        if (selectedIndexView != null) {
            selectedIndexView.setLayoutParams(layoutParam);
        }
    }

    /**
     * Same steps again, passing 0 as the default style resource.
     */
    public MaterialSelectItemLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i, 0);
        this.videoInfoLoader = new j_2<>(new IconViewFactory(this, 4));
        this.tabType = "all";
        this.canClickable = true;
        FrameLayout.inflate(getContext(), R.layout.capa_material_select_item_view, this);
        this.thumbnailImage = (XYImageView) findViewById(R.id.thumbnailIv);
        this.itemSelectedText = (TextView) findViewById(R.id.itemSelectedTv);
        this.disableReasonText = (TextView) findViewById(R.id.itemDisableReasonTv);
        this.videoDurationText = (TextView) findViewById(R.id.videoDurationTv);
        this.gifTag = (ImageView) findViewById(R.id.gifTag);
        this.shadeView = findViewById(R.id.shadeView);
        this.selectableView = (SelectableViewV2) findViewById(R.id.selectableLayout);
        this.previewImage = (ImageView) findViewById(R.id.previewIv);
        this.livePhotoTag = (ImageView) findViewById(R.id.livePhotoTag);
        this.livePhotoStatus = (TextView) findViewById(R.id.livePhotoStatus);
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(-2, -2);
        layoutParam.addRule(9, -1);
        layoutParam.addRule(12, -1);
        layoutParam.leftMargin = getResources().getDimensionPixelSize(R.dimen.xhs_theme_dimension_5);
        layoutParam.bottomMargin = getResources().getDimensionPixelSize(R.dimen.xhs_theme_dimension_5);
        View selectedIndexView = this.itemSelectedText;
        if (selectedIndexView != null) {
            selectedIndexView.setLayoutParams(layoutParam);
        }
    }

    /** Creates the loader held by {@link #videoInfoLoader}; the layout's context must be a {@link BaseActivity}. */
    public static VideoInfoLoader createVideoInfoLoader(MaterialSelectItemLayout layout) {
        // The cast throws ClassCastException unless the cell lives in a BaseActivity; the activity
        // is not passed to the new loader.
        BaseActivity context = (BaseActivity) layout.getContext();
        return new VideoInfoLoader();
    }

    private final VideoInfoLoader getVideoInfoLoader() {
        return (VideoInfoLoader) this.videoInfoLoader.getValue();
    }

    public final AlbumConfig getAlbumConfig() {
        return this.albumConfig;
    }

    public final boolean getCanClickable() {
        return this.canClickable;
    }

    public final String getTabType() {
        return this.tabType;
    }

    public final ItemCallbacks getThumbnailCache() {
        return this.thumbnailCache;
    }

    public final void bindItem(Item item) {
        this.item = item;
        // The context must be an AppCompatActivity or the cast throws; the thumbnail loads into
        // thumbnailImage with thumbnailCache and a callback bound to this cell.
        ThumbnailLoader.load(new ThumbnailLoader((AppCompatActivity) getContext(), this.thumbnailCache), item, this.thumbnailImage, new ThumbnailLoadCallback(this, 3), 4);
        // Hides the gif tag first so a reused cell does not keep the previous item's tag; only the
        // isImageMime branch can show it again.
        ViewVisibility.hide(this.gifTag);
        Item item2 = this.item;
        if (item2 != null) {
            // Three cases follow: isImage shows the duration text, isImageMime shows the gif and
            // live tags, and anything else hides the selection mark, duration, preview icon and
            // live tag.
            if (item2.isImage) {
                // The selection mark is hidden when the file no longer exists or the uiType check
                // against "none_style" passes.
                if (!item2.isFileExists() || m7.a_2.e(uiType, "none_style")) {
                    ViewVisibility.hide(this.selectableView);
                } else {
                    ViewVisibility.show(this.selectableView);
                }
                if (this.videoDurationText != null) {
                    ViewVisibility.show(this.videoDurationText);
                }
                TextView textView = this.videoDurationText;
                if (textView != null) {
                    VideoInfoLoader videoInfoLoader = getVideoInfoLoader();
                    // Throws NullPointerException if the holder gave no loader, before any text is
                    // written.
                    Objects.requireNonNull(videoInfoLoader);
                    // A known duration, or a path that PathChecker rejects, is formatted at once;
                    // otherwise the text is left to the tag check below.
                    if (item2.cachedDuration > 0 || !PathChecker.INSTANCE.isValidPath(item2.getPath2())) {
                        // cachedDuration is in milliseconds and is divided into whole seconds,
                        // e.g. 65000 gives 65 and "01:05".
                        String formatElapsedTime = DateUtils.formatElapsedTime(item2.cachedDuration / 1000);
                        // When the o_2.l0 check on "0" passes and the text is longer than four
                        // characters, substring(1) drops its first character, so "01:05" would
                        // become "1:05".
                        if (o_2.l0(formatElapsedTime, "0", false) && formatElapsedTime.length() > 4) {
                            formatElapsedTime = formatElapsedTime.substring(1);
                        }
                        textView.setText(formatElapsedTime);
                    } else {
                        Object tag = textView.getTag();
                        // The tag holds the id of the item whose duration was last shown; a
                        // different id clears the old text so a reused cell does not show another
                        // item's duration.
                        if (!m7.a_2.e(tag == null ? "" : tag, String.valueOf(item2.id))) {
                            textView.setText("");
                        }
                    }
                    // Records this item's id for the tag check on the next bind.
                    textView.setTag(String.valueOf(item2.id));
                }
                ImageView imageView = this.livePhotoTag;
                if (imageView != null) {
                    ViewVisibility.hide(imageView);
                }
            } else if (item2.isImageMime) {
                if (m7.a_2.e(uiType, "none_style")) {
                    ViewVisibility.hide(this.selectableView);
                } else {
                    ViewVisibility.show(this.selectableView);
                }
                TextView textView2 = this.videoDurationText;
                if (textView2 != null) {
                    textView2.setText("");
                }
                TextView textView3 = this.videoDurationText;
                if (textView3 != null) {
                    ViewVisibility.hide(textView3);
                }
                // The gif tag is shown only when both the cell and the item allow it.
                if (this.supportGif) {
                    ViewVisibility.showIf(this.gifTag, item2.isGif, null);
                }
                ImageView imageView2 = this.livePhotoTag;
                if (imageView2 != null) {
                    // In this branch the live tag follows item.isVideo.
                    ViewVisibility.showIf(imageView2, item2.isVideo, null);
                }
            } else {
                // Unknown kinds get no overlays; this is the only branch that hides the preview
                // icon.
                ViewVisibility.hide(this.selectableView);
                TextView textView4 = this.videoDurationText;
                if (textView4 != null) {
                    textView4.setText("");
                }
                TextView textView5 = this.videoDurationText;
                if (textView5 != null) {
                    ViewVisibility.hide(textView5);
                }
                ViewVisibility.hide(this.previewImage);
                ImageView imageView3 = this.livePhotoTag;
                if (imageView3 != null) {
                    ViewVisibility.hide(imageView3);
                }
            }
            VideoInfoLoader videoInfoLoader2 = getVideoInfoLoader();
            Objects.requireNonNull(videoInfoLoader2);
            // Size work runs only when the width or height is zero or less and the item is not
            // isImage, queued on TaskExecutor under "capaGetImageSize".
            if ((item2.width <= 0 || item2.height <= 0) && !item2.isImage) {
                TaskExecutor.execute("capaGetImageSize", new ImageSizeTask(videoInfoLoader2, item2, 0));
            }
        }
    }

    @Override
    public final void onMeasure(int i, int i2) {
        // Passes the width spec as the height spec too, so the cell is always measured as tall as
        // it is wide.
        super.onMeasure(i, i);
    }

    public final void setAlbumConfig(AlbumConfig albumConfig) {
        this.albumConfig = albumConfig;
    }

    public final void setCanClickable(boolean z) {
        this.canClickable = z;
    }

    @Override
    public void setEnabled(boolean z) {
        super.setEnabled(z);
        // The shade covers the cell while it is disabled and hides when it is enabled.
        ViewVisibility.showIf(this.shadeView, !z, null);
    }

    public final void setNeedShowPreviewIcon(boolean z) {
        // False leaves the icon as it is, so hiding it falls to bindItem's last branch.
        if (z) {
            ViewVisibility.show(this.previewImage);
        }
    }

    /**
     * Shows selection state for a 1-based index, where zero or less means not selected, e.g. 3 in
     * "index_style" marks the cell and shows "3".
     */
    public final void setSelectedIndex(int i) {
        if (this.selectableView != null) {
            // "add_style" ignores the index and always shows the add icon with a transparent
            // background.
            if (m7.a_2.e(uiType, "add_style")) {
                ImageView imageView = this.selectableView.imageView;
                if (imageView != null) {
                    imageView.setImageResource(R.drawable.capa_album_item_add);
                }
                View view = this.selectableView.imageView;
                if (view != null) {
                    view.setBackgroundColor(0);
                }
                TextView textView = this.selectableView.selectedIndexText;
                if (textView != null) {
                    ViewAnimUtils.hide(textView, false, 0L);
                }
            } else if (i <= 0) {
                this.selectableView.setSelected(false);
                TextView textView2 = this.selectableView.selectedIndexText;
                if (textView2 != null) {
                    ViewAnimUtils.hide(textView2, false, 0L);
                }
            } else {
                this.selectableView.setSelected(true);
                // "index_style" shows the number; any other style shows the tick selector instead.
                if (m7.a_2.e(uiType, "index_style")) {
                    TextView textView3 = this.selectableView.selectedIndexText;
                    if (textView3 != null) {
                        ViewAnimUtils.show(textView3);
                    }
                    TextView textView4 = this.selectableView.selectedIndexText;
                    if (textView4 != null) {
                        textView4.setText(String.valueOf(i));
                    }
                } else {
                    ImageView imageView2 = this.selectableView.imageView;
                    if (imageView2 != null) {
                        imageView2.setImageResource(R.drawable.capa_album_item_selector);
                    }
                    View view2 = this.selectableView.imageView;
                    if (view2 != null) {
                        view2.setBackgroundColor(0);
                    }
                    TextView textView5 = this.selectableView.selectedIndexText;
                    if (textView5 != null) {
                        // 8 is View.GONE, so the number takes no space beside the tick.
                        textView5.setVisibility(8);
                    }
                }
            }
        }
        boolean z = true;
        // The outer index text appears only when showSelectedIndex is set and the index is
        // positive, e.g. false for an index of 0.
        if (!this.showSelectedIndex || i <= 0) {
            z = false;
        }
        ViewVisibility.showIf(this.itemSelectedText, z ? true : z, null);
    }

    public final void setSupportGif(boolean z) {
        this.supportGif = z;
    }

    public final void setTabType(String str) {
        this.tabType = str;
    }

    public final void setThumbnailCache(ItemCallbacks itemCallbacks) {
        this.thumbnailCache = itemCallbacks;
    }

    public final void setUIType(String str) {
        this.uiType = str;
        // Only hides the mark; showing it again is left to bindItem, which checks uiType on each
        // bind.
        if (m7.a_2.e(str, "none_style")) {
            ViewVisibility.hide(this.selectableView);
        }
    }

    public final void setViewConfig(ItemInfo itemInfo) {
        // uiType is set first so the selection mark is hidden before the other options are
        // applied; supportGif and showSelectedIndex take effect on the next bindItem or
        // setSelectedIndex.
        setUIType(itemInfo.uiType);
        setNeedShowPreviewIcon(itemInfo.showPreviewIcon);
        this.showSelectedIndex = itemInfo.showSelectedIndex;
        DisableItemListConfig disableItemListConfig = itemInfo.disableItemListConfig;
        setDisableReasonText(disableItemListConfig != null ? disableItemListConfig.disableReason : null);
        this.supportGif = itemInfo.supportGif;
    }

    /**
     * The first flag disables the cell; the second overrides this, hides the reason and keeps it
     * clickable.
     */
    public final void updateEnabledState(boolean z, boolean z6) {
        boolean z7 = !z;
        setEnabled(z7);
        if (!z6) {
            // The reason shows only when the cell is disabled and a reason was set, e.g. true with
            // hasDisableReason true shows the shade and reason and makes canClickable false.
            ViewVisibility.showIf((View) this.disableReasonText, !z ? false : this.hasDisableReason ? true : this.hasDisableReason, null);
            this.canClickable = z7;
            return;
        }
        ViewVisibility.hide((View) this.disableReasonText);
        this.canClickable = true;
    }

    public final void updateLivePhotoStatus(boolean z) {
        // Nothing changes on the "photo" tab; otherwise the flag picks the live label with its
        // icon, or the close label with the close icon.
        if (!m7.a_2.e(this.tabType, "photo")) {
            if (z) {
                TextView textView = this.livePhotoStatus;
                if (textView != null) {
                    textView.setText(getContext().getString(R.string.live_photo_logo));
                }
                Drawable h = ResourceUtils.getDrawable(R.drawable.capa_album_live_photo_48);
                TextView textView2 = this.livePhotoStatus;
                if (textView2 != null) {
                    textView2.setCompoundDrawablesWithIntrinsicBounds(h, (Drawable) null, (Drawable) null, (Drawable) null);
                    // Returns at once so the close text and icon below are not applied over the
                    // live ones.
                    return;
                }
                return;
            }
            TextView textView3 = this.livePhotoStatus;
            if (textView3 != null) {
                textView3.setText(getContext().getString(R.string.capa_close));
            }
            Drawable h2 = ResourceUtils.getDrawable(R.drawable.capa_live_photo_tag_close);
            TextView textView4 = this.livePhotoStatus;
            if (textView4 != null) {
                textView4.setCompoundDrawablesWithIntrinsicBounds(h2, (Drawable) null, (Drawable) null, (Drawable) null);
            }
        }
    }

    public final void updateLivePhotoView(boolean z, boolean z6, boolean z7) {
        // On the "photo" tab both live views are hidden and the status text is never updated.
        if (m7.a_2.e(this.tabType, "photo")) {
            ViewVisibility.hide((View) this.livePhotoStatus);
            ViewVisibility.hide((View) this.livePhotoTag);
            return;
        }
        // The first flag picks which view may show: the status text or the small tag; the second
        // decides whether it is shown, and the other view is always hidden.
        if (z) {
            ViewVisibility.showIf(this.livePhotoStatus, z6, null);
            ViewVisibility.hide((View) this.livePhotoTag);
        } else {
            ViewVisibility.showIf(this.livePhotoTag, z6, null);
            ViewVisibility.hide((View) this.livePhotoStatus);
        }
        TextView textView = this.livePhotoStatus;
        if (textView != null) {
            FontProvider.Companion companion = FontProvider.Companion;
            // The font from FontProvider is applied on each call, before the text is set.
            textView.setTypeface(FontProvider.typeface.getValue());
        }
        // The third flag picks the label and icon through updateLivePhotoStatus.
        updateLivePhotoStatus(z7);
    }

    public final void setDisableReasonText(String str) {
        boolean z;
        // Null and "" both count as no reason, yet the text is still set to the given value.
        if (str == null || str.length() == 0) {
            z = false;
        } else {
            z = true;
        }
        this.hasDisableReason = z;
        TextView textView = this.disableReasonText;
        if (textView != null) {
            textView.setText(str);
        }
    }

    public final void setThumbnailLoadFinishCallback(a_2<m> function0) {
        this.thumbnailLoadFinishCallback = function0;
    }
}
