/*
 * Horizontal strip of template slots shown at the bottom of a material picker. applyConfig turns a
 * MaterialSelectPageCfg into one empty Item per slot, plus per-slot tips, crop durations and group
 * colors, and hands that same list to SlotMaterialSelectListAdapter. onItemSelected is the main
 * entry. It clears the current slot, removes a given item or fills the current slot, then moves
 * the selection to the first empty slot and refreshes the tip text and the next button. Slots in
 * one same-source group share a ColorPair in the adapter's colorCache, and filling one copies the
 * item into the others, either directly or after a confirmation dialog, depending on usedSources.
 * itemList, currentSelectIndex and usedSources are mutated in place, and selection handling has
 * nothing to act on until applyConfig has built itemList.
 */
package com.dorbevo.sigma.album.api.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.content.res.Resources;
import android.util.TypedValue;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorbevo.sigma.album.api.data.Item;
import com.dorbevo.sigma.album.api.data.MaterialSelectPageCfg;
import com.dorbevo.sigma.album.api.data.Slot;
import com.dorbevo.sigma.album.api.data.SlotConfig;
import com.dorbevo.sigma.camvault.R;
import com.lorvodex.widgets.dialog.XYAlertDialog;
import com.lorvodex.widgets.dialog.XYAlertParams;

import track.Track;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlin.collections.CollectionsKt;

import resources.ResourceStrings;

import com.hjq.toast.Toaster;

import palette.ColorPair;
import palette.ColorPalette;

import logging.Logger;

import factory.IconViewFactory;

import materialselect.ImageSource;

import slotselect.ReplaceListener;
import slotselect.SlotActionListener;
import slotselect.SlotClickListener;

import kotlin.jvm.internal.Intrinsics;

import scroll.RecyclerScroller;

import common.ThrottleClickListener;
import common.TrackerHelper;

import trackmodel.TrackModel;

import loading.GlobalLoadingView;

import actions.ViewClickAction;

import alertstyle.AlertStyle;
import alert.AlertMessage;
import alert.DialogAlignment;

import dialogaction.NotReplaceListener;

public class SlotMaterialSelectBottomView extends RelativeLayout implements ImageSource {

    /**
     * Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so this is 2 dp converted to pixels with the system
     * display metrics and truncated by the cast; BottomItemDecoration puts it on the inner sides
     * of each slot, which leaves 4 dp between neighbours.
     */
    public static final int ITEM_SPACING = (int) TypedValue.applyDimension(1, 2, Resources.getSystem().getDisplayMetrics());

    /**
     * 16 dp in pixels, used by BottomItemDecoration as the outer margin before the first slot and
     * after the last one.
     */
    public static final int EDGE_SPACING = (int) TypedValue.applyDimension(1, 16, Resources.getSystem().getDisplayMetrics());

    /**
     * Default config that the getters read until applyConfig replaces it; in this class only
     * minCount, maxCount, slotConfig, trackId and trackSource are read from it.
     */
    public MaterialSelectPageCfg config =
            new MaterialSelectPageCfg(null, null, null, 0, false, 0, 0, null, 0, null, null, null, null, null, null, null, null,
                    null, null, false, null, null, 4194303, null);

    // Slot ids that have already been filled at least once
    public final ArrayList<String> usedSources = new ArrayList<>();

    /**
     * Tip text per slot, index-aligned with itemList as applyConfig builds it, with null tips
     * stored as empty strings; updateTipText reads the entry at currentSelectIndex.
     */
    public ArrayList<String> slotNames;

    /**
     * Receives onItemCopied for each slot that copySameSourceItems fills; when null, copies still
     * happen but nobody is told.
     */
    public ImageSource.ItemInteractListener mListener;

    /**
     * Built in the constructor from an IconViewFactory; the loading view is created on the first
     * getGlobalLoadingView call and the same one is returned after that.
     */
    public final Lazy globalLoadingLazy;

    public MaterialSelectPageCfg getConfig() {
        return config;
    }

    public void setConfig(MaterialSelectPageCfg config) {
        this.config = config;
    }

    /**
     * Mirrored into the adapter's cropEnabled by setEnableCrop; assigning the field directly does
     * not reach the adapter.
     */
    public boolean enableCrop;

    public final boolean getEnableCrop() {
        return this.enableCrop;
    }

    public final void setEnableCrop(boolean enableCrop) {
        this.enableCrop = enableCrop;
        if (this.adapter != null) {
            this.adapter.cropEnabled = enableCrop;
        }
    }

    public int getMinCount() {
        return this.minCount;
    }

    public void setMinCount(int minCount) {
        this.minCount = minCount;
    }

    public int getMaxCount() {
        return this.maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public List<Item> getItemList() {
        return this.itemList;
    }

    public void setItemList(List<Item> itemList) {
        this.itemList = itemList;
    }

    public ImageSource.ItemInteractListener getMListener() {
        return this.mListener;
    }

    public void setMListener(ImageSource.ItemInteractListener listener) {
        this.mListener = listener;
    }

    public GlobalLoadingView getGlobalLoadingView() {
        return (GlobalLoadingView) this.globalLoadingLazy.getValue();
    }

    /**
     * Each call hides goNextBtn, shows goNextBtnVariant and returns the variant, so every caller
     * works on the variant while the plain button stays hidden; the result is null only when the
     * variant view is absent from the layout.
     */
    private final TextView getGoNextBtn() {
        if (this.goNextBtn != null) {
            this.goNextBtn.setVisibility(View.GONE);
        }
        if (this.goNextBtnVariant != null) {
            this.goNextBtnVariant.setVisibility(View.VISIBLE);
        }
        return this.goNextBtnVariant;
    }

    public RecyclerView recyclerView;

    public TextView tipsView;

    public TextView goNextBtn;

    public TextView goNextBtnVariant;

    /**
     * Index of the slot that the next picked item goes into; it is changed only through
     * setCurrentSelectIndex.
     */
    public int currentSelectIndex;

    /**
     * Accepts 0 through maxCount inclusive and ignores anything else, so a -1 from a first-empty
     * search leaves the index unchanged. The adapter highlight moves only when the index is also
     * below the adapter's item count; with maxCount 3 and three slots, index 3 is stored but no
     * row is redrawn.
     */
    private final void setCurrentSelectIndex(int index) {
        if (index <= this.getMaxCount() && index >= 0) {
            this.currentSelectIndex = index;
            if (this.adapter != null) {
                List<Item> items = this.adapter.items;
                int size = items != null ? items.size() : 0;
                if (index >= 0 && index < size) {
                    int previousIndex = this.adapter.selectedIndex;
                    this.adapter.selectedIndex = index;
                    // Both rows are redrawn so that the old highlight clears and the new one
                    // shows.
                    this.adapter.notifyItemChanged(previousIndex);
                    this.adapter.notifyItemChanged(index);
                }
            }
        }
    }

    public View rootView;

    /**
     * After applyConfig its items field is the same list object as itemList, so in-place set calls
     * on itemList are what the adapter draws and only change notifications are needed.
     */
    public SlotMaterialSelectListAdapter adapter;

    /**
     * Minimum number of filled slots before updateGoNextState enables the next button.
     */
    public int minCount;

    public int maxCount;

    /**
     * One Item per slot, where an empty source marks an empty slot; uniqueId holds the slot id,
     * which each placement writes onto the stored item.
     */
    public List<Item> itemList;

    public SlotMaterialSelectBottomView(Context context) {
        this(context, null, 0);
    }

    public SlotMaterialSelectBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Starts the next button in the same disabled look that updateGoNextState uses (not selected,
     * disabled, alpha 0.4) and gives it a click action wrapped in a ThrottleClickListener with 500
     * ms. The adapter is attached with a horizontal LinearLayoutManager, the spacing decoration
     * and slot click and action listeners that hold this view.
     */
    public SlotMaterialSelectBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        IconViewFactory loadingViewFactory = new IconViewFactory(context, 4);
        globalLoadingLazy = LazyKt.lazy(loadingViewFactory);
        // With attachToRoot true, inflate returns this view itself, so rootView is this and the
        // findViewById calls below search this view's inflated children.
        View view = LayoutInflater.from(context).inflate(R.layout.capa_material_select_slot_bottom_view, this, true);
        rootView = view;
        this.recyclerView = (RecyclerView) view.findViewById(R.id.slotSelectRv);
        tipsView = (TextView) view.findViewById(R.id.itemSelectTipsTv);
        goNextBtn = (TextView) view.findViewById(R.id.selectGoNextTv);
        goNextBtnVariant = (TextView) view.findViewById(R.id.selectGoNextTv_859);
        TextView nextBtn = getGoNextBtn();
        if (nextBtn != null) {
            nextBtn.setSelected(false);
        }
        nextBtn = getGoNextBtn();
        if (nextBtn != null) {
            nextBtn.setEnabled(false);
        }
        nextBtn = getGoNextBtn();
        if (nextBtn != null) {
            nextBtn.setAlpha(0.4F);
        }
        nextBtn = getGoNextBtn();
        if (nextBtn != null) {
            ViewClickAction clickAction = new ViewClickAction(this, 6);
            nextBtn.setOnClickListener(new ThrottleClickListener(500L, clickAction));
        }
        SlotMaterialSelectListAdapter listAdapter = new SlotMaterialSelectListAdapter(getContext());
        RecyclerView list = this.recyclerView;
        list.setAdapter(listAdapter);
        list.setLayoutManager(new LinearLayoutManager(list.getContext(), LinearLayoutManager.HORIZONTAL, false));
        list.addItemDecoration(new BottomItemDecoration());
        listAdapter.slotClickListener = new SlotClickListener(this);
        listAdapter.slotActionListener = new SlotActionListener(this, 0);
        this.adapter = listAdapter;
    }

    /**
     * Returns null when the item is not in a filled slot, -1 when it is not found,
     * and otherwise its 1-based slot position.
     */
    @Override
    public final Integer findItemPosition(Item item) {
        // A match needs both an equal uniqueId and an equal source, compared null-safely with
        // Intrinsics.areEqual, and the result is also null when itemList is null. Example: slots
        // [A with source x, B with empty source]; an item matching A gives index 0, source x is
        // non-empty, so 1 is returned; an item matching B gives null.
        Integer position;
        List<Item> items = this.getItemList();
        if (items != null) {
            int index = 0;
            boolean found = false;
            for (Item candidate : items) {
                if (Intrinsics.areEqual(candidate.uniqueId, item.uniqueId)
                        && Intrinsics.areEqual(candidate.getSource(), item.getSource())) {
                    found = true;
                    break;
                }
                index++;
            }
            position = found ? index : -1;
        } else {
            position = null;
        }

        if (position != null && position != -1) {
            List<Item> currentItems = getItemList();
            Item found;
            String source;
            if (currentItems != null && (found = currentItems.get(position)) != null) {
                source = found.getSource();
            } else {
                source = null;
            }
            if (source == null || source.length() == 0) {
                return null;
            }
            position = position + 1;
        }

        return position;
    }

    @Override
    public final void applyConfig(MaterialSelectPageCfg cfg) {
        // Order matters: the counts are set first, then itemList and slotNames from the slots,
        // then the adapter data, and the tip last, because updateTipText reads itemList, slotNames
        // and colorCache.
        this.setConfig(cfg);
        this.setMinCount(this.getConfig().minCount);
        this.setMaxCount(this.getConfig().maxCount);

        SlotConfig slotConfig = this.getConfig().slotConfig;
        Iterable<Slot> slots;
        if (slotConfig != null) {
            slots = slotConfig.slots;
        } else {
            slots = null;
        }

        if (slots != null) {
            // collectionSizeOrDefault sizes the list to the slot count when slots is a Collection,
            // else to 10. Each slot becomes an empty Item carrying only the slot's uniqueId; when
            // slotConfig or its slots are null, itemList and slotNames keep their earlier values.
            ArrayList<Item> items = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(slots, 10));
            for (Slot slot : slots) {
                Item slotItem = new Item();
                slotItem.uniqueId = slot.getUniqueId();
                items.add(slotItem);
            }
            this.setItemList(new ArrayList<>(items));

            ArrayList<String> tips = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(slots, 10));
            for (Slot slot : slots) {
                String tip = slot.getTip();
                if (tip == null) {
                    tip = "";
                }
                tips.add(tip);
            }
            this.slotNames = tips;
        }

        SlotConfig currentSlotConfig = this.getConfig().slotConfig;
        // Crop durations go to the adapter exactly as configured, null included.
        List durationList = currentSlotConfig != null ? currentSlotConfig.durationList : null;
        SlotMaterialSelectListAdapter listAdapter = this.adapter;
        if (listAdapter != null) {
            listAdapter.cropTimes = durationList;
        }

        List<List<String>> sameSource;
        if (currentSlotConfig != null) {
            sameSource = currentSlotConfig.sameSource;
        } else {
            sameSource = null;
        }

        // Every group of slots sharing one source gets its own color
        if (sameSource != null && listAdapter != null) {
            // Group i takes palette entry i; past the end of ColorPalette.COLORS a random opaque
            // color is made, paired with an alpha-33 variant of the same RGB. Every slot id in a
            // group maps to that one ColorPair, and onItemSelected finds linked slots by equal
            // ColorPair, so the color also serves as the grouping key.
            for (int groupIndex = 0; groupIndex < sameSource.size(); groupIndex++) {
                List<String> group = sameSource.get(groupIndex);
                ColorPair colorPair = (ColorPair) CollectionsKt.getOrNull(ColorPalette.COLORS, groupIndex);
                if (colorPair == null) {
                    Random random = new Random();
                    int red = random.nextInt(256);
                    int green = random.nextInt(256);
                    int blue = random.nextInt(256);
                    colorPair = new ColorPair(Color.rgb(red, green, blue), Color.argb(33, red, green, blue));
                }
                for (int slotIndex = 0; slotIndex < group.size(); slotIndex++) {
                    String slotId = group.get(slotIndex);
                    listAdapter.colorCache.put(slotId, colorPair);
                }
            }
            // Set whenever a sameSource list exists, even one with no groups.
            listAdapter.colorDotVisible = true;
        }

        if (this.adapter != null) {
            // Hands over the itemList object itself rather than a copy, so later in-place changes
            // appear after each notify.
            this.adapter.items = getItemList();
            this.adapter.notifyDataSetChanged();
        }

        this.updateTipText(this.tipsView);
    }

    /**
     * Handles three cases in order. A deselect with an empty source clears the current slot, and
     * any other deselect removes that exact item from its slot; both return early after refreshing
     * the tip and the button. A select places the item into the current slot, may spread it to
     * linked slots, and ends by moving to the first empty slot.
     */
    @Override
    @SuppressLint("NotifyDataSetChanged")
    public final void onItemSelected(Item item, boolean selected) {
        Logger.debug("SlotImageBottomGoNextView", "item " + item + "  isSelected: " + selected);
        // Stays empty when the current slot is missing or has no id, and recordUsedSource ignores
        // empty ids.
        String slotId = "";

        // Clearing the current slot
        if (!selected && item.getSource().length() == 0) {
            int index = this.currentSelectIndex;
            List<Item> items = getItemList();
            if (items != null) {
                Item current = CollectionsKt.getOrNull(items, index);
                if (current != null && current.uniqueId != null) {
                    slotId = current.uniqueId;
                }
            }
            // Clearing marks the slot as used, so a later fill of this slot inside a same-source
            // group goes through the checked path instead of copying silently.
            recordUsedSource(slotId);
            List<Item> currentItems = getItemList();
            if (currentItems != null) {
                Item emptyItem = new Item();
                emptyItem.uniqueId = slotId;
                // The replacement keeps the slot id so that the slot stays tied to its tip and its
                // color group.
                currentItems.set(index, emptyItem);
            }
            if (this.adapter != null) {
                this.adapter.notifyItemChanged(this.currentSelectIndex);
            }
            updateTipText(this.tipsView);
            updateGoNextState();
            return;
        }

        // Removing a filled item from its slot
        if (!selected) {
            int removedIndex = -1;
            List<Item> items = getItemList();
            if (items != null) {
                int index = 0;
                for (Item candidate : items) {
                    // Identity comparison, so only the exact instance stored in a slot matches,
                    // not an equal copy.
                    if (candidate == item) {
                        List<Item> currentItems = getItemList();
                        if (currentItems != null) {
                            Item emptyItem = new Item();
                            emptyItem.uniqueId = item.uniqueId;
                            currentItems.set(index, emptyItem);
                        }
                        recordUsedSource(item.uniqueId);
                        removedIndex = index;
                        break;
                    }
                    index++;
                }
            }
            if (removedIndex != -1) {
                int firstEmptyIndex = 0;
                List<Item> currentItems = getItemList();
                if (currentItems != null) {
                    firstEmptyIndex = -1;
                    int index = 0;
                    for (Item candidate : currentItems) {
                        if (candidate.getSource().length() == 0) {
                            firstEmptyIndex = index;
                            break;
                        }
                        index++;
                    }
                }
                // After emptying, the selection jumps to the first slot with an empty source; when
                // itemList is null the default 0 is used instead.
                setCurrentSelectIndex(firstEmptyIndex);
                if (this.adapter != null) {
                    this.adapter.notifyItemChanged(removedIndex);
                }
            }
            updateTipText(this.tipsView);
            updateGoNextState();
            return;
        }

        // Putting the selected item into the current slot
        List<Item> items = getItemList();
        // Skipped when the current index is past the last slot, for example when
        // setCurrentSelectIndex stored a value equal to the slot count.
        if (this.currentSelectIndex < (items != null ? items.size() : 0)) {
            List<Item> currentItems = getItemList();
            if (currentItems != null) {
                Item current = CollectionsKt.getOrNull(currentItems, this.currentSelectIndex);
                if (current != null && current.uniqueId != null) {
                    slotId = current.uniqueId;
                }
            }
            List<Item> checkedItems = getItemList();
            // contains uses equals. If some slot already holds the item, a copy is stored so that
            // rewriting uniqueId does not also relabel the slot holding the original; a new item
            // is relabelled in place, so the caller's object now carries the slot id.
            if (checkedItems != null && checkedItems.contains(item)) {
                List<Item> targetItems = getItemList();
                if (targetItems != null) {
                    int index = this.currentSelectIndex;
                    Item copied = item.copy();
                    copied.uniqueId = slotId;
                    targetItems.set(index, copied);
                }
            } else {
                item.uniqueId = slotId;
                List<Item> targetItems = getItemList();
                if (targetItems != null) {
                    targetItems.set(this.currentSelectIndex, item);
                }
            }
            RecyclerScroller.scrollToPosition(this.recyclerView, this.currentSelectIndex);
            if (this.adapter != null) {
                this.adapter.notifyItemChanged(this.currentSelectIndex);
            }
        }

        List<Item> filledItems = getItemList();
        Item selectedItem;
        if (filledItems != null) {
            selectedItem = CollectionsKt.getOrNull(filledItems, this.currentSelectIndex);
        } else {
            selectedItem = null;
        }

        // selectedItem is null when the current index is past the end, which skips all same-source
        // handling.
        if (selectedItem != null) {
            // Other slots that must share the source of the selected slot
            ArrayList<String> sameSourceIds;
            if (this.adapter != null) {
                sameSourceIds = new ArrayList<>();
                // Linked slots are the other colorCache keys whose ColorPair equals this slot's,
                // kept in the cache's iteration order; a slot with no color has no linked slots.
                ColorPair colorPair = (ColorPair) this.adapter.colorCache.get(selectedItem.uniqueId);
                if (colorPair != null) {
                    LinkedHashMap<String, ColorPair> matches = new LinkedHashMap<>();
                    for (Map.Entry<String, ColorPair> entry : this.adapter.colorCache.entrySet()) {
                        if (Intrinsics.areEqual(entry.getValue(), colorPair)
                                && !Intrinsics.areEqual(entry.getKey(), selectedItem.uniqueId)) {
                            matches.put(entry.getKey(), entry.getValue());
                        }
                    }
                    Collection<String> keys = matches.keySet();
                    if (!keys.isEmpty()) {
                        sameSourceIds.addAll(keys);
                    }
                }
            } else {
                sameSourceIds = null;
            }

            // Example: group s1, s2, s3 with s2 and s3 empty. Filling s1 finds both partners empty
            // and drops all three ids from usedSources, so the item is copied into s2 and s3 at
            // once and the toast is shown.
            if (sameSourceIds != null && !sameSourceIds.isEmpty()) {
                List<Item> currentItems = getItemList();
                if (currentItems != null) {
                    ArrayList<Item> emptyLinkedItems = new ArrayList<>();
                    for (Item candidate : currentItems) {
                        if (sameSourceIds.contains(candidate.uniqueId) && candidate.getSource().length() == 0) {
                            emptyLinkedItems.add(candidate);
                        }
                    }
                    // All linked slots are empty again, so the group counts as never filled
                    if (sameSourceIds.size() != 0 && emptyLinkedItems.size() == sameSourceIds.size()) {
                        for (String linkedId : sameSourceIds) {
                            usedSources.remove(linkedId);
                        }
                        usedSources.remove(selectedItem.uniqueId);
                    }
                }

                // A slot that has never been used counts as a first fill, so its partners are
                // overwritten without asking.
                if (!usedSources.contains(selectedItem.uniqueId)) {
                    copySameSourceItems(selectedItem, sameSourceIds);
                    Toaster.show(R.string.capa_image_template_replace_same_source_tip);
                } else {
                    // Copying is direct only when every linked slot already holds the same source
                    // as the new item; an empty partner has a different (empty) source, so a
                    // partly filled group also leads to the dialog.
                    boolean canCopyDirectly;
                    if (this.adapter != null) {
                        String source = selectedItem.getSource();
                        boolean hasOtherLinkedSource = false;
                        List<Item> adapterItems = this.adapter.items;
                        if (adapterItems != null) {
                            for (Item candidate : adapterItems) {
                                if (!Intrinsics.areEqual(candidate.getSource(), source)
                                        && sameSourceIds.contains(candidate.uniqueId)) {
                                    hasOtherLinkedSource = true;
                                    break;
                                }
                            }
                        }
                        canCopyDirectly = !hasOtherLinkedSource;
                    } else {
                        canCopyDirectly = false;
                    }

                    if (canCopyDirectly) {
                        copySameSourceItems(selectedItem, sameSourceIds);
                    } else {
                        // The positive button hands the selected item and the linked ids to
                        // ReplaceListener, with dismiss-on-positive turned off; the negative
                        // button uses the shared NotReplaceListener instance.
                        String message = ResourceStrings.getString(R.string.capa_template_sync_replace_source_tip);
                        XYAlertDialog.Builder builder = new XYAlertDialog.Builder(getContext());
                        XYAlertParams params = builder.getParams();
                        params.setMessage(new AlertMessage(message, DialogAlignment.CENTER));
                        params.setButtonStyle(AlertStyle.NORMAL);
                        params.setStackedButtons(false);
                        ReplaceListener replaceListener = new ReplaceListener(this, selectedItem, sameSourceIds);
                        params.setPositiveText(params.getContext().getText(R.string.capa_replace));
                        params.setPositiveListener(replaceListener);
                        params.setDismissOnPositive(false);
                        NotReplaceListener notReplaceListener = NotReplaceListener.INSTANCE;
                        XYAlertParams negativeParams = builder.getParams();
                        negativeParams.setNegativeText(negativeParams.getContext().getText(R.string.capa_not_replace));
                        negativeParams.setNegativeListener(notReplaceListener);
                        builder.create().show();
                    }
                }
            }
        }

        // Move on to the first empty slot
        int targetIndex = this.currentSelectIndex;
        List<Item> allItems = getItemList();
        // A null source also counts as empty here. Example: sources [x, empty, y] with current
        // index 0 give target 1; when no slot is empty the target stays the current index, and the
        // move and scroll happen only if that slot is itself empty or absent.
        int firstEmptyIndex = -1;
        if (allItems != null) {
            int index = 0;
            for (Item candidate : allItems) {
                String source = candidate.getSource();
                if (source == null || source.length() == 0) {
                    firstEmptyIndex = index;
                    break;
                }
                index++;
            }
        }
        if (firstEmptyIndex != -1) {
            targetIndex = firstEmptyIndex;
        }
        List<Item> targetItems = getItemList();
        Item target;
        String targetSource;
        if (targetItems != null && (target = CollectionsKt.getOrNull(targetItems, targetIndex)) != null) {
            targetSource = target.getSource();
        } else {
            targetSource = null;
        }
        if (targetSource == null || targetSource.length() == 0) {
            setCurrentSelectIndex(targetIndex);
            RecyclerScroller.scrollToPosition(this.recyclerView, this.currentSelectIndex);
        }
        updateTipText(this.tipsView);
        updateGoNextState();
    }

    /**
     * Uses the first message that applies: the same-source tip whenever any slot has a group
     * color, the full tip when every slot has a source, the current slot's own tip if it is
     * non-empty, then a one-photo or at-least-one tip chosen by maxCount. Does nothing while
     * itemList is null, and reads slotNames at currentSelectIndex, so that index must lie within
     * slotNames.
     */
    public final void updateTipText(TextView view) {
        List<Item> items = this.getItemList();
        if (items == null) {
            return;
        }
        String tip;
        if (this.adapter != null && !this.adapter.colorCache.isEmpty()) {
            tip = this.getContext().getString(R.string.capa_template_choose_same_source_tip);
        } else if (this.getCurrentSelectCount() == items.size()) {
            tip = this.getContext().getString(R.string.capa_select_full);
        } else {
            boolean hasSlotTip = false;
            if (this.slotNames != null) {
                String slotTip = this.slotNames.get(this.currentSelectIndex);
                if (slotTip != null && slotTip.length() > 0) {
                    hasSlotTip = true;
                }
            }
            if (hasSlotTip) {
                tip = this.slotNames != null ? this.slotNames.get(this.currentSelectIndex) : null;
            } else if (this.getMaxCount() == 1) {
                tip = this.getContext().getString(R.string.capa_select_one_photo);
            } else {
                tip = this.getContext().getString(R.string.capa_select_one_photo_at_least);
            }
        }
        view.setText(tip);
    }

    /**
     * Counts slots whose source is non-empty; this count drives both the full-tip check and the
     * next button.
     */
    public final int getCurrentSelectCount() {
        List<Item> items = this.getItemList();
        int count = 0;
        if (items != null) {
            for (Item item : items) {
                if (item.getSource().length() > 0) {
                    count++;
                }
            }
        }
        return count;
    }

    @Override
    public void setOnItemInteractListener(ImageSource.ItemInteractListener listener) {
        setMListener(listener);
    }

    /**
     * Built fresh on each call from the current config's trackId and trackSource, with the
     * short-note type.
     */
    public Track getCustomTrack() {
        return TrackerHelper.buildTrack(TrackModel.NoteType.short_note,
                this.getConfig().trackId,
                this.getConfig().trackSource);
    }

    @Override
    public int getRecyclerViewBottomPadding() {
        // Fixed value that depends on neither the config nor the slot count.
        return 200;
    }

    /** Fills every slot listed in {@code slotIds} with a copy of {@code item}. */
    public final void copySameSourceItems(Item item, List<String> slotIds) {
        // For each id, the first slot with that uniqueId is the origin, and its index is looked up
        // again; because the origin was found, the index used is never -1, and ids with no slot
        // are skipped. The copy keeps the origin's slot id, the listener receives the copy and the
        // replaced origin, and only that row is redrawn.
        for (String slotId : slotIds) {
            List<Item> items = this.getItemList();
            if (items != null) {
                Item origin = null;
                for (Item candidate : items) {
                    if (Intrinsics.areEqual(candidate.uniqueId, slotId)) {
                        origin = candidate;
                        break;
                    }
                }

                if (origin != null) {
                    int index = 0;
                    boolean found = false;
                    for (Item candidate : items) {
                        if (Intrinsics.areEqual(candidate.uniqueId, slotId)) {
                            found = true;
                            break;
                        }
                        index++;
                    }
                    if (!found) {
                        index = -1;
                    }
                    Item copied = item.copy();
                    copied.uniqueId = origin.uniqueId;
                    items.set(index, copied);
                    Logger.debug("SlotImageBottomGoNextView", "copyItem: " + copied + "  origin item info: " + origin);

                    ImageSource.ItemInteractListener listener = this.getMListener();
                    if (listener != null) {
                        listener.onItemCopied(copied, origin);
                    }
                    if (this.adapter != null) {
                        this.adapter.notifyItemChanged(index);
                    }
                }
            }
        }
    }

    /**
     * Accepts any selection list without looking at it.
     */
    @Override
    public final boolean checkSelection(LinkedList<Item> items) {
        return true;
    }

    /**
     * Constant answer, independent of how many slots are filled.
     */
    @Override
    public final boolean canInteract() {
        return true;
    }

    /**
     * Constant false, even when maxCount is 1.
     */
    @Override
    public final boolean isSingleMode() {
        return false;
    }

    /**
     * Enabled once the filled slots reach minCount, so a minCount of 0 keeps the button enabled
     * with nothing picked; selected, enabled and alpha (1 or 0.4) are set together to match the
     * constructor's starting look.
     */
    public final void updateGoNextState() {
        boolean enabled;
        if (this.getCurrentSelectCount() >= this.getMinCount()) {
            enabled = true;
        } else {
            enabled = false;
        }

        TextView nextBtn = this.getGoNextBtn();
        if (nextBtn != null) {
            nextBtn.setSelected(enabled);
        }

        nextBtn = this.getGoNextBtn();
        if (nextBtn != null) {
            nextBtn.setEnabled(enabled);
        }

        nextBtn = this.getGoNextBtn();
        if (nextBtn != null) {
            float alpha;
            if (enabled) {
                alpha = 1.0F;
            } else {
                alpha = 0.4F;
            }

            nextBtn.setAlpha(alpha);
        }
    }

    /**
     * Null and empty ids are ignored and each id is stored once, so usedSources behaves like an
     * ordered set.
     */
    public final void recordUsedSource(String slotId) {
        boolean empty;
        if (slotId != null) {
            if (slotId.length() == 0) {
                empty = true;
            } else {
                empty = false;
            }

            if (!empty && !this.usedSources.contains(slotId)) {
                this.usedSources.add(slotId);
            }
        }
    }

    /**
     * Example with three slots: position 0 gets 16 dp left and 2 dp right, position 1 gets 2 dp on
     * each side, and position 2 gets 2 dp left and 16 dp right, so neighbours sit 4 dp apart; a
     * single slot gets 16 dp on both sides. The last position is judged from itemList's size,
     * which is the adapter's list after applyConfig.
     */
    public final class BottomItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
            outRect.left = position == 0 ? SlotMaterialSelectBottomView.EDGE_SPACING : SlotMaterialSelectBottomView.ITEM_SPACING;
            List<Item> items = SlotMaterialSelectBottomView.this.getItemList();
            int size = items != null ? items.size() : 0;
            outRect.right = position == size - 1 ? SlotMaterialSelectBottomView.EDGE_SPACING : SlotMaterialSelectBottomView.ITEM_SPACING;
        }
    }

}
