/*
 * Serves one RecyclerView page per album media tab and fills each page's view holder with a
 * type-filtered list of items. getItemCount and calculateAlbumTabType turn a position into a tab
 * name, either from tabState.customTabConfig or from a fixed layout, and onBindViewHolder filters
 * a source list by that name and hands it to the holder. When the remote timeline flag is on and
 * tabType is 1, the source is allItems. Otherwise the source is pendingItems, which are appended
 * to the holder's list, or dataList, which replaces it. setData swaps dataList in and rebinds
 * every page, and pendingItems is emptied at the end of each non-timeline bind.
 */
package com.dorbevo.sigma.album.select.ui.tab;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import bc.ItemState;

import com.dorbevo.sigma.album.api.data.Item;
import com.dorbevo.sigma.album.select.ui.item.CaptureItem;
import com.dorbevo.sigma.album.select.ui.item.MaterialItem;
import com.dorbevo.sigma.album.select.ui.recyclerview.MaterialLoadMoreRecyclerView;
import com.dorbevo.sigma.album.select.ui.recyclerview.MaterialSelectBaseAdapter;
import com.dorbevo.sigma.camvault.R;

import gd.ItemCallbacks;

import hd.ItemCallback;
import hd.LoadCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import jd.ItemInfo;
import jd.SelectionListener;
import jd.TypedItem;

import kd.TimelineEnabledType;

import kz.Logger;

import nv.ListHelper;

import o3.TitleFactory;

import rn.RemoteConfig;

import tc.LivePhoto;
import tc.LivePhotoScanner;

import u6.ItemHandlers;

/**
 * Adapter for managing multiple material tabs in the main album form.
 * Handles data loading, type filtering, and holder lifecycle.
 */
public final class MaterialFormTabAdapter extends RecyclerView.Adapter<MaterialFormTabViewHolder> {
    /**
     * Handed unchanged, together with adapters, to every view holder built in onCreateViewHolder.
     */
    public final List<SelectionListener> itemCallbacks;
    public final ArrayList<MaterialSelectBaseAdapter> adapters;
    public final MaterialLoadMoreRecyclerView.LoadMoreListener loadMoreListener;
    public LoadCallback loadCallback;
    /**
     * When true, a CaptureItem is put at index 0 of the photo tab on a full bind, but never on an
     * append.
     */
    public boolean showCapture;
    /**
     * A non-null customTabConfig here decides the tab count, the position-to-tab mapping and the
     * extra filtering of the "all" tab.
     */
    public ItemInfo tabState;
    public ItemCallback host;
    public ItemState provider;
    /**
     * Fallback tab name, and the value compared with "all" to pick the tab count and to decide
     * whether holders get their tab type updated.
     */
    public String mediaType;
    public ItemCallbacks selectionState;
    /**
     * Adds a fourth page, live_photo at position 3, when the fixed layout with several tabs is in
     * use.
     */
    public final boolean extraTabEnabled;
    public e40.a_2<s30.m> onRefresh = null;
    /**
     * Can be null, in which case no listener is added to the pages' lists.
     */
    public final RecyclerView.OnScrollListener scrollListener;
    @Nullable
    public LivePhotoScanner livePhotoSource = null;
    /**
     * Source for the timeline branch only. Being copy-on-write, the streams and loops in
     * onBindViewHolder iterate a snapshot taken when they start.
     */
    public final CopyOnWriteArrayList<TypedItem> allItems = new CopyOnWriteArrayList<>();
    /**
     * Held by reference and replaced as a whole by setData. Used by non-timeline binds while
     * pendingItems is empty.
     */
    public ArrayList<TypedItem> dataList = new ArrayList<>();
    /**
     * A non-empty list puts the next non-timeline bind into append mode, and every non-timeline
     * bind empties it at the end.
     */
    public ArrayList<TypedItem> pendingItems = new ArrayList<>();
    /**
     * Gates the live_photo branch in onBindViewHolder, and setData overwrites it.
     */
    public boolean hasMore = true;
    public boolean dataLoading;

    /**
     * Filled only by the timeline branch and keyed by position, so a second bind of a position
     * replaces the stored holder.
     */
    public ConcurrentHashMap<Integer, MaterialFormTabViewHolder> holders = new ConcurrentHashMap<>();

    /**
     * Only the value 1, together with the remote flag, enables the timeline branch. setData forces
     * it to 2, and it is passed through to holder.setData.
     */
    public int tabType = 2;
    
    /**
     * At position 0 of the fixed layout, an empty name yields mediaType and any other name yields
     * "all".
     */
    public String pageTabName = "";

    /**
     * Weak reference, so a holder created after the host is collected receives null instead.
     */
    public WeakReference<ItemCallback> hostRef;
    public TitleFactory refHandler;

    public MaterialFormTabAdapter(ArrayList<MaterialSelectBaseAdapter> adapters, List<SelectionListener> itemCallbacks,
                                  MaterialLoadMoreRecyclerView.LoadMoreListener loadMoreListener, LoadCallback loadCallback,
                                  boolean showCapture, ItemInfo tabState, ItemCallback tabViewType,
                                  ItemState provider, String mediaType, ItemCallbacks selectionState, boolean extraTabEnabled,
                                  RecyclerView.OnScrollListener scrollListener) {
        this.adapters = adapters;
        this.itemCallbacks = itemCallbacks;
        this.loadMoreListener = loadMoreListener;
        this.loadCallback = loadCallback;
        this.showCapture = showCapture;
        this.tabState = tabState;
        this.host = tabViewType;
        this.provider = provider;
        this.mediaType = mediaType;
        this.selectionState = selectionState;
        this.extraTabEnabled = extraTabEnabled;
        this.scrollListener = scrollListener;
        // Built once per adapter around a weak reference to it, and the same instance is given to
        // every holder.
        refHandler = new TitleFactory(new WeakReference(this), 8);
        // Wraps the host value present at construction, so assigning the public host field later
        // does not change what new holders receive.
        hostRef = new WeakReference(this.host);
    }

    @NonNull
    @Override
    public MaterialFormTabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches holder views itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.capa_material_form_tab_holder, parent, false);
        // Added only when a holder is created, so a recycled holder does not get the listener a
        // second time.
        if (scrollListener != null) {
            ((MaterialLoadMoreRecyclerView) view.findViewById(R.id.mediaRv)).addOnScrollListener(scrollListener);
        }
        return new MaterialFormTabViewHolder(
                view, adapters, itemCallbacks,
                (hostRef != null ? hostRef.get() : null),
                provider,
                loadMoreListener,
                loadCallback,
                tabState,
                selectionState,
                refHandler
        );
    }

    @Override
    public int getItemCount() {
        // With a custom config, the page count is the size of tabTypes, or 0 when tabTypes is
        // null. For example, tabTypes [0,1,2] gives 3 pages.
        if (tabState.customTabConfig != null) {
            return (tabState.customTabConfig != null && tabState.customTabConfig.tabTypes != null)
                    ? tabState.customTabConfig.tabTypes.size() : 0;
        }
        // Without a config, a passing m7.a_2.e check on mediaType and "all" gives the fixed pages
        // all, video and photo, plus live_photo when extraTabEnabled is true (3 or 4 pages).
        // Otherwise there is a single page.
        return m7.a_2.e(mediaType, "all")
                ? extraTabEnabled ? 4 : 3
                : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView only reuses a holder for the same
        // tab position.
        return position;
    }

    // Maps a tab position to its album tab type, using the custom tab config when present.
    public final String calculateAlbumTabType(int position) {
        if (tabState.customTabConfig != null) {
            if (tabState.customTabConfig != null && tabState.customTabConfig.tabTypes != null) {
                Integer tabTypeValue = (Integer) t30.v.S0(tabState.customTabConfig.tabTypes, position);
                // A null result for this position falls through to returning mediaType.
                if (tabTypeValue != null) {
                    int typeValue = tabTypeValue;
                    // Values 1, 2 and 3 map to photo, video and live_photo, while 0 and any other
                    // value map to "all". For example, tabTypes [0,3] at position 1 gives
                    // "live_photo".
                    if (typeValue != 0) {
                        if (typeValue == 1) {
                            return "photo";
                        } else if (typeValue == 2) {
                            return "video";
                        } else if (typeValue == 3) {
                            return "live_photo";
                        }
                    }
                    return "all";
                }
            }
            // Reached when tabTypes is null or no value is found for the position.
            return mediaType;
        }

        // Fixed layout. For example, with pageTabName "" and mediaType "photo", position 0 gives
        // "photo" and position 1 gives "video".
        switch (position) {
            case 1:
                return "video";
            case 2:
                return "photo";
            case 3:
                return "live_photo";
            default:
                return pageTabName.length() == 0
                        ? mediaType
                        : "all";
        }
    }

    public final boolean matchesCustomTabs(Item item) {
        // Without a custom config, every item passes.
        if (tabState.customTabConfig == null) return true;

        // The flags are checked in order, so an item with both isImage and isVideo set follows the
        // image rule. Images need code 2, videos need code 3 and anything else needs code 1 in
        // tabTypes, and a null tabTypes rejects everything.
        if (item.isImage) {
            return (tabState.customTabConfig.tabTypes != null && tabState.customTabConfig.tabTypes.contains(2)) ? true : false;
        } else if (item.isVideo) {
            return (tabState.customTabConfig.tabTypes != null && tabState.customTabConfig.tabTypes.contains(3)) ? true : false;
        } else {
            return (tabState.customTabConfig.tabTypes != null && tabState.customTabConfig.tabTypes.contains(1)) ? true : false;
        }
    }

    // Bit 0 of mask selects the default value (true) for hasMore.
    public static void setData(MaterialFormTabAdapter adapter, boolean hasMore, ArrayList list, int mask) {
        // When bit 0 is set, the caller's hasMore is ignored and true is used. Mask 1 gives true,
        // and mask 0 keeps the passed value.
        if ((mask & 1) != 0) {
            hasMore = true;
        }

        String msg = "setData called, size=" + list.size() + "， pageType is 2";
        Logger.debug("MaterialFormTabAdapter", msg);
        adapter.hasMore = hasMore;
        // Forcing 2 sends every bind that follows into the non-timeline branch.
        adapter.tabType  = 2;
        // Emptying the pending page first makes the rebinds below replace each holder's list with
        // the new data instead of appending to it.
        adapter.pendingItems.clear();
        // The caller's list is stored, not copied, so later changes to it show up on the next
        // bind.
        adapter.dataList = list;
        // Rebinds every page, and each one filters the new dataList for its own tab.
        adapter.notifyDataSetChanged();
        adapter.dataLoading = false;
    }

    @Override
    public void onBindViewHolder(@NonNull MaterialFormTabViewHolder holder, int position) {
        String message = "onBindViewHolder called, position is "
                + position + ", mediaType is " + mediaType + "， holder is " + holder.hashCode();
        Logger.info("MaterialFormTabAdapter", message);

        // Read on every bind, with false as the default when the key is absent.
        boolean enable = RemoteConfig.provider
                .getValue("android_enable_album_timeline",
                        (new TimelineEnabledType()).getType(), false);

        if (enable && tabType == 1) {
            String albumTabType = calculateAlbumTabType(position);
            String tabTypeLog = "albumTabType from calculate position is "
                    + albumTabType + ", pageTabName is " + pageTabName;
            Logger.debug("MaterialFormTabAdapter", tabTypeLog);

            // Only allItems is consulted here, and dataList and pendingItems are ignored and left
            // untouched.
            CopyOnWriteArrayList<TypedItem> originLis = allItems;
            String tagVal = albumTabType;
            String filterMsg = "filterDataList: type=" + tagVal + ", originLis size is " + originLis.size();
            Logger.debug("MaterialFormTabAdapter", filterMsg);
            ArrayList<TypedItem> aList = new ArrayList<>();
            
            switch (tagVal) {
                case "all":
                    // With a custom config, only entries that are Item instances and pass
                    // matchesCustomTabs are kept. Without a config, every entry is copied,
                    // including non-Item ones.
                    if (tabState.customTabConfig != null) {
                        Iterable<TypedItem> iterable = (Iterable<TypedItem>) originLis;
                        Collection<TypedItem> destination = new ArrayList();
                        for (TypedItem bitem : iterable) {
                            TypedItem bitem2 = bitem;
                            boolean matched = false;
                            Item item = (bitem2 instanceof Item) ? (Item) bitem2 : null;
                            if (item != null) {
                                matched = matchesCustomTabs(item);
                            }
                            if (matched) {
                                destination.add(bitem);
                            }
                        }
                        List list = (List) destination;
                        aList.addAll(list);
                    } else {
                        aList.addAll(originLis);
                    }
                    break;
                case "photo":
                    // In this branch the capture tile is always prepended when showCapture is set,
                    // before the filtered photos.
                    if (showCapture) {
                        aList.add(0, new CaptureItem());
                    }
                    // Each entry is cast to Item, so every entry of the source must be an Item or
                    // the stream throws ClassCastException.
                    aList.addAll(originLis
                            .stream()
                            .filter(item -> ((Item) item).isImageMime)
                            .collect(Collectors.toList()));
                    break;
                case "video":
                    // Replaces aList with a new list collected from the stream, with the same cast
                    // requirement on every entry.
                    aList = originLis
                            .stream()
                            .filter(item -> ((Item) item).isImage)
                            .collect(Collectors.toCollection(ArrayList::new));
                    break;
                case "live_photo":
                    aList = originLis
                            .stream()
                            .filter(item -> ((Item) item).isVideo)
                            .collect(Collectors.toCollection(ArrayList::new));
                    break;
                default:
                    aList.addAll(originLis);
                    break;
            }
            
            String endMsg = "filterDataList end: result list.size=" + aList.size();
            Logger.debug("MaterialFormTabAdapter", endMsg);

            String msg2 = "holder.setData called, size is " + aList.size() +
                    "， datalist hascode is " + aList.hashCode();
            Logger.debug("MaterialFormTabAdapter", msg2);
            // Passes the whole filtered list, which replaces the holder's content.
            holder.setData(true, aList, tabType, albumTabType);

            // Recorded after the data is set, and the tab name is pushed to the holder last.
            holders.put(position, holder);
            holder.updateTabType(albumTabType);
        } else {
            // A non-empty pending page means this bind appends to the holder instead of replacing
            // its list.
            boolean tag2 = pendingItems.size() > 0;

            String albumTabType = calculateAlbumTabType(position);
            // The scanner path is considered only for the live_photo tab while hasMore is true.
            if (hasMore && m7.a_2.e(albumTabType, "live_photo")) {
                Collection<LivePhoto> livePhotos;
                // When the scanner has items, dataList and pendingItems are not read, although
                // pendingItems is still emptied at the end of the bind.
                boolean hasAllItems = livePhotoSource != null
                        && (livePhotos = livePhotoSource.getLivePhotos()) != null
                        && (livePhotos.isEmpty() ? false : true);
                if (hasAllItems) {
                    ArrayList<TypedItem> localLivePhotos = new ArrayList<>();

                    Collection<LivePhoto> livePhotos2;
                    boolean hasAllItems2 = livePhotoSource != null
                            && (livePhotos2 = livePhotoSource.getLivePhotos()) != null
                            && (livePhotos2.isEmpty() ? false : true);
                    if (hasAllItems2) {

                        Iterable<LivePhoto> livePhotoItems = livePhotoSource != null ? livePhotoSource.getLivePhotos() : null;
                        Iterator<LivePhoto> iterator = livePhotoItems.iterator();
                        while (iterator.hasNext()) {
                            LivePhoto repo = iterator.next();
                            // Each scanned entry is copied field by field into a new MaterialItem
                            // marked as video.
                            MaterialItem item = new MaterialItem();
                            item.id = repo.id;
                            item.setPath(repo.path);
                            item.fileSize = repo.fileSize;
                            item.width = repo.width;
                            item.height = repo.height;
                            item.dateTaken = repo.dateTaken;
                            item.orientation = repo.orientation;
                            item.isVideo = true;
                            localLivePhotos.add(item);
                        }
                    }

                    // Replaces the holder's list with the scanned items, with no capture tile.
                    holder.setData(true, localLivePhotos, tabType, albumTabType);
                } else {
                    // The pending page takes precedence over dataList as the filter source.
                    ArrayList<TypedItem> aList;
                    if (tag2) {
                        aList = pendingItems;
                    } else {
                        aList = dataList;
                    }
                    ArrayList<TypedItem> originLis = aList;
                    String filterMsg = "filterDataList: type=" + albumTabType + ", originLis size is " + originLis.size();
                    Logger.debug("MaterialFormTabAdapter", filterMsg);
                    ArrayList<TypedItem> aList3 = new ArrayList<>();
                    switch (albumTabType) {
                        case "all":
                            if (tabState.customTabConfig != null) {
                                Iterable<TypedItem> iterable = (Iterable<TypedItem>) originLis;
                                Collection<TypedItem> destination = new ArrayList();
                                for (TypedItem bitem : iterable) {
                                    TypedItem bitem2 = bitem;
                                    boolean matched = false;
                                    Item item = (bitem2 instanceof Item) ? (Item) bitem2 : null;
                                    if (item != null) {
                                        matched = matchesCustomTabs(item);
                                    }
                                    if (matched) {
                                        destination.add(bitem);
                                    }
                                }
                                List list = (List) destination;
                                aList3.addAll(list);
                            } else {
                                aList3.addAll(originLis);
                            }
                            break;
                        case "photo":
                            // In append mode no capture tile is added, so appending never inserts
                            // a second tile in the middle of the list.
                            if (tag2) {
                                aList3 = originLis
                                        .stream()
                                        .filter(item -> ((Item) item).isImageMime)
                                        .collect(Collectors.toCollection(ArrayList::new));
                            } else {
                                if (showCapture) {
                                    aList3.add(0, new CaptureItem());
                                }
                                aList3.addAll(originLis
                                        .stream()
                                        .filter(item -> ((Item) item).isImageMime)
                                        .collect(Collectors.toList()));
                            }
                            break;
                        case "video":
                            aList3 = originLis
                                    .stream()
                                    .filter(item -> ((Item) item).isImage)
                                    .collect(Collectors.toCollection(ArrayList::new));
                            break;
                        case "live_photo":
                            aList3 = originLis
                                    .stream()
                                    .filter(item -> ((Item) item).isVideo)
                                    .collect(Collectors.toCollection(ArrayList::new));
                            break;
                        default:
                            aList3.addAll(originLis);
                            break;
                    }
                    com.facebook.react.shell.a_2.b("filterDataList end: result list.size=", aList3.size(),
                            "MaterialFormTabAdapter");
                    // Appends to the end of the holder's adapter. For example, with 40 items shown
                    // and a page filtered down to 15, the range notified is (40, 15).
                    if (tag2) {
                        Logger.info("MaterialFormTabViewHolder", "addData called, length is " + aList3.size());

                        // Append the pending page to the holder's adapter without resetting it.
                        MaterialSelectBaseAdapter adapter = holder.getMediaAdapter();
                        // An empty filtered page inserts and notifies nothing, but the holder's
                        // listener and onDataAdded still run.
                        if (!aList3.isEmpty()) {
                            int size = adapter.items.size();
                            adapter.items.addAll(aList3);
                            adapter.notifyItemRangeInserted(size, aList3.size());
                        }

                        ListHelper.apply(aList3, ItemHandlers.DEFAULT);

                        // Called only when the holder has a listener set.
                        LoadCallback listener = holder.listener;
                        if (listener != null) {
                            listener.onDataLoaded();
                        }

                        holder.onDataAdded();
                    } else {
                        // A full bind replaces the holder's list with the filtered dataList.
                        holder.setData(true, aList3, this.tabType, albumTabType);
                    }
                }
            } else {
                // Reached for tabs other than live_photo, or for any tab once hasMore is false. It
                // follows the same append or replace rules as above.
                ArrayList<TypedItem> aList2;
                if (tag2) {
                    aList2 = pendingItems;
                } else {
                    aList2 = dataList;
                }
                ArrayList<TypedItem> originLis = aList2;
                String filterMsg = "filterDataList: type=" + albumTabType + ", originLis size is " + originLis.size();
                Logger.debug("MaterialFormTabAdapter", filterMsg);
                ArrayList<TypedItem> aList3 = new ArrayList<>();
                switch (albumTabType) {
                    case "all":
                        if (tabState.customTabConfig != null) {
                            Iterable<TypedItem> iterable = (Iterable<TypedItem>) originLis;
                            Collection<TypedItem> destination = new ArrayList();
                            for (TypedItem bitem : iterable) {
                                TypedItem bitem2 = bitem;
                                boolean matched = false;
                                Item item = (bitem2 instanceof Item) ? (Item) bitem2 : null;
                                if (item != null) {
                                    matched = matchesCustomTabs(item);
                                }
                                if (matched) {
                                    destination.add(bitem);
                                }
                            }
                            List list = (List) destination;
                            aList3.addAll(list);
                        } else {
                            aList3.addAll(originLis);
                        }
                        break;
                    case "photo":
                        // Append mode skips the capture tile, just as in the live_photo fallback
                        // above.
                        if (tag2) {
                            aList3 = originLis
                                    .stream()
                                    .filter(item -> ((Item) item).isImageMime)
                                    .collect(Collectors.toCollection(ArrayList::new));
                        } else {
                            if (showCapture) {
                                aList3.add(0, new CaptureItem());
                            }
                            aList3.addAll(originLis
                                    .stream()
                                    .filter(item -> ((Item) item).isImageMime)
                                    .collect(Collectors.toList()));
                        }
                        break;
                    case "video":
                        aList3 = originLis
                                .stream()
                                .filter(item -> ((Item) item).isImage)
                                .collect(Collectors.toCollection(ArrayList::new));
                        break;
                    case "live_photo":
                        aList3 = originLis
                                .stream()
                                .filter(item -> ((Item) item).isVideo)
                                .collect(Collectors.toCollection(ArrayList::new));
                        break;
                    default:
                        aList3.addAll(originLis);
                        break;
                }
                com.facebook.react.shell.a_2.b("filterDataList end: result list.size=", aList3.size(),
                        "MaterialFormTabAdapter");
                // Same append path. For example, 10 items already shown plus 5 matching items
                // notifies the range (10, 5).
                if (tag2) {
                    Logger.info("MaterialFormTabViewHolder", "addData called, length is " + aList3.size());

                    // Append the pending page to the holder's adapter without resetting it.
                    MaterialSelectBaseAdapter adapter = holder.getMediaAdapter();
                    // An empty result skips the insert, but the callbacks below still fire.
                    if (!aList3.isEmpty()) {
                        int size = adapter.items.size();
                        adapter.items.addAll(aList3);
                        adapter.notifyItemRangeInserted(size, aList3.size());
                    }

                    ListHelper.apply(aList3, ItemHandlers.DEFAULT);

                    LoadCallback listener = holder.listener;
                    if (listener != null) {
                        listener.onDataLoaded();
                    }

                    holder.onDataAdded();
                } else {
                    // A full bind replaces the holder's list with the filtered dataList.
                    holder.setData(true, aList3, this.tabType, albumTabType);
                }
            }

            // Holders receive the tab name only in the multi-tab case, and a single-tab page keeps
            // its earlier value.
            if (m7.a_2.e(mediaType, "all")) {
                holder.updateTabType(albumTabType);
            }

            // Cleared after every non-timeline bind, so only the first page bound after a pending
            // page arrives appends it. Later binds of other pages read dataList instead.
            pendingItems.clear();
        }
    }
}
