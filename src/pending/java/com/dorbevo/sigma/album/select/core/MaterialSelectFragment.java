/*
 * Runs a media picker screen. onCreate reads the page config and builds the album repository.
 * onActivityCreated binds the views, bottom bar, type tabs and pager, then checks read permission,
 * which leads to loadAlbums; loadMediaPage and onLoadMore fetch media in pages. Every query
 * subscription is tied to the ON_DESTROY scope and added to disposables. Item callbacks from the
 * adapters arrive in ItemActionHandler, which updates the shared selection state, the bottom bar,
 * the adapters and the result callback, and opens the preview or clip screen. The preview gets its
 * data through the static PreviewDataHolder, not the intent.
 */
package com.dorbevo.sigma.album.select.core;

import com.dorbevo.sigma.camvault.R;
import app.clip.ClipResultListener;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.camera.core.k0;
import androidx.camera.core.y;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import b2.LivePhotoSupport;

import bc.AlbumChangeEvent;
import bc.CaptureEvent;
import bc.ItemState;

import by.IdleTask;
import by.IdleTasks;

import cc.BottomBar;
import cc.CaptureHelper;
import cc.ConfigService;
import cc.DependConfig;
import cc.Interceptor;
import cc.MaterialDelegate;
import cc.SelectionHook;

import com.dorbevo.sigma.album.api.clip.ClipActivity;
import com.dorbevo.sigma.album.api.data.Album;
import com.dorbevo.sigma.album.api.data.CustomTabConfig;
import com.dorbevo.sigma.album.api.data.DisableItemConfig;
import com.dorbevo.sigma.album.api.data.DisableItemListConfig;
import com.dorbevo.sigma.album.api.data.FileCompat;
import com.dorbevo.sigma.album.api.data.Item;
import com.dorbevo.sigma.album.api.data.LivePhotoConfig;
import com.dorbevo.sigma.album.api.data.MaterialSelectPageCfg;
import com.dorbevo.sigma.album.dataloader.bean.AlbumBean;
import com.dorbevo.sigma.album.preview.view.CoordinateInfo;
import com.dorbevo.sigma.album.preview.view.MaterialPreviewActivity;
import com.dorbevo.sigma.album.preview.view.Options;
import com.dorbevo.sigma.album.select.ui.recyclerview.BaseViewHolder;
import com.dorbevo.sigma.album.select.ui.recyclerview.MaterialLoadMoreRecyclerView;
import com.dorbevo.sigma.album.select.ui.recyclerview.MaterialSelectBaseAdapter;
import com.dorbevo.sigma.album.select.ui.tab.MaterialFormTabAdapter;
import com.dorbevo.sigma.album.select.ui.tab.MaterialFormTabViewHolder;
import com.dorbevo.sigma.album.select.widget.AlbumGuideTip;
import com.dorbevo.sigma.album.select.widget.AlbumPopLayout;
import com.dorbevo.sigma.album.select.widget.RoundFrameLayout;
import com.uber.autodispose.e_2;
import com.lorvodex.spi.service.ServiceLoaderKtKt;
import com.lorvodex.utils.XYUtilsCenter;
import com.lorvodex.utils.core.ScreenUtils;
import com.lorvodex.widgets.XYTabLayout;
import com.lorvodex.xhstheme.arch.BaseFragment;

import cy.WorkSchedulers;

import dc.SelectionChangedEvent;

import dd.AlbumPopListener;
import dd.BackClickListener;
import dd.BottomBarInteractListener;
import dd.ErrorLogConsumer;
import dd.FragmentEventHandler;
import dd.MediaPageLoadedHandler;
import dd.PageConfigCallback;
import dd.TabSelectedListener;

import app.fragment.ValueParser;
import e.LoopTask;
import e.ViewPostTask;

import fc.CompleteCallback;

import gd.ItemCallbacks;

import hd.InteractListener;
import hd.ItemCallback;

import id.AlbumListAdapter;

import ui.listing.TypeProvider;

import k5.AllMediaCallable;

import kc.CountLimit;

import kz.Logger;

import m3.Tracker;

import m7.ObjectUtils;

import md.Validator;

import my.ViewExtensions;

import nc.AlbumListCallable;
import nc.AlbumRepository;
import nc.ConsumerAdapter;
import nc.DismissTask;
import nc.NextWrapper;
import nc.PageMediaCallable;
import nc.QueryConfig;
import nc.SuccessWrapper;


import nv.MediaItems;

import androidx.activity.SwitchLambda;

import media.AlbumQueryType;

import py.EventBus;

import qy.PermissionChecker;

import rb.AlbumEventHandler;

import scope.ScopeProviders;

import t30.v;
import t30.x_2;

import u6.AlbumEventErrorHandler;
import u6.AlbumsErrorHandler;

import unnamed.LogHelper;

import w4.AlbumsLoadedHandler;

import xc.PreviewDataHolder;

import zb.FragmentExtension;
import zb.PickerListener;
import zb.ResultCallback;

import zc.ExitLocationProvider;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Acts as the load-more listener for the media list, where onLoadMore fetches the next page, and
 * as the clip result listener once onCheckStateChange registers it with ClipActivity.
 */
public class MaterialSelectFragment extends BaseFragment implements MaterialLoadMoreRecyclerView.OnLoadMoreListener, ClipResultListener {
    public static final Companion Companion = new Companion();
    /**
     * Gap between grid columns: onActivityCreated takes two gaps off the screen width and splits
     * the rest into three item widths.
     */
    public static final int GAP_PX = (int) com.facebook.react.modules.core.b_2.a(1, 3);
    // Top margin of the data container when the type tabs are hidden
    public static final int NO_TAB_TOP_MARGIN = (int) com.facebook.react.modules.core.b_2.a(1, 44);
    // Top margin of the data container when the type tabs are shown
    public static final int TAB_TOP_MARGIN = ((int) com.facebook.react.modules.core.b_2.a(1, 44)) + ((int) com.facebook.react.modules.core.b_2.a(1, 45));
    /**
     * Copied from pageConfig in loadArguments and handed to the preview through PreviewDataHolder.
     */
    public int selectMode;
    public AlbumRepository albumRepo;
    public QueryConfig queryConfig;
    /**
     * Guard against overlapping media queries. loadMediaPage sets it when a query starts and
     * clears it only for a page-0 request, and onLoadMore will not page while it is set.
     */
    public boolean loadingMedia;
    /**
     * Set by loadAlbums only while the fragment is attached and its activity is alive. onLoadMore
     * does nothing until it is true.
     */
    public boolean albumsLoaded;
    /**
     * Checked before the permission request task is queued, so a true value stops any further
     * request.
     */
    public boolean permissionRequested;
    /**
     * Index of the page last requested, set before its query runs. onLoadMore asks for this plus
     * one.
     */
    public int albumPageIndex;
    public View rootView;
    public Album currentAlbum;
    /**
     * True from the start of a hide slide until it ends. The show paths treat it as a reason to
     * slide the bar back in, even though the container still counts as shown.
     */
    public boolean animating;
    public boolean supportsGif;
    public boolean previewEnabled;
    public boolean captureEnabled;
    public boolean albumSwitchEnabled;
    public MaterialDelegate delegate;
    public PickerListener pickerListener;
    public Interceptor interceptor;
    public ResultCallback selectionListener;
    /**
     * When true, onResume checks the media permission again, which can trigger loadAlbums.
     */
    public boolean recheckPermissionOnResume;
    public ConfigService configService;
    public BottomBar bottomBar;
    public AlbumGuideTip guideTip;
    public TextView permissionTipView;
    public AlbumPopLayout albumPopLayout;
    public ViewPager2 mediaPager;
    public LinearLayout noVideoLayout;
    /**
     * Copied from pageConfig. It selects the clip bottom bar in onActivityCreated and makes each
     * check-state change open ClipActivity.
     */
    public boolean clipEnabled;
    public XYTabLayout tabLayout;
    /**
     * Sent to the clip screen. A value of 4 also turns off auto finish, and values 2, 3 and 4 keep
     * the host activity open after the clip screen starts.
     */
    public int cropShapeType;
    public FrameLayout dataContainer;
    public RoundFrameLayout bottomGoNextContainer;
    public boolean enablePhotoFilter;
    public String watermarkUri;
    public CaptureHelper captureHelper;
    public LinearLayout permissionTipLayout;
    /**
     * Copied from pageConfig and pushed into selection together with maxSelectCount by
     * loadArguments.
     */
    public int selectLimit;
    public TextView requestPermissionButton;
    /**
     * Passed into the query config in onCreate. onLoadMore does not page albums whose count is at
     * most this value.
     */
    public int pageSize = 200;
    /**
     * Handed to MaterialPreviewActivity only as a weak reference once the preview starts, so the
     * preview does not keep it alive.
     */
    public final ItemCallbacks mediaCache = new ItemCallbacks(0, 1, null);
    /**
     * Every adapter here gets selection and refresh notifications from ItemActionHandler and
     * onResume. onDestroy releases each adapter's references and holders, then empties the list.
     */
    public final ArrayList<MaterialSelectBaseAdapter> adapters = new ArrayList<>();
    /**
     * "all" shows the type tabs and sets currentMediaType to "all". Any other value hides the
     * tabs. onCreate also maps it to the repository's type index.
     */
    public String initialMediaType = "all";
    /**
     * Chooses which list jumpToPreviewPage shows. "video", "photo" and "live_photo" pick their own
     * lists, and anything else, the empty default included, means the filtered "all" list.
     */
    public String currentMediaType = "";
    public int maxSelectCount = 18;
    public float cropWidth = 100.0F;
    public float cropHeight = 100.0F;
    public float watermarkOpacity = 1.0F;
    /**
     * Becomes null when the page config has no disable list. jumpToPreviewPage then leaves the
     * holder's disabled list as it was.
     */
    public ArrayList<Item> disabledItems = new ArrayList<>();
    /**
     * Selection state shared with the preview: PreviewDataHolder.selection is set to this same
     * instance, not a copy.
     */
    public ItemState selection;
    public final LinkedList pendingItems;
    /**
     * Created on first access, which is when onActivityCreated hands it to the album pop layout.
     */
    public final kotlin.Lazy<AlbumListAdapter> albumAdapter;
    public String albumSource;
    public String capaAlbumSource;
    public MaterialSelectPageCfg pageConfig;
    public String layoutStyle;
    /**
     * Receives lifecycle calls from onCreate, onCreateView, onPause, onResume, onDestroyView and
     * onDestroy. A bottom bar that is a FragmentExtension is added in onActivityCreated, and
     * onDestroy clears the list.
     */
    public ArrayList extensions;
    /**
     * Key used in onCreate to look up the ConfigService. Taken from pageConfig by loadArguments.
     */
    public String serviceKey;
    /**
     * Media of the open album. A page-0 request clears it. It feeds the tab adapter, and
     * jumpToPreviewPage filters it for the "all" preview.
     */
    public ArrayList<TypeProvider> allItems;
    public ArrayList<Item> videoItems;
    public ArrayList<Item> photoItems;
    public ArrayList<Item> livePhotoItems;
    public ItemActionHandler itemHandler;
    public NoOpInteractListener interactListener;
    /**
     * Holds the album, media and album-change subscriptions. onDestroy disposes them all.
     */
    public final z20.a_2 disposables;
    public final RecyclerView.OnScrollListener frameTrackScrollListener;
    /**
     * Built on first getTabAdapter call. Both the pager and the tab-count loop in
     * onActivityCreated use it.
     */
    private final kotlin.Lazy<MaterialFormTabAdapter> tabAdapter;

    public MaterialSelectFragment() {
        new ArrayList<>();
        selection = new ItemState();
        pendingItems = new LinkedList<>();
        // ValueParser case 8 wraps this fragment's albums in the album list adapter.
        albumAdapter = (kotlin.Lazy) kotlin.LazyKt.lazy(new ValueParser(this, 8));
        albumSource = "";
        capaAlbumSource = "";
        // Default config, kept only if the arguments carry no "page_config" parcelable when
        // loadArguments runs.
        pageConfig = new MaterialSelectPageCfg(null, null, null, 0, false, 0, 0.0F, 0.0F, false, null, 0.0F, 0, 0, null, 0,
                null, null, null, null, null, null, null, null, null, null, false, null, null, 268435455, null);
        layoutStyle = "index_style";
        extensions = new ArrayList<>();
        serviceKey = "default";
        allItems = new ArrayList<>();
        videoItems = new ArrayList<>();
        photoItems = new ArrayList<>();
        livePhotoItems = new ArrayList<>();
        itemHandler = new ItemActionHandler();
        interactListener = new NoOpInteractListener();
        disposables = new z20.a_2();
        frameTrackScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
            }
        };
        // SwitchLambda case 6 builds the tab adapter over this fragment's adapters.
        tabAdapter = (kotlin.Lazy) kotlin.LazyKt.lazy(new SwitchLambda(this, 6));
    }

    /**
     * requestIfDenied, fromResume, mask and the last argument do not affect the result. A granted
     * permission loads albums; otherwise a one-time request is queued. A null context, as when the
     * fragment is detached, does nothing.
     */
    public static void checkMediaPermission$default(MaterialSelectFragment fragment, boolean requestIfDenied, boolean fromResume, int mask, Object unused) {
        Context context = fragment.getContext();
        if (context != null) {
            int sdkInt = Build.VERSION.SDK_INT;
            // On API 33 and up, full access needs both image and video read permissions. If either
            // is missing, the partial and legacy checks below still run.
            if (sdkInt >= 33) {
                PermissionChecker checker = PermissionChecker.INSTANCE;
                if (checker.isGranted(context, "android.permission.READ_MEDIA_IMAGES") && checker.isGranted(context, "android.permission.READ_MEDIA_VIDEO")) {
                    Logger.i("MaterialSelectFragment", "get full permission over 13");
                    fragment.loadAlbums();
                    return;
                }
            }
            // On API 34 and up, access limited to user-chosen media is enough to load albums.
            if (sdkInt >= 34 && ContextCompat.checkSelfPermission(context, "android.permission.READ_MEDIA_VISUAL_USER_SELECTED") == 0) {
                Logger.i("MaterialSelectFragment", "get part permission over 14");
                fragment.loadAlbums();
            } else if (ContextCompat.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE") == 0) {
                Logger.i("MaterialSelectFragment", "get full permission below 12");
                fragment.loadAlbums();
            } else {
                Logger.i("MaterialSelectFragment", "no permission");
                // Queued only when no request has been made yet, so later checks without a grant
                // just log.
                if (!fragment.permissionRequested) {
                    LoopTask requestTask = new LoopTask(fragment, 13);
                    int taskCount = IdleTasks.taskCount;
                    // The request task is deferred until the current thread's message queue has no
                    // pending work.
                    Looper.myQueue().addIdleHandler(new IdleTask(requestTask));
                }
            }
        }
    }

    /**
     * Opens the preview on the list the tapped item belongs to. That is the selection when fromTab
     * is set, and otherwise the list for the current media type. The "all" list is rebuilt from
     * allItems, and only entries that are Items survive toItemList.
     */
    public static final void jumpToPreviewPage(MaterialSelectFragment fragment, View view, Item item, boolean fromTab) {
        AbstractList list;
        if (fromTab) {
            list = fragment.selection.selectedItems;
        } else {
            String queryType = fragment.currentMediaType;
            // Compares the hash before equals, so most other strings are rejected with one int
            // compare.
            if (queryType.hashCode() == 112202875 && queryType.equals("video")) {
                list = fragment.videoItems;
            } else if (fragment.currentMediaType.hashCode() == 106642994 && fragment.currentMediaType.equals("photo")) {
                list = fragment.photoItems;
            } else if (fragment.currentMediaType.hashCode() == 1210380575 && fragment.currentMediaType.equals("live_photo")) {
                list = fragment.livePhotoItems;
            } else {
                // Path for "all" and for any unknown or empty type.
                ArrayList arrayList = new ArrayList<>();
                // With a custom tab config, only entries whose type has a tab survive. Videos need
                // type 2, live photos type 3, and other items need a non-empty path and type 1.
                // For tabTypes [1, 2], photos and videos stay while live photos and non-Item
                // entries drop out.
                if (fragment.pageConfig.customTabConfig != null) {
                    ArrayList<TypeProvider> filteredItems = fragment.allItems;
                    ArrayList destination = new ArrayList<>();
                    for (Object element : filteredItems) {
                        TypeProvider typedItem = (TypeProvider) element;
                        Item item2 = null;
                        if (typedItem instanceof Item) {
                            item2 = (Item) typedItem;
                        }
                        boolean shouldInclude;
                        if (item2 != null) {
                            CustomTabConfig tabConfig = fragment.pageConfig.customTabConfig;
                            if (tabConfig != null) {
                                if (item2.isVideo) {
                                    ArrayList<Integer> tabTypes = tabConfig.tabTypes;
                                    shouldInclude = tabTypes != null && tabTypes.contains(2);
                                } else if (item2.isLivePhoto) {
                                    ArrayList<Integer> tabTypes = tabConfig.tabTypes;
                                    shouldInclude = tabTypes != null && tabTypes.contains(3);
                                } else if (item2.getPath().length() == 0) {
                                    shouldInclude = false;
                                } else {
                                    CustomTabConfig photoTabConfig = fragment.pageConfig.customTabConfig;
                                    if (photoTabConfig == null) {
                                        shouldInclude = false;
                                    } else {
                                        ArrayList<Integer> tabTypes = photoTabConfig.tabTypes;
                                        shouldInclude = tabTypes != null && tabTypes.contains(1);
                                    }
                                }
                            } else {
                                shouldInclude = true;
                            }
                        } else {
                            shouldInclude = false;
                        }
                        if (shouldInclude) {
                            destination.add(element);
                        }
                    }
                    arrayList.addAll(destination);
                } else {
                    arrayList.addAll(fragment.allItems);
                }
                list = MediaItems.toItemList(arrayList);
            }
        }
        int totalCount = list.size();
        Logger.d("MaterialSelectFragment", "jump to preview page. item " + item + "  data size " + totalCount);
        // The list and the shared objects go through the static holder; the intent carries only
        // the position and flags. The holder's contents are replaced on every call.
        PreviewDataHolder.items.clear();
        PreviewDataHolder.items.addAll(list);
        PreviewDataHolder.selectMode = fragment.selectMode;
        PreviewDataHolder.layoutStyle = fragment.layoutStyle;
        PreviewDataHolder.selection = fragment.selection;
        PreviewDataHolder.itemCallback = fragment.itemHandler;
        PreviewDataHolder.pageConfig = fragment.pageConfig;
        PreviewDataHolder.pickerListener = fragment.pickerListener;
        MaterialDelegate delegate = fragment.delegate;
        SelectionHook selectionHook;
        // A missing delegate or a null hook falls back to a fresh SelectionHook, so the holder
        // never gets a null hook.
        if (delegate == null || (selectionHook = delegate.getSelectionHook()) == null) {
            selectionHook = new SelectionHook();
        }
        PreviewDataHolder.selectionHook = selectionHook;
        PreviewDataHolder.optPreview = false;
        if (fragment.disabledItems != null) {
            PreviewDataHolder.disabledItems.clear();
            PreviewDataHolder.disabledItems.addAll(fragment.disabledItems);
        }
        int[] location;
        // Without a tapped view, the location comes from the grid's on-screen holder for the item.
        // If that holder is not laid out, location stays null.
        if (view == null) {
            s30.f itemLocation = fragment.getItemLocation(item);
            if (itemLocation != null) {
                location = new int[]{((Number) itemLocation.d).intValue(), ((Number) itemLocation.e).intValue()};
            } else {
                location = null;
            }
        } else {
            location = new int[2];
            view.getLocationOnScreen(location);
        }
        PreviewDataHolder.exitLocationProvider = new ExitLocationProvider(item, location, fragment, 1);
        // Is -1 when the item is not in the chosen list, as can happen with the selection list
        // when fromTab is set.
        int initialIndex = list.indexOf(item);
        // Coordinate info needs both a location and the view's size, so calls without a view pass
        // none.
        CoordinateInfo coordinateInfo = (location == null || view == null) ? null : new CoordinateInfo(new Point(location[0], location[1]), view.getWidth(), view.getHeight());
        Options options = new Options(coordinateInfo);
        FragmentActivity activity = fragment.getActivity();
        boolean isMarathonActivity = false;
        if (activity != null && p60.s.n0(activity.getClass().getSimpleName(), "Marathon", false)) {
            isMarathonActivity = true;
        }
        PreviewDataHolder.isMarathon = isMarathonActivity;
        androidx.appcompat.widget.b_2.e("jumpMaterialPreviewPage - isMarathonActivity: ", isMarathonActivity, "MaterialSelectFragment");
        // An interceptor that returns true stops the launch. The holder has already been filled by
        // then and stays filled.
        Interceptor previewInterceptor = fragment.interceptor;
        if (previewInterceptor != null) {
            new WeakReference<>(fragment.getActivity());
            if (previewInterceptor.intercept()) {
                return;
            }
        }
        Activity safeActivity = fragment.requireActivity();
        String sourceStr = fromTab ? "thumbnail" : "presentation";
        String albumDataType = fragment.currentMediaType;
        boolean supportGif = fragment.supportsGif;
        ItemCallbacks mediaCache = fragment.mediaCache;
        Intent intent = new Intent(safeActivity, MaterialPreviewActivity.class);
        intent.putExtra("key_source_str", sourceStr);
        intent.putExtra("key_item_position", initialIndex);
        intent.putExtra("key_album_data_type", albumDataType);
        intent.putExtra("key_opt_preview", false);
        intent.putExtra("key_options", options);
        intent.putExtra("key_session_id", "000L");
        intent.putExtra("key_is_support_gif", supportGif);
        intent.putExtra("key_is_from_nns", false);
        safeActivity.startActivity(intent);
        // Set after startActivity. Only a weak reference is stored, so the cache can still be
        // collected.
        if (mediaCache != null) {
            MaterialPreviewActivity.mediaCacheRef = new WeakReference<>(mediaCache);
        }
    }

    /**
     * A request for page 0 starts a new listing. It clears loadingMedia to get past the guard and
     * empties allItems. Any later page is dropped while a load is in flight. currentAlbum and
     * albumPageIndex are set before the query runs, so onLoadMore asks for the page after the one
     * last requested even if that page has not arrived. With no repository nothing happens.
     */
    public final void loadMediaPage(Album album, int pageIndex) {
        AlbumRepository albumRepository = this.albumRepo;
        if (albumRepository == null) {
            return;
        }
        if (pageIndex == 0) {
            this.loadingMedia = false;
        }
        if (this.loadingMedia) {
            return;
        }

        this.loadingMedia = true;
        this.currentAlbum = album;
        this.albumPageIndex = pageIndex;

        if (pageIndex == 0) {
            this.allItems.clear();
        }

        AlbumBean albumBean = new AlbumBean();
        albumBean.id = album.id;
        albumBean.coverPath = album.coverPath;
        albumBean.name = album.getName();
        albumBean.count = album.count;
        albumBean.mediaType = album.mediaType;
        albumBean.bucketPath = album.bucketPath;
        albumBean.isAllAlbum = album.isAllAlbum;
        albumBean.dateModified = album.dateModified;

        w20.h source;
        // A pageable repository fetches one page per call. Otherwise one query returns the whole
        // album, and onLoadMore still pages only past pageSize.
        if (albumRepository.config.pageable) {
            Logger.d("XhsAlbumRepo", "loadMediaByPage " + albumBean + ", " + pageIndex);
            AlbumQueryType queryType = AlbumQueryType.QUERY_BY_PAGE;
            source = w20.h.f(new PageMediaCallable(albumRepository, albumBean, pageIndex));
        } else {
            Logger.d("XhsAlbumRepo", "loadMedia " + albumBean);
            AlbumQueryType queryType = AlbumQueryType.QUERY_ALL;
            source = w20.h.f(new AllMediaCallable(albumRepository, albumBean));
        }
        w20.h scheduled = source.v(WorkSchedulers.io()).q(y20.a_2.a());

        // Bound to the ON_DESTROY scope and also added to disposables, so onDestroy ends the query
        // if it is still running.
        com.uber.autodispose.j_2 scoped = (com.uber.autodispose.j_2) e_2.a(ScopeProviders.from(this, Lifecycle.Event.ON_DESTROY)).a(scheduled);

        MediaPageLoadedHandler onLoaded = new MediaPageLoadedHandler(this, album, pageIndex, 0);
        NextWrapper nextWrapper = new NextWrapper(onLoaded, 3);
        FragmentEventHandler onError = new FragmentEventHandler(this, 1);

        z20.b_2 subscription = scoped.e(nextWrapper, new ConsumerAdapter(onError, 5));
        this.disposables.a(subscription);
    }

    public final void loadAlbums() {
        // Reaching here means a read permission was found, so the permission tip is hidden.
        View tipLayout = this.permissionTipLayout;
        if (tipLayout != null) {
            tipLayout.setVisibility(View.GONE);
        }
        // Alive means attached, added, not being removed, and the activity neither finishing nor
        // destroyed. Only then is albumsLoaded set, though the album query below runs either way.
        boolean isAlive = (getContext() == null || getActivity() == null) ? false :
                !(getActivity() != null ? getActivity().isFinishing() : null) &&
                        !(getActivity() != null ? getActivity().isDestroyed() : null) &&
                        isAdded() && !isRemoving();

        if (isAlive) {
            this.albumsLoaded = true;
        }
        AlbumRepository albumRepository = this.albumRepo;
        if (albumRepository != null) {
            Logger.d("XhsAlbumRepo", "loadAlbums");
            // Album list query. AlbumsLoadedHandler receives the result, and failures go only to
            // AlbumsErrorHandler.
            w20.h source = w20.h.f(new AlbumListCallable(albumRepository, false)).v(WorkSchedulers.io()).q(y20.a_2.a());
            com.uber.autodispose.j_2 scoped = (com.uber.autodispose.j_2) ((com.uber.autodispose.d) e_2.a(ScopeProviders.from(this,
                    Lifecycle.Event.ON_DESTROY))).a(source);
            AlbumsLoadedHandler onLoaded = new AlbumsLoadedHandler(this, 5);
            SuccessWrapper successWrapper = new SuccessWrapper(onLoaded, 4);
            AlbumsErrorHandler errorHandler = AlbumsErrorHandler.INSTANCE;
            z20.b_2 subscription = scoped.e(successWrapper, new ErrorLogConsumer(errorHandler, 0));
            this.disposables.a(subscription);
        }
    }

    /**
     * Slides the bottom container vertically by its own height over 300 ms. For a height of 120,
     * showing moves it from 120 to 0 and hiding from 0 to 120. A null container gives no
     * animation.
     */
    public final void slideBottomBar(final boolean appear) {
        View container = this.bottomGoNextContainer;
        Integer zero = 0;
        Animation anim = null;
        Integer viewHeight;
        if (container != null) {
            int measuredHeight;
            // A container not yet measured reports 0, so it is measured with unspecified specs
            // (mode 0) to get its natural height.
            if (container.getMeasuredHeight() > 0) {
                measuredHeight = container.getMeasuredHeight();
            } else {
                container.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
                measuredHeight = container.getMeasuredHeight();
            }
            viewHeight = measuredHeight;
        } else {
            viewHeight = null;
        }
        s30.f fromTo;
        if (appear) {
            fromTo = new s30.f<>(viewHeight, zero);
        } else {
            fromTo = new s30.f<>(zero, viewHeight);
        }
        Integer from = (Integer) fromTo.d;
        if (from != null) {
            float fromY = from.intValue();
            Integer to = (Integer) fromTo.e;
            if (to != null) {
                int toY = to.intValue();
                anim = new TranslateAnimation(0.0F, 0.0F, fromY, toY);
            }
        }
        if (anim != null) {
            anim.setDuration(300L);
        }
        if (anim != null) {
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Only a hide slide marks animating, so a show path can interrupt it.
                    if (!appear) {
                        animating = true;
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The container is hidden only at the end, so the slide-out stays visible.
                    // animating is then cleared.
                    if (!appear) {
                        RoundFrameLayout roundFrameLayout = bottomGoNextContainer;
                        if (roundFrameLayout != null) {
                            ViewExtensions.hide(roundFrameLayout);
                        }
                        animating = false;
                    }
                }
            });
        }
        View animatedContainer = this.bottomGoNextContainer;
        if (animatedContainer != null) {
            animatedContainer.setAnimation(anim);
        }
        if (anim != null) {
            anim.start();
        }
    }

    /**
     * Syncs the bar with the current selection. An empty selection slides the bar out. A non-empty
     * one slides it in if it is not shown or is mid hide slide. Both only apply when the bar wants
     * to be shown.
     */
    public final void refreshBottomBar() {
        BottomBar bar = this.bottomBar;
        if (bar != null) {
            bar.updateSelectedItems(this.selection.selectedItems);
        }
        if (this.selection.selectedItems.isEmpty()) {
            if (shouldShowBottomBar()) {
                slideBottomBar(false);
            }
        } else if (!this.selection.selectedItems.isEmpty() && shouldShowBottomBar()) {
            View container = this.bottomGoNextContainer;
            if (!(container != null ? container.isShown() : null) || this.animating) {
                ViewExtensions.show(this.bottomGoNextContainer);
                slideBottomBar(true);
            }
        }
    }

    /**
     * Keeps the tab adapter's type in step with the field, then posts a SelectionChangedEvent for
     * listeners on the event bus.
     */
    public final void setMediaType(String type) {
        this.currentMediaType = type;
        getTabAdapter().mediaType = this.currentMediaType;
        EventBus.post(new SelectionChangedEvent());
    }

    @Override
    public void onResult(String data) {
        // A null result is tracked as an empty string, so the event always carries text.
        y.a("onResult data ", data, "MaterialSelectFragment");
        String argument = data;
        if (data == null) {
            argument = "";
        }
        Tracker.INSTANCE.post(new Tracker.Event("clip_avatar_ok", argument, false));
    }

    @Override
    public final void onLoadMore() {
        if (this.albumsLoaded && !this.loadingMedia) {
            Album album = this.currentAlbum;
            if (album != null) {
                if (album.count <= this.pageSize) {
                    Logger.d("MaterialSelectFragment",
                            "count is less than 200, don't need loadMedia, albumName is " + album.getName() + ", count is "
                            + album.count);
                    return;
                }
                loadMediaPage(album, this.albumPageIndex + 1);
            }
        }
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // The arguments are read again, so fields match page_config even if they changed after
        // onCreate.
        loadArguments();
        View backView = (ImageView) this.rootView.findViewById(R.id.backIv);
        if (backView != null) {
            backView.setOnClickListener(new BackClickListener(this, 0));
        }
        this.albumPopLayout = (AlbumPopLayout) this.rootView.findViewById(R.id.albumPopLayout);
        this.tabLayout = (XYTabLayout) this.rootView.findViewById(R.id.tabContainer);
        this.dataContainer = (FrameLayout) this.rootView.findViewById(R.id.dataContainer);
        this.guideTip = (AlbumGuideTip) this.rootView.findViewById(R.id.albumTipsView);
        this.mediaPager = (ViewPager2) this.rootView.findViewById(R.id.albumMediaVP);
        this.noVideoLayout = (LinearLayout) this.rootView.findViewById(R.id.layoutNoVideo);
        this.permissionTipView = (TextView) this.rootView.findViewById(R.id.permissionTip);
        RoundFrameLayout goNextContainer = (RoundFrameLayout) this.rootView.findViewById(R.id.bottomGoNextViewContainer);
        this.bottomGoNextContainer = goNextContainer;

        // A bar from an earlier call is removed first, so repeated calls never stack two bars in
        // the container.
        BottomBar oldBottomBar = this.bottomBar;
        if (oldBottomBar != null && goNextContainer != null) {
            goNextContainer.removeView((View) oldBottomBar);
        }
        this.bottomBar = null;
        BottomBar newBottomBar = null;
        // Clip mode always uses the clip bar. Otherwise the regular bar is tried, with the clip
        // bar as fallback. With no delegate, there is no bar.
        if (this.clipEnabled) {
            MaterialDelegate clipDelegate = this.delegate;
            if (clipDelegate != null) {
                newBottomBar = clipDelegate.createClipBottomBar();
            }
        } else {
            MaterialDelegate barDelegate = this.delegate;
            if (barDelegate != null) {
                getActivity();
                newBottomBar = barDelegate.createBottomBar();
            }
            if (newBottomBar == null) {
                MaterialDelegate fallbackDelegate = this.delegate;
                if (fallbackDelegate != null) {
                    newBottomBar = fallbackDelegate.createClipBottomBar();
                }
            }
        }
        this.bottomBar = newBottomBar;
        // A bar that is a FragmentExtension joins the lifecycle list. It missed onCreate and
        // onCreateView but gets pause, resume and destroy calls.
        if (newBottomBar instanceof FragmentExtension) {
            this.extensions.add((FragmentExtension) newBottomBar);
        }
        if (this.bottomBar != null) {
            this.bottomBar.getRecyclerViewBottomPadding();
        }
        if (this.bottomBar != null) {
            this.bottomBar.setPageConfig(this.pageConfig);
            ViewGroup barContainer = this.bottomGoNextContainer;
            if (barContainer != null) {
                barContainer.addView((View) this.bottomBar);
            }
            // A bar that should show starts hidden. refreshBottomBar and onCheckStateChange slide
            // it in once something is selected.
            if (shouldShowBottomBar()) {
                ViewExtensions.hide(this.bottomGoNextContainer);
            }
            if (this.bottomBar != null) {
                this.bottomBar.setOnItemInteractListener(new BottomBarInteractListener(this));
            }
        }

        ViewPager2 pager = this.mediaPager;
        if (pager != null) {
            pager.setAdapter(getTabAdapter());
        }
        // Three columns share the width left after two gaps. For instance, a 1080-pixel screen and
        // a 6-pixel gap give (1080 - 12) / 3 = 356. The preview reads this width from the holder.
        int itemWidth = (ScreenUtils.getScreenWidth(requireContext()) - GAP_PX * 2) / 3;
        com.facebook.react.shell.a_2.b("item width is: ", itemWidth, "ExitAnimation");
        PreviewDataHolder.itemWidth = itemWidth;

        CaptureHelper oldCaptureHelper = this.captureHelper;
        // The root of the inflated layout must be a RelativeLayout for this cast to hold.
        if (oldCaptureHelper != null) {
            ((RelativeLayout) this.rootView).removeView(oldCaptureHelper.getView());
        }
        this.captureHelper = null;
        CaptureHelper newCaptureHelper = null;
        MaterialDelegate captureDelegate = this.delegate;
        if (captureDelegate != null) {
            newCaptureHelper = captureDelegate.initCaptureHelper();
        }
        this.captureHelper = newCaptureHelper;

        this.permissionTipLayout = (LinearLayout) this.rootView.findViewById(R.id.materialPermissionTipLayoutV2);
        this.requestPermissionButton = (TextView) this.rootView.findViewById(R.id.requestPermissionV2);
        ResultCallback callback = this.selectionListener;
        if (callback != null) {
            callback.init(this.pageConfig, new PageConfigCallback());
        }
        // Tabs are hidden and the data moves up when the page opens on one type. currentMediaType
        // then stays as it was, empty by default, which the preview treats like "all".
        if (!ObjectUtils.areEqual(this.initialMediaType, "all")) {
            ViewExtensions.hide(this.tabLayout);
            View container = this.dataContainer;
            ((RelativeLayout.LayoutParams) (container != null ? container.getLayoutParams() : null)).topMargin = NO_TAB_TOP_MARGIN;
            View containerToLayout = this.dataContainer;
            if (containerToLayout != null) {
                containerToLayout.requestLayout();
            }
        } else {
            ViewExtensions.show(this.tabLayout);
            View container = this.dataContainer;
            ((RelativeLayout.LayoutParams) (container != null ? container.getLayoutParams() : null)).topMargin = TAB_TOP_MARGIN;
            View containerToLayout = this.dataContainer;
            if (containerToLayout != null) {
                containerToLayout.requestLayout();
            }
            this.currentMediaType = "all";
        }
        setMediaType(this.currentMediaType);
        // The tab adapter is loaded with the current allItems before any tab exists.
        MaterialFormTabAdapter.setData$default(getTabAdapter(), false, this.allItems, 9);
        HorizontalScrollView tabScrollView = this.tabLayout;
        if (tabScrollView != null) {
            tabScrollView.setSmoothScrollingEnabled(true);
        }

        // A custom config makes one tab per listed type: 0 all, 1 photo, 2 video, 3 live photo,
        // and any other value all. Without one, one tab is made per tab adapter page in the order
        // all, video, photo, live photo.
        CustomTabConfig customTabConfig = this.pageConfig.customTabConfig;
        if (customTabConfig != null) {
            Iterable tabTypes = customTabConfig.tabTypes;
            if (tabTypes != null) {
                for (Number number : (Iterable<Number>) tabTypes) {
                    int tabType = number.intValue();
                    XYTabLayout layout = this.tabLayout;
                    XYTabLayout.Tab tab;
                    if (layout != null) {
                        tab = layout.newTab();
                    } else {
                        tab = null;
                    }
                    if (tab != null) {
                        tab.setText(tabType != 0
                                ? tabType != 1
                                ? tabType != 2
                                ? tabType != 3 ? R.string.capa_album_all : R.string.capa_album_type_livephoto
                                : R.string.capa_album_type_video : R.string.capa_album_type_photo
                                : R.string.capa_album_all);
                    }
                    XYTabLayout layoutToFill = this.tabLayout;
                    if (layoutToFill != null) {
                        layoutToFill.addTab(tab);
                    }
                }
            }
        } else {
            int itemCount = getTabAdapter().getItemCount();
            for (int position = 0; position < itemCount; position++) {
                XYTabLayout layout = this.tabLayout;
                XYTabLayout.Tab tab;
                if (layout != null) {
                    tab = layout.newTab();
                } else {
                    tab = null;
                }
                if (tab != null) {
                    tab.setText(position != 0
                            ? position != 1
                            ? position != 2 ? position != 3 ? R.string.capa_album_all : R.string.capa_album_type_livephoto
                            : R.string.capa_album_type_photo : R.string.capa_album_type_video : R.string.capa_album_all);
                }
                XYTabLayout layoutToFill = this.tabLayout;
                if (layoutToFill != null) {
                    layoutToFill.addTab(tab);
                }
            }
        }

        ViewPager2 pagerForTabs = this.mediaPager;
        if (pagerForTabs != null) {
            // Keeps the tab strip and media type in step with pager swipes. The position-to-type
            // mapping here matches the tab labels built above.
            pagerForTabs.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    XYTabLayout layout = tabLayout;
                    if (layout != null) {
                        XYTabLayout.Tab tab = layout.getTabAt(position);
                        if (tab != null) {
                            tab.select();
                        }
                    }
                    // With a custom config, the position indexes tabTypes. type starts as
                    // "live_photo" and is replaced unless the tab type is 3. For tabTypes [2, 1],
                    // position 1 reads 1 and sets "photo". A null tabTypes counts as type 0,
                    // "all".
                    CustomTabConfig selectedTabConfig = pageConfig.customTabConfig;
                    String type = "live_photo";
                    if (selectedTabConfig != null) {
                        ArrayList<Integer> selectedTabTypes = selectedTabConfig.tabTypes;
                        Integer tabTypeValue;
                        int tabType;
                        if (selectedTabTypes != null && (tabTypeValue = selectedTabTypes.get(position)) != null) {
                            tabType = tabTypeValue;
                        } else {
                            tabType = 0;
                        }
                        if (tabType != 0) {
                            if (tabType == 1) {
                                type = "photo";
                            } else if (tabType == 2) {
                                type = "video";
                            } else if (tabType != 3) {
                                type = "all";
                            }
                        } else {
                            type = "all";
                        }
                        setMediaType$default(MaterialSelectFragment.this, type, false, 2, null);
                    } else if (position != 0) {
                        if (position != 1) {
                            if (position != 2) {
                                if (position != 3) {
                                    setMediaType$default(MaterialSelectFragment.this, "all", false, 2, null);
                                } else {
                                    setMediaType$default(MaterialSelectFragment.this, "live_photo", false, 2, null);
                                }
                            } else {
                                setMediaType$default(MaterialSelectFragment.this, "photo", false, 2, null);
                            }
                        } else {
                            setMediaType$default(MaterialSelectFragment.this, "video", false, 2, null);
                        }
                    } else {
                        setMediaType$default(MaterialSelectFragment.this, "all", false, 2, null);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
        XYTabLayout layoutForListener = this.tabLayout;
        if (layoutForListener != null) {
            layoutForListener.addOnTabSelectedListener(new TabSelectedListener(this));
        }

        ViewExtensions.show(this.albumPopLayout);
        AlbumPopLayout popLayout = this.albumPopLayout;
        if (popLayout != null) {
            popLayout.post(new ViewPostTask(popLayout, 10));
            popLayout.setAdapter(this.albumAdapter.getValue());
            popLayout.setOnAlbumPopLayoutListener(new AlbumPopListener(this, popLayout));
            popLayout.setSelectConfig(this.pageConfig);
        }
        // The first permission check. When a permission is already granted, albums load right
        // away.
        checkMediaPermission$default(this, false, false, 3, null);

        // Album-change events are handled by AlbumEventHandler until ON_DESTROY. The subscription
        // is also kept in disposables.
        w20.h albumEvents = EventBus.observe(AlbumChangeEvent.class);
        com.uber.autodispose.d scope = (com.uber.autodispose.d) e_2.a(ScopeProviders.from(this, Lifecycle.Event.ON_DESTROY));
        AlbumEventHandler albumEventHandler = new AlbumEventHandler(this, 5);
        NextWrapper nextWrapper = new NextWrapper(albumEventHandler, 2);
        AlbumEventErrorHandler errorHandler = AlbumEventErrorHandler.INSTANCE;
        ConsumerAdapter errorConsumer = new ConsumerAdapter(errorHandler, 3);
        z20.b_2 subscription = new com.uber.autodispose.g<>(albumEvents, scope.a).t(nextWrapper, errorConsumer, c30.a_2.c);
        this.disposables.a(subscription);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        LogHelper.logWithInt("receive onActivityResult ", requestCode, " ", "MaterialSelectFragment");
        boolean reachedLimit = false;
        // -1 is RESULT_OK. Request 1001 returns here whatever the outcome, so the 1002 branch is
        // never checked for it.
        if (resultCode == -1 && requestCode == 1001) {
            if (intent != null) {
                CaptureResult captureResult = (CaptureResult) intent.getParcelableExtra("capture_result_path");
                if (captureResult != null) {
                    // A captured file missing on disk is ignored, so no item is reported.
                    if (new File(captureResult.path).exists()) {
                        Item item = Item.Companion.create(captureResult.path, captureResult.width, captureResult.height);
                        LinkedList list = new LinkedList<>();
                        list.add(item);
                        // The new item is reported in a one-item list. reachedLimit is true when
                        // maxSelectCount is 1 or less, since 1 >= 1.
                        if (list.size() >= this.pageConfig.maxSelectCount) {
                            reachedLimit = true;
                        }
                        ResultCallback callback = this.selectionListener;
                        if (callback != null) {
                            callback.onSelectChanged(item, true, list, reachedLimit);
                        }
                    }
                }
            }
            return;
        }
        // A successful 1002 result is reported as a selected item with source "camera" and no file
        // path set here.
        if (resultCode == -1 && requestCode == 1002) {
            ResultCallback callback = this.selectionListener;
            if (callback != null) {
                Item item = new Item();
                item.setSource("camera");
                callback.onSelectChanged(item, true, x_2.d_3, false);
            }
        }
    }

    @Override
    public void onCancel() {
        Logger.d("MaterialSelectFragment", "onCancel");
        Tracker.INSTANCE.post(new Tracker.Event("clip_avatar_cancle", "", true));
    }

    @Override
    public void onClose() {
        // Closing the clip screen is tracked the same as cancelling it.
        onCancel();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The arguments must be read first, since the service lookup below uses serviceKey from
        // the page config.
        loadArguments();
        String key = this.serviceKey;
        // The lookup must return a service, because getDependConfig is called on it directly. A
        // null depend config leaves the delegate null.
        DependConfig dependConfig = (this.configService = (ConfigService) ServiceLoaderKtKt.service(f40.x_2.a(ConfigService.class), key, null)).getDependConfig();
        MaterialDelegate materialDelegate;
        if (dependConfig != null) {
            materialDelegate = dependConfig.getDelegate();
        } else {
            materialDelegate = null;
        }
        this.delegate = materialDelegate;
        if (materialDelegate != null) {
            materialDelegate.isPreviewEnabled();
        }
        this.previewEnabled = false;
        if (this.delegate != null) {
            this.delegate.isSupportGif();
        }
        this.supportsGif = false;
        if (this.delegate != null) {
            this.delegate.isCaptureEnabled();
        }
        this.captureEnabled = false;
        if (this.delegate != null) {
            this.delegate.getLayoutStyle();
        }
        this.layoutStyle = "index_style";
        if (this.delegate != null) {
            this.delegate.isAlbumSwitchEnabled();
        }
        this.albumSwitchEnabled = false;

        ConfigService service = this.configService;
        DependConfig callbackConfig;
        ResultCallback resultCallback;
        if (service != null && (callbackConfig = service.getDependConfig()) != null) {
            resultCallback = callbackConfig.getResultCallback();
        } else {
            resultCallback = null;
        }
        // Result callback from the depend config. Selection changes and count checks are reported
        // to it.
        this.selectionListener = resultCallback;
        if (this.configService != null) {
            DependConfig extensionConfig = this.configService.getDependConfig();
            if (extensionConfig != null) {
                extensionConfig.getExtensionList();
            }
        }
        if (this.configService != null) {
            DependConfig pickerConfig = this.configService.getDependConfig();
            if (pickerConfig != null) {
                pickerConfig.getPickerListener();
            }
        }
        this.pickerListener = null;
        Interceptor newInterceptor = null;
        if (this.configService != null) {
            DependConfig interceptorConfig = this.configService.getDependConfig();
            if (interceptorConfig != null) {
                newInterceptor = interceptorConfig.getInterceptor();
            }
        }
        // Null when there is no config. jumpToPreviewPage then skips the intercept check.
        this.interceptor = newInterceptor;
        // Only extensions already in the list get onCreate. The bottom bar is added later, in
        // onActivityCreated.
        for (FragmentExtension extension : (ArrayList<FragmentExtension>) this.extensions) {
            extension.onCreate();
        }

        new CountLimit(30);
        // Maps the configured media type to the repository's type index
        int mediaTypeIndex;
        switch (this.initialMediaType) {
            case "photo":
                mediaTypeIndex = 1;
                break;
            case "video":
                mediaTypeIndex = 2;
                break;
            case "live_photo":
                mediaTypeIndex = 3;
                break;
            default:
                mediaTypeIndex = 0;
                break;
        }
        int size = this.pageSize;
        new CountLimit(50);
        // Built from the mapped type index and pageSize. The repository is created with the
        // application context, not the fragment's.
        this.queryConfig = new QueryConfig(mediaTypeIndex, true, size, true, true);
        this.albumRepo = new AlbumRepository(XYUtilsCenter.getApplication(), this.queryConfig);

        w20.h captureEvents = EventBus.observe(CaptureEvent.class).q(y20.a_2.a());
        com.uber.autodispose.d scope = (com.uber.autodispose.d) e_2.a(ScopeProviders.from(this, Lifecycle.Event.ON_DESTROY));
        FragmentEventHandler captureHandler = new FragmentEventHandler(this, 0);
        ConsumerAdapter consumer = new ConsumerAdapter(captureHandler, 4);
        // Capture events go to FragmentEventHandler. This subscription is not added to
        // disposables, so only the ON_DESTROY scope ends it.
        new com.uber.autodispose.g<>(captureEvents, scope.a).t(consumer, c30.a_2.e, c30.a_2.c);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // Extensions get hooks on both sides of inflation. afterCreateView runs once rootView is
        // set.
        for (FragmentExtension extension : (ArrayList<FragmentExtension>) this.extensions) {
            extension.beforeCreateView();
        }
        View view = inflater.inflate(R.layout.capa_fragment_material_select, container, false);
        // Stored for onActivityCreated, which finds every child view through it.
        this.rootView = view;
        if (this.pageConfig.trackPageView) {
            String source = this.albumSource;
            String capaSource = this.capaAlbumSource;
            Logger.d("MaterialSelectFragment",
                    "bindPV. view is " + view + ", fragment is " + this + ", albumSource: " + source + ", capaAlbumSource: "
                    + capaSource);
        }
        boolean trackPageView = this.pageConfig.trackPageView;
        for (FragmentExtension extension : (ArrayList<FragmentExtension>) this.extensions) {
            getActivity();
            extension.afterCreateView();
        }
        return this.rootView;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Each adapter drops its callback, state and listener and releases all tracked holders.
        // Emptying the list after that means later notifications reach no adapter.
        for (MaterialSelectBaseAdapter adapter : this.adapters) {
            Logger.i("CapaAlbumBaseAdapter", "onDestroy called");
            adapter.callback = null;
            adapter.state = null;
            adapter.listener = null;
            Iterator iterator = adapter.viewHolders.iterator();
            while (iterator.hasNext()) {
                ((BaseViewHolder) iterator.next()).release();
            }
        }
        this.adapters.clear();
        for (FragmentExtension extension : (ArrayList<FragmentExtension>) this.extensions) {
            extension.onDestroy();
        }
        CaptureHelper helper = this.captureHelper;
        if (helper != null) {
            helper.onDestroy();
        }
        AlbumGuideTip tip = this.guideTip;
        if (tip != null) {
            // The pending dismiss callback is taken off the tip text, so it cannot run after
            // destruction.
            View tipsText = (TextView) tip.findViewById(R.id.tipsText);
            if (tipsText != null) {
                DismissTask dismissTask = tip.dismissTask;
                tipsText.removeCallbacks(dismissTask);
            }
        }
        this.delegate = null;
        this.extensions.clear();
        this.pickerListener = null;
        this.selectionListener = null;
        this.configService = null;
        this.itemHandler = null;
        // Disposed last, after the adapters, extensions and capture helper have been torn down.
        this.disposables.dispose();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        for (FragmentExtension extension : (ArrayList<FragmentExtension>) this.extensions) {
            extension.onDestroyView();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        for (FragmentExtension extension : (ArrayList<FragmentExtension>) this.extensions) {
            extension.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set by other code when the permission must be checked again. Here it can start
        // loadAlbums.
        if (this.recheckPermissionOnResume) {
            checkMediaPermission$default(this, false, true, 1, null);
        }
        // Brings the bottom bar in line with the shared selection, which can have changed while
        // the preview had it.
        refreshBottomBar();
        CaptureHelper helper = this.captureHelper;
        if (helper != null) {
            List<Item> selectedItems = this.selection.selectedItems;
            helper.refresh();
        }
        for (FragmentExtension extension : (ArrayList<FragmentExtension>) this.extensions) {
            extension.onResume();
        }
        // One selected item, taken from the list by v.R0, is re-notified in every adapter with the
        // flag set to true.
        if (!this.selection.selectedItems.isEmpty()) {
            Item item = v.R0(this.selection.selectedItems);
            if (item != null) {
                for (MaterialSelectBaseAdapter adapter : this.adapters) {
                    MaterialSelectBaseAdapter.notifyItem$default(adapter, item, true, 4);
                }
            }
        }
    }

    /**
     * Every gate must pass: the c_2.f() check, an enabled live photo config, an attached context,
     * and device support.
     */
    public final boolean supportsLivePhoto() {
        if (!com.airbnb.lottie.c_2.f()) {
            return false;
        }
        LivePhotoConfig livePhotoConfig = this.pageConfig.livePhotoConfig;
        if (livePhotoConfig == null || !livePhotoConfig.enabled) {
            return false;
        }
        Context context = getContext();
        if (context == null) {
            return false;
        }
        boolean supported = LivePhotoSupport.isDeviceSupported(context);
        androidx.appcompat.widget.b_2.e(" support live photo: ", supported, "MaterialSelectFragment");
        return supported;
    }

    public final s30.f<Integer, Integer> getItemLocation(Item item) {
        ViewPager2 pager = this.mediaPager;
        if (pager == null) {
            return null;
        }
        // ViewPager2's only child is its internal RecyclerView. The page holder is the first
        // visible one, which is the current tab.
        View curItem = pager.getChildAt(0);
        RecyclerView rv = curItem instanceof RecyclerView ? (RecyclerView) curItem : null;
        if (rv == null) {
            return null;
        }
        RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return null;
        }
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition());
        if (!(holder instanceof MaterialFormTabViewHolder)) {
            return null;
        }
        MaterialFormTabViewHolder tabViewHolder = (MaterialFormTabViewHolder) holder;
        // The item's index in the tab's item list is used directly as the adapter position in the
        // inner grid.
        int index = MediaItems.toItemList(tabViewHolder.getTabData().items).indexOf(item);
        if (index != -1 && tabViewHolder.recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            // Null when that cell is not laid out, for example scrolled off screen, so no location
            // is returned.
            RecyclerView.ViewHolder targetViewHolder = tabViewHolder.recyclerView.findViewHolderForAdapterPosition(index);
            if (targetViewHolder != null && targetViewHolder.itemView != null) {
                int[] targetLocation = new int[2];
                targetViewHolder.itemView.getLocationOnScreen(targetLocation);
                Logger.d("ExitAnimation", k0.a("get location outArray: ", targetLocation[0], ", ", targetLocation[1], " "));
                Integer x = targetLocation[0];
                Integer y = targetLocation[1];
                return new s30.f<>(x, y);
            }
        }
        return null;
    }

    public final void loadArguments() {
        // With no arguments or no "page_config", the current pageConfig stays and the fields below
        // are copied from it.
        Bundle arguments = getArguments();
        if (arguments != null) {
            MaterialSelectPageCfg parcelable = arguments.getParcelable("page_config");
            if (parcelable != null) {
                this.pageConfig = parcelable;
            }
        }
        this.serviceKey = this.pageConfig.serviceKey;
        this.initialMediaType = this.pageConfig.mediaType;
        DisableItemListConfig disableItemListConfig = this.pageConfig.disableItemListConfig;
        // Null when the config has no disable list. Code that reads this field must allow for
        // that.
        this.disabledItems = disableItemListConfig != null ? disableItemListConfig.items : null;
        this.maxSelectCount = this.pageConfig.maxSelectCount;
        this.clipEnabled = this.pageConfig.clipEnabled;
        this.cropShapeType = this.pageConfig.cropShapeType;
        this.cropWidth = this.pageConfig.cropWidth;
        this.cropHeight = this.pageConfig.cropHeight;

        // The ratio is a float division, so a crop height of zero logs Infinity or NaN instead of
        // throwing.
        Logger.d("MaterialSelectFragment", "MaterialSelectFragment 接收配置 - cropShapeType: " + cropShapeType + ", cropWidth: " + cropWidth + ", cropHeight: " + cropHeight + ", 宽高比: " + (cropWidth / cropHeight));
        this.enablePhotoFilter = this.pageConfig.enablePhotoFilter;
        this.watermarkUri = this.pageConfig.watermarkUri;
        this.watermarkOpacity = this.pageConfig.watermarkOpacity;
        this.selectLimit = this.pageConfig.selectLimit;

        this.selectMode = this.pageConfig.selectMode;
        this.capaAlbumSource = this.pageConfig.capaAlbumSource;
        this.albumSource = this.pageConfig.albumSource;

        // The selection limits are pushed into the shared selection state so its checks use the
        // configured counts.
        this.selection.maxSelectCount = this.maxSelectCount;
        this.selection.selectLimit = this.selectLimit;
    }

    /**
     * Only type is used. The flag, mask and last argument are ignored.
     */
    public static void setMediaType$default(MaterialSelectFragment fragment, String type, boolean unusedFlag, int mask, Object unused) {
        fragment.setMediaType(type);
    }

    public final boolean shouldShowBottomBar() {
        BottomBar bar = this.bottomBar;
        // False when there is no bar, so every show and hide path skips a missing bar.
        return bar != null && bar.shouldShow();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    public final MaterialFormTabAdapter getTabAdapter() {
        // Creates the tab adapter on the first call and returns the same instance after that.
        return this.tabAdapter.getValue();
    }

    /**
     * Logs a warning only. Subclasses can override it to handle capture events.
     */
    public void handleCaptureEvent() {
        Logger.w("MaterialSelectFragment", "handleCaptureEvent() 未实现。子类可以重写此方法来自定义拍照行为");
    }

    public String getHintText() {
        // An empty hint means onCheckStateChange adds no hint extra to the clip intent.
        return "";
    }

    public static final class Companion {
    }

    /**
     * Listener that ignores every interaction.
     */
    public final class NoOpInteractListener implements InteractListener {
        @Override
        public final void onInteract() {
        }
    }

    /**
     * Adapter-facing callbacks. Clicks open the preview, and check changes spread to the result
     * callback, clip screen, bottom bar and every adapter.
     */
    public final class ItemActionHandler implements ItemCallback {

        @Override
        public final boolean checkPath(String path) {
            MaterialDelegate delegate = MaterialSelectFragment.this.delegate;
            if (delegate != null) {
                delegate.getSelectionHook();
            }
            // The result comes only from Validator.checkPath.
            return Validator.INSTANCE.checkPath(path);
        }

        @Override
        public final void onItemClick(View view, Item item) {
            MaterialSelectFragment fragment = MaterialSelectFragment.this;
            // The source is set before the preview opens on the list for the current media type.
            fragment.albumSource = "preview_page";
            MaterialSelectFragment.jumpToPreviewPage(fragment, view, item, false);
        }

        @Override
        public final DisableItemConfig getDisableItemConfig(Item item) {
            // Returns DisableItemConfig.DEFAULT for every item, with or without a delegate.
            DisableItemConfig disablementInfo = DisableItemConfig.DEFAULT;

            MaterialDelegate delegate = MaterialSelectFragment.this.delegate;
            if (delegate != null) {
                delegate.getDisableItemConfig();
                disablementInfo = DisableItemConfig.DEFAULT;
            }

            return disablementInfo;
        }

        @Override
        public final boolean checkPathLimit(String path) {
            MaterialDelegate delegate = MaterialSelectFragment.this.delegate;
            if (delegate != null) {
                delegate.getSelectionHook();
            }
            return Validator.INSTANCE.checkPathLimit(path);
        }

        @Override
        public final void onItemRefresh(Item item) {
            // Each registered adapter is notified about the item with the flag set to false.
            for (MaterialSelectBaseAdapter adapter : MaterialSelectFragment.this.adapters) {
                MaterialSelectBaseAdapter.notifyItem$default(adapter, item, false, 4);
            }
        }

        @Override
        @SuppressLint("NotifyDataSetChanged")
        public final void onCheckStateChange(Item item, boolean checked, boolean isNotifyDataSetChanged, Object payload) {
            // Steps run in this order: report to the listener, open the clip screen, refresh the
            // capture helper and bottom bar, show or hide the bar, then update the adapters.
            Logger.d("MaterialSelectFragment", "onCheckStateChange item " + item + "  checked " + checked);
            ResultCallback selectionListener = MaterialSelectFragment.this.selectionListener;
            if (selectionListener != null) {
                selectionListener.onSelectChanged(item, checked, MaterialSelectFragment.this.selection.selectedItems, isNotifyDataSetChanged);
            }

            if (MaterialSelectFragment.this.clipEnabled) {
                Intent intent = new Intent(MaterialSelectFragment.this.getContext(), ClipActivity.class);
                intent.putExtra("source", item != null ? item.getPath() : null);
                FileCompat fileCompat;
                String contentUri;
                if (item != null && (fileCompat = item.getFileCompat()) != null) {
                    contentUri = fileCompat.getContentUri();
                } else {
                    contentUri = null;
                }
                intent.putExtra("key_image_uri", contentUri);
                intent.putExtra("key_crop_shape_type", MaterialSelectFragment.this.cropShapeType);
                intent.putExtra("key_crop_width", MaterialSelectFragment.this.cropWidth);
                intent.putExtra("key_crop_height", MaterialSelectFragment.this.cropHeight);
                intent.putExtra("key_enable_photo_filter", MaterialSelectFragment.this.enablePhotoFilter);
                // Crop shape 4 tells the clip screen not to finish on its own.
                if (MaterialSelectFragment.this.cropShapeType == 4) {
                    intent.putExtra("key_auto_finish", false);
                }

                // Watermark extras are sent only for a non-empty URI, and the opacity travels with
                // them.
                if (!(MaterialSelectFragment.this.watermarkUri == null || MaterialSelectFragment.this.watermarkUri.length() == 0)) {
                    intent.putExtra("key_watermark_uri", MaterialSelectFragment.this.watermarkUri);
                    intent.putExtra("key_watermark_opacity", MaterialSelectFragment.this.watermarkOpacity);
                }
                String hintText = MaterialSelectFragment.this.getHintText();
                if (hintText != null && hintText.length() > 0) {
                    intent.putExtra("key_hint_text", hintText);
                }

                // A static listener, so onResult, onCancel and onClose from the clip screen come
                // back to this fragment.
                ClipActivity.clipListener = MaterialSelectFragment.this;
                MaterialSelectFragment.this.startActivity(intent);
                // Crop shapes 2, 3 and 4 keep the picker open after clipping
                if (MaterialSelectFragment.this.cropShapeType == 4 || MaterialSelectFragment.this.cropShapeType == 3 || MaterialSelectFragment.this.cropShapeType == 2) {
                } else {
                    // Other crop shapes finish the host activity right after the clip screen
                    // starts.
                    MaterialSelectFragment.this.requireActivity().finish();
                }
            }

            if (MaterialSelectFragment.this.captureHelper != null) {
                List<Item> items = MaterialSelectFragment.this.selection.selectedItems;
                MaterialSelectFragment.this.captureHelper.refresh();
            }

            if (MaterialSelectFragment.this.bottomBar != null) {
                MaterialSelectFragment.this.bottomBar.updateSelectedItems(MaterialSelectFragment.this.selection.selectedItems);
            }

            if (MaterialSelectFragment.this.bottomBar != null && MaterialSelectFragment.this.bottomBar.isItemSyncEnabled() && item != null) {
                MaterialSelectFragment.this.bottomBar.onItemCheckChanged(item, checked);
            }

            // The bar slides out when the selection empties and slides in on the first check. A
            // second or later selection never re-animates it.
            if (MaterialSelectFragment.this.selection.selectedItems.size() == 0) {
                if (MaterialSelectFragment.this.bottomBar != null && MaterialSelectFragment.this.bottomBar.shouldShow()) {
                    MaterialSelectFragment.this.slideBottomBar(false);
                }
            } else if (MaterialSelectFragment.this.selection.selectedItems.size() == 1 && checked &&
                    (MaterialSelectFragment.this.bottomBar != null && MaterialSelectFragment.this.bottomBar.shouldShow())) {
                View container = MaterialSelectFragment.this.bottomGoNextContainer;
                if (!(container != null ? container.isShown() : null) || MaterialSelectFragment.this.animating) {
                    ViewExtensions.show(MaterialSelectFragment.this.bottomGoNextContainer);
                    MaterialSelectFragment.this.slideBottomBar(true);
                }
            }

            // A full refresh replaces per-item updates when asked. Otherwise each adapter updates
            // only this item, with removed set to the opposite of checked.
            for (MaterialSelectBaseAdapter adapter : MaterialSelectFragment.this.adapters) {
                if (isNotifyDataSetChanged) {
                    adapter.notifyDataSetChanged();
                } else {
                    boolean removed = !checked;
                    if (item != null) {
                        adapter.updateItem(item, removed, payload);
                    }
                }
            }
        }

        @Override
        public final void onSelectCountCheck(Item item, int totalCount, CompleteCallback onCompleteCallback) {
            // The count check goes to the selection listener with no arguments. Nothing is done
            // without a listener.
            ResultCallback selectionListener2 = MaterialSelectFragment.this.selectionListener;
            if (selectionListener2 != null) {
                selectionListener2.onSelectCountCheck();
            }
        }

        @Override
        public final void onItemLongClick(View view, Item item) {
            MaterialSelectFragment fragment = MaterialSelectFragment.this;
            // A long press does the same as a tap: it marks the source and opens the preview on
            // the current type's list.
            fragment.albumSource = "preview_page";
            MaterialSelectFragment.jumpToPreviewPage(fragment, view, item, false);
        }
    }
}
