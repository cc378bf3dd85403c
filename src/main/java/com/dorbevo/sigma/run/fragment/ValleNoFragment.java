/*
 * Shows a track made of TrackSections on a map and reports map snapshot results. onCreate reads
 * the note id from the page args and asks the view model to load the trail detail. onViewCreated
 * builds a SigmaMapView, puts it into the binding's map container, hands each successful
 * trail-detail result to ValleNoRenderCoroutine and listens for map events. drawTrack clears old
 * polylines, draws each section, moves the camera and adds a start marker. A successful snapshot
 * goes to reportSnapshot, which tracks two events and then passes the file URI to a coroutine tied
 * to the view lifecycle. The mapView field lives from onViewCreated to onDestroyView, and all map
 * work depends on it.
 */
package com.dorbevo.sigma.run.fragment;

import by.kirich1409.viewbindingdelegate.internal.UtilsKt;
import by.kirich1409.viewbindingdelegate.ViewBindingProperty;
import by.kirich1409.viewbindingdelegate.FragmentViewBindings;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;

import map.location.CommonCallbackModel;
import map.location.ZIndex;

import com.airbnb.mvrx.MavericksState;
import com.airbnb.mvrx.MavericksView;
import com.sellafen.slytherin.biz_common.base.fragment.BaseFragment;
import com.sellafen.slytherin.biz_common.router.args.ValleNoPageArgs;
import com.ixrara.slytherin.core.utils.LittleBus;
import com.gyf.immersionbar.ImmersionBar;
import com.dorbevo.sigma.run.R;
import com.dorbevo.sigma.run.databinding.FragmentValleNoBinding;
import map.model.XYMarker;
import com.dorbevo.sigma.run.detail.ScreenParam;
import com.dorbevo.sigma.run.repository.TrackPoint;
import com.dorbevo.sigma.run.repository.TrackSection;
import com.dorbevo.sigma.run.state.ValleNoState;
import com.dorbevo.sigma.run.viewmodel.ValleNoViewModel;
import com.lorvodex.redmap.SigmaMapView;
import com.lorvodex.redmap.basepoimap.sport.track.model.RedMapPoint;

import com.bellanor.google.protobuf.u_2;

import app.tracking.TrackEvent;
import app.tracking.Tracker;
import app.tracking.Trackers;

import kotlin.jvm.internal.Reflection;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.coroutines.CoroutineLauncher;
import app.animation4.DispatchLambda;

import logging.Logger;

import kotlin.reflect.KProperty;
import kotlin.jvm.internal.PropertyReference1Impl;

import app.zalnoren.proto.EventType;

import map.model.XYLatLng;
import map.model.XYMarkerOptions;
import map.model.XYUISettings;

import kotlin.collections.CollectionsKt;

import app.events.OnEventListener;

import app.map.event.MapEvent;

import com.airbnb.mvrx.Mavericks;
import com.airbnb.mvrx.MavericksExtensionsKt;
import com.airbnb.mvrx.ViewModelStateContainerKt;

import kotlin.Unit;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.functions.Function1;
import kotlin.properties.ReadOnlyProperty;

import org.json.JSONObject;


public final class ValleNoFragment extends BaseFragment implements MavericksView {

    public static int sessionCounter;

    public static final Companion companion = new Companion();

    /**
     * Sent as the "source" param of both events that reportSnapshot tracks.
     */
    public String source = "1";

    /**
     * The note this page draws; taken from the page args in onCreate, null before.
     */
    public String noteId;

    /**
     * The scene the image-generation reports name; "edit_emoji" once the user edits the emoji.
     */
    public String editEventName = "end_run";

    /**
     * Index of the checked memory-stamp emoji, reported as the generation source.
     */
    public int emojiIndex;

    /**
     * Cleans the map up 5 s after a snapshot starts.
     */
    public final DelayedMapCleaner delayedMapCleaner = new DelayedMapCleaner(this);

    /**
     * When the last snapshot was requested; the snapshot-cost event reports the time since then.
     */
    public long snapshotStartTime;

    /**
     * Read with delegates[0]. The factory calls requireView, so the binding can only be read while
     * the fragment's view exists.
     */
    public final ViewBindingProperty bindingDelegate;

    /**
     * Built on the first getViewModel call. That first call is in onCreate, when the provider's
     * requireActivity already works.
     */
    public final kotlin.Lazy viewModelLazy;

    /**
     * Read with delegates[2] and cast to ValleNoPageArgs, so the fragment arguments must hold that
     * type.
     */
    public final ReadOnlyProperty argsDelegate;

    /**
     * Set in onViewCreated and destroyed in onDestroyView. drawTrack, the listener registration
     * and onDestroyView all dereference it, so they need onViewCreated to have run first.
     */
    public SigmaMapView mapView;

    /**
     * Inflated in onCreateView but never attached to the container; it exists to hold circleText.
     */
    public View overlayView;

    public TextView circleText;

    /**
     * The emoji marker drawn at the track's end; cleared before a new one replaces it.
     */
    public XYMarker mapListenerHolder;

    /**
     * Starts as an empty list so it is not null before track data arrives.
     */
    public List<TrackSection> trackSections;

    /**
     * Passed to ScreenParam.create when the trail detail is requested in onCreate.
     */
    public final float zoomLevel;

    /**
     * Added to each new map at the end of onViewCreated.
     */
    public final OnEventListener mapListener;

    /**
     * Holds the property metadata for the three delegates in a fixed order: 0 is the view binding,
     * 1 the view model and 2 the args. The delegate calls index into it, so reordering it breaks
     * them. Being static, it is filled before any constructor reads delegates[1].
     */
    public static final KProperty<Object>[] delegates = new KProperty[]{
            Reflection.property1(new PropertyReference1Impl(ValleNoFragment.class, "viewBinding", "getViewBinding()Lcom/dorbevo/sigma/run/databinding/FragmentValleNoBinding;", 0)),
            Reflection.property1(new PropertyReference1Impl(ValleNoFragment.class, "viewModel", "getViewModel()Lcom/dorbevo/sigma/run/viewmodel/ValleNoViewModel;", 0)),

            Reflection.property1(new PropertyReference1Impl(ValleNoFragment.class, "args", "getArgs()Lcom/sellafen/slytherin/biz_common/router/args/ValleNoPageArgs;", 0))};

    public ValleNoFragment() {
        // The binding factory later casts the fragment's root view to FrameLayout, so the layout
        // given here must have that root.
        super(R.layout.fragment_ghost_map);
        this.bindingDelegate = FragmentViewBindings.viewBindingFragmentWithCallbacks(this, new ValleNoFragment$ViewBindingFactory(), UtilsKt.emptyVbCallback());

        final kotlin.reflect.KClass viewModelClass = Reflection.getOrCreateKotlinClass(ValleNoViewModel.class);

        // The key lambda and the provider both derive the key from the ValleNoViewModel class
        // name, so every lookup uses the same key. Passing this before attach works because the
        // provider only runs when the lazy value is first read.
        this.viewModelLazy = Mavericks.INSTANCE.getViewModelDelegateFactory().createLazyViewModel(this, delegates[1], viewModelClass,
                () -> JvmClassMappingKt.getJavaClass(viewModelClass).getName(),
                Reflection.getOrCreateKotlinClass(ValleNoState.class), false,
                new ValleNoFragment$ViewModelProvider(viewModelClass, this, viewModelClass));

        this.argsDelegate = MavericksExtensionsKt.args();

        this.trackSections = CollectionsKt.emptyList();

        this.zoomLevel = 1.0f;

        // 处理地图截屏结果
        this.mapListener = new OnEventListener() {
            @Override
            public void onEvent(MapEvent mapEvent) {
                // Other map events are ignored.
                if (mapEvent instanceof MapEvent.TakeSnapshot) {
                    CommonCallbackModel takeSnapshotResult = ((MapEvent.TakeSnapshot) mapEvent).getModel();
                    // A non-zero code or missing data drops the result silently, with no log and
                    // no report.
                    if (takeSnapshotResult.getCode() == 0 && takeSnapshotResult.getData() != null) {
                        try {
                            // A missing filePath key gives an empty path rather than null, so File
                            // and Uri.fromFile still receive a string.
                            String string = takeSnapshotResult.getData().optString("filePath", "");
                            Uri uriFromFile = Uri.fromFile(new File(string));
                            Logger.info("ValleNoFragment", "地图截屏成功，存储路径: " + string);
                            ValleNoFragment.reportSnapshot(
                                    ValleNoFragment.this,
                                    uriFromFile.toString());
                        } catch (Exception e) {
                            // Exceptions from building the URI or from reportSnapshot end up here
                            // and are only logged. One example is getViewLifecycleOwner throwing
                            // once the view is destroyed.
                            logging.Logger.e("ValleNoFragment", "解析 JSON 异常: " + e.getMessage());
                        }
                    }
                }
            }
        };
    }

    /**
     * Draws the given sections on the fragment's map, moves the camera to (latitude, longitude) at
     * the given zoom, and marks (startLatitude, startLongitude). It reads the fragment's mapView
     * and requireContext, so it must run after onViewCreated and while the fragment is attached.
     */
    public static final void drawTrack(
            final ValleNoFragment valleNoFragment,
            final List<TrackSection> list,
            double latitude,
            double longitude,
            float zoom,
            double startLatitude,
            double startLongitude) {
        SigmaMapView mapView = valleNoFragment.mapView;
        if (mapView == null) {
            mapView = null;
        }
        // Clears earlier polylines first, so a redraw replaces the track instead of adding to it.
        mapView.getMapPolylineManager().clearPolylines();
        // The first pass turns each TrackSection into a (section number, points) pair; each list
        // is presized to its source list's size.
        ArrayList sectionPairs = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));

        Iterator<TrackSection> iterator = list.iterator();
        while (iterator.hasNext()) {
            TrackSection trackSection = iterator.next();
            int section = trackSection.getSection();
            List<TrackPoint> points = trackSection.getPoints();
            ArrayList mapPoints = new ArrayList(CollectionsKt.collectionSizeOrDefault(points, 10));
            Iterator<TrackPoint> iterator2 = points.iterator();
            while (iterator2.hasNext()) {
                TrackPoint trackPoint = iterator2.next();
                // Each TrackPoint keeps its latitude, longitude and locate time; the fourth value
                // is fixed at 0.0.
                mapPoints.add(new RedMapPoint(
                        trackPoint.getLatitude(),
                        trackPoint.getLongitude(),
                        trackPoint.getLocatetime(),
                        0.0d
                ));
            }
            ArrayList sectionPoints = new ArrayList();
            // Copies the points into a new ArrayList, the type the second pass casts
            // pair.getSecond() to.
            CollectionsKt.toCollection(mapPoints, sectionPoints);
            sectionPairs.add(new kotlin.Pair(Integer.valueOf(section), sectionPoints));
        }
        Iterator it = sectionPairs.iterator();
        while (it.hasNext()) {
            kotlin.Pair pair = (kotlin.Pair) it.next();
            int sectionIndex = ((Number) pair.getFirst()).intValue();
            ArrayList polylinePoints = (ArrayList) pair.getSecond();
            SigmaMapView mapView2 = valleNoFragment.mapView;
            if (mapView2 == null) {
                mapView2 = null;
            }
            // Each section is drawn under its own section number. For example, sections 1 and 2
            // holding 3 and 5 points give two drawSection calls, with 3 and then 5 points.
            mapView2.getMapPolylineManager().drawSection(sectionIndex, polylinePoints);
            SigmaMapView mapView3 = valleNoFragment.mapView;
            if (mapView3 == null) {
                mapView3 = null;
            }
            // The camera move runs once per section with the same target and zoom. An empty list
            // therefore leaves the camera where it was, while the UI settings and start marker
            // below still apply.
            mapView3.getXYMapView().animateCameraToZoom(
                    new XYLatLng(latitude, longitude),
                    zoom
            );
        }
        SigmaMapView mapView4 = valleNoFragment.mapView;
        if (mapView4 == null) {
            mapView4 = null;
        }
        // Replaces the UI settings set in onViewCreated, which used 83 as the last argument
        // instead of 66.
        mapView4.getXYMapView().setUISettings(new map.model.XYUISettings(false, false, 66));

        float textSizePx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 22, Resources.getSystem().getDisplayMetrics());

        // 加载起点图标
        Bitmap circleBitmap = BitmapFactory.decodeResource(valleNoFragment.requireContext().getResources(),
               R.drawable.start_run
        );
        // decodeResource returns null when the drawable can't be decoded as a bitmap; then no
        // start marker is added.
        if (circleBitmap != null) {
            // 使用Bitmap作为Marker图标
            SigmaMapView mapView6 = valleNoFragment.mapView;
            if (mapView6 == null) mapView6 = null;
            XYMarkerOptions markerOptions = new XYMarkerOptions();
            markerOptions.setPosition(new XYLatLng(startLatitude, startLongitude));


            markerOptions.setIconBitmap(circleBitmap);
            // Together with the U anchor, this centers the icon on the start coordinate.
            markerOptions.setAnchorU(0.5f);
            markerOptions.setAnchorV(0.5f);

            markerOptions.setZIndex(ZIndex.ZIndexNormal);


            mapView6.getXYMapView().addMarker(markerOptions);
        }
    }

    /**
     * Sends two IMPRESSION events for a finished map snapshot, then hands str, the snapshot file's
     * URI, to NotifyScreenshotTakenCoroutine. Only mapListener calls it.
     */
    public static final void reportSnapshot(ValleNoFragment valleNoFragment, String str) {
        Tracker tracker = Trackers.getTracker();

        HashMap map = new HashMap();

        // Uses u_2.b as the note id when it is non-empty and the noteId field otherwise; the
        // second event and the onCreate log make the same choice.
        map.put("note_id", u_2.b.length() == 0 ? valleNoFragment.noteId : u_2.b);
        map.put("source", valleNoFragment.source);
        map.put("status", "1");

        EventType actionType = EventType.IMPRESSION;
        // Each event is built and tracked while holding the tracker's monitor, so this block does
        // not interleave with other code locking the same tracker.
        synchronized (tracker) {
            TrackEvent event = new TrackEvent();
            event.channel = TrackEvent.Channel.NATIVE;
            event.eventId = 89106;
            event.pageName = "running_container_page";
            event.eventName = "running_snapshot_result";
            event.eventType = actionType;
            event.params = map;
            tracker.track(event);
        }

        Tracker tracker2 = Trackers.getTracker();
        HashMap map2 = new HashMap();
        map2.put("note_id", u_2.b.length() == 0 ? valleNoFragment.noteId : u_2.b);
        map2.put("source", valleNoFragment.source);
        // Milliseconds since snapshotStartTime: a start of 1,000,000 and a current time of
        // 1,002,500 give "2500". If snapshotStartTime was never set, it is 0 and the value is the
        // whole current epoch time.
        map2.put("duration", String.valueOf(System.currentTimeMillis() - valleNoFragment.snapshotStartTime));
        synchronized (tracker2) {
            TrackEvent event2 = new TrackEvent();
            event2.channel = TrackEvent.Channel.NATIVE;
            event2.eventId = 89873;
            event2.pageName = "running_container_page";
            event2.eventName = "running_take_snap_cost";
            event2.eventType = actionType;
            event2.params = map2;
            tracker2.track(event2);
        }
        // Runs in the view's lifecycle scope, so the coroutine is cancelled when the view is
        // destroyed; getViewLifecycleOwner throws if there is no view at this point.
        CoroutineLauncher.launch(
                LifecycleOwnerKt.getLifecycleScope(valleNoFragment.getViewLifecycleOwner()), null, null,
                (scope, continuation) -> new NotifyScreenshotTakenCoroutine(str, valleNoFragment).invokeSuspend(continuation), 3);
    }


    /**
     * Loading starts here, before any view exists; onViewCreated later subscribes to the async
     * result.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // This first read builds the view model through ValleNoFragment$ViewModelProvider, which
        // needs requireActivity; the fragment is attached by now.
        ValleNoViewModel viewModel = getViewModel();
        String noteId = ((ValleNoPageArgs) this.argsDelegate.getValue(this, delegates[2])).getNoteId();
        this.noteId = noteId;

        // The request always uses the page-args note id. Only the log below applies the u_2.b
        // override.
        viewModel.loadTrailDetail(noteId,
                ScreenParam.Companion.create(requireContext(), this.zoomLevel));
        String str = u_2.b;
        if (str.length() == 0) {
            str = ((ValleNoPageArgs) this.argsDelegate.getValue(this, delegates[2])).getNoteId();
        }
        logging.Logger.e("ValleNoFragment", "noteid is " + str);
    }



    /**
     * Prepares the overlay text view, then returns super.onCreateView's result as the fragment's
     * view; the overlay is only kept in fields.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // With attachToRoot false, the overlay is not added to container, and container only
        // supplies layout params.
        this.overlayView = inflater.inflate(R.layout.circle_text_layout, container, false);
        View view = this.overlayView;
        if (view == null) {
            view = null;
        }
        TextView textView = view
                .findViewById(R.id.circleTextView);
        this.circleText = textView;
        TextView textView2 = textView != null ? textView : null;
        // The SP unit makes 23 scale with the user's font size setting.
        textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23.0f);
        textView2.setTextColor(Color.BLACK);
        return super.onCreateView(inflater, container, bundle);
    }

    /**
     * super.onDestroyView runs first, then the map built in onViewCreated is destroyed; the next
     * onViewCreated builds a fresh one.
     */
    @Override // androidx.fragment.app.Fragment
    public final void onDestroyView() {
        Logger.debug("ValleNoFragment", "ValleNoFragment: onDestroyView sportMapView.onDestroy()");
        super.onDestroyView();
        SigmaMapView sigmaMapView = this.mapView;
        if (sigmaMapView == null) {
            sigmaMapView = null;
        }
        sigmaMapView.onDestroyMap();
    }

    @Override
    public final String getPageName() {
        return "";
    }

    @Override
    public final String getPageId() {
        return "";
    }

    /**
     * Builds a new map for each new view, so each map lives from here to onDestroyView.
     */
    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);

        // The map is created in code with the GAODE provider rather than from the layout, and is
        // added to mapContainer below.
        SigmaMapView sigmaMapView = new SigmaMapView(
                this.requireContext(), null, 0, app.map4.MapProvider.GAODE, false, false);
        this.mapView = sigmaMapView;

        sigmaMapView.getXYMapView().setMapStyle(Integer.valueOf(2));
        SigmaMapView mapView = this.mapView;
        if (mapView == null) {
            mapView = null;
        }
        mapView.getXYMapView().setUISettings(
                new XYUISettings(false, false, 83));

        ((FragmentValleNoBinding) this.bindingDelegate.getValue(this, delegates[0])).mapContainer.addView(this.mapView);
        // Makes the navigation bar transparent for this fragment; init applies the setting.
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.transparentNavigationBar();
        immersionBar.init();

        // Subscribes to the trail-detail Async. uniqueOnly delivers each value once, even after a
        // lifecycle restart, and each success goes to ValleNoRenderCoroutine. The null onFail
        // means failures get no handling here.
        onAsync(getViewModel(), ValleNoTrailDetailAsyncProperty.INSTANCE, uniqueOnly(null), null, new ValleNoRenderCoroutine(this, null));
        // Listens on the "event_memory_stamp_emoji_checked" bus with the view lifecycle owner, so
        // the registration follows the view and not the fragment.
        LittleBus.INSTANCE.getEventBus("event_memory_stamp_emoji_checked").register(getViewLifecycleOwner(), (Function1) new DispatchLambda(this, 25));
        SigmaMapView mapView2 = this.mapView;
        if (mapView2 == null) {
            mapView2 = null;
        }
        // The snapshot listener is added last, once the map is in the layout.
        mapView2.addMapEventListener(this.mapListener);
    }



    /**
     * Renders nothing on a state change: withState only reads the state and returns Unit. Drawing
     * is driven by the onAsync subscription in onViewCreated.
     */
    @Override // com.airbnb.mvrx.MavericksView
    public final void invalidate() {
        ViewModelStateContainerKt.withState(getViewModel(), state -> Unit.INSTANCE);
    }

    @Override // com.sellafen.slytherin.biz_common.base.fragment.BaseFragment
    public final int getPageIndex() {
        return 0;
    }

    /**
     * Valid only while the view exists, because the binding factory calls requireView.
     */
    public final FragmentValleNoBinding getViewBinding() {
        return (FragmentValleNoBinding) this.bindingDelegate.getValue(this, delegates[0]);
    }

    /**
     * The first call builds the view model; see onCreate.
     */
    public final ValleNoViewModel getViewModel() {
        return (ValleNoViewModel) viewModelLazy.getValue();
    }

    public static final class Companion {}

    /**
     * Java classes don't inherit the bodies of Kotlin interface members. This member and those
     * below therefore forward to MavericksView.DefaultImpls, passing this fragment as the
     * receiver.
     */
    @Override
    public String getMvrxViewId() {
        return com.airbnb.mvrx.MavericksView.DefaultImpls.getMvrxViewId(this);
    }

    @Override
    public com.airbnb.mvrx.MavericksViewInternalViewModel getMavericksViewInternalViewModel() {
        return com.airbnb.mvrx.MavericksView.DefaultImpls.getMavericksViewInternalViewModel(this);
    }

    @Override
    public androidx.lifecycle.LifecycleOwner getSubscriptionLifecycleOwner() {
        return com.airbnb.mvrx.MavericksView.DefaultImpls.getSubscriptionLifecycleOwner(this);
    }

    @Override
    public void postInvalidate() {
        com.airbnb.mvrx.MavericksView.DefaultImpls.postInvalidate(this);
    }

    /**
     * onViewCreated calls this with a null id; the returned delivery mode makes the trail-detail
     * subscription deliver each value only once.
     */
    @Override
    public com.airbnb.mvrx.UniqueOnly uniqueOnly(String customId) {
        return com.airbnb.mvrx.MavericksView.DefaultImpls.uniqueOnly(this, customId);
    }

    /**
     * The onEach overloads differ only in how many state properties they watch, from none up to
     * seven, and each one forwards its arguments unchanged.
     */
    @Override
    public <S extends com.airbnb.mvrx.MavericksState> kotlinx.coroutines.Job onEach(com.airbnb.mvrx.MavericksViewModel<S> viewModel, com.airbnb.mvrx.DeliveryMode deliveryMode, kotlin.jvm.functions.Function2<? super S, ? super kotlin.coroutines.Continuation<? super kotlin.Unit>, ? extends Object> action) {
        return com.airbnb.mvrx.MavericksView.DefaultImpls.onEach(this, viewModel, deliveryMode, action);
    }

    @Override
    public <S extends com.airbnb.mvrx.MavericksState, A> kotlinx.coroutines.Job onEach(com.airbnb.mvrx.MavericksViewModel<S> viewModel, kotlin.reflect.KProperty1<S, ? extends A> prop1, com.airbnb.mvrx.DeliveryMode deliveryMode, kotlin.jvm.functions.Function2<? super A, ? super kotlin.coroutines.Continuation<? super kotlin.Unit>, ? extends Object> action) {
        return com.airbnb.mvrx.MavericksView.DefaultImpls.onEach(this, viewModel, prop1, deliveryMode, action);
    }

    @Override
    public <S extends com.airbnb.mvrx.MavericksState, A, B> kotlinx.coroutines.Job onEach(com.airbnb.mvrx.MavericksViewModel<S> viewModel, kotlin.reflect.KProperty1<S, ? extends A> prop1, kotlin.reflect.KProperty1<S, ? extends B> prop2, com.airbnb.mvrx.DeliveryMode deliveryMode, kotlin.jvm.functions.Function3<? super A, ? super B, ? super kotlin.coroutines.Continuation<? super kotlin.Unit>, ? extends Object> action) {
        return com.airbnb.mvrx.MavericksView.DefaultImpls.onEach(this, viewModel, prop1, prop2, deliveryMode, action);
    }

    @Override
    public <S extends com.airbnb.mvrx.MavericksState, A, B, C> kotlinx.coroutines.Job onEach(com.airbnb.mvrx.MavericksViewModel<S> viewModel, kotlin.reflect.KProperty1<S, ? extends A> prop1, kotlin.reflect.KProperty1<S, ? extends B> prop2, kotlin.reflect.KProperty1<S, ? extends C> prop3, com.airbnb.mvrx.DeliveryMode deliveryMode, kotlin.jvm.functions.Function4<? super A, ? super B, ? super C, ? super kotlin.coroutines.Continuation<? super kotlin.Unit>, ? extends Object> action) {
        return com.airbnb.mvrx.MavericksView.DefaultImpls.onEach(this, viewModel, prop1, prop2, prop3, deliveryMode, action);
    }

    @Override
    public <S extends com.airbnb.mvrx.MavericksState, A, B, C, D> kotlinx.coroutines.Job onEach(com.airbnb.mvrx.MavericksViewModel<S> viewModel, kotlin.reflect.KProperty1<S, ? extends A> prop1, kotlin.reflect.KProperty1<S, ? extends B> prop2, kotlin.reflect.KProperty1<S, ? extends C> prop3, kotlin.reflect.KProperty1<S, ? extends D> prop4, com.airbnb.mvrx.DeliveryMode deliveryMode, kotlin.jvm.functions.Function5<? super A, ? super B, ? super C, ? super D, ? super kotlin.coroutines.Continuation<? super kotlin.Unit>, ? extends Object> action) {
        return com.airbnb.mvrx.MavericksView.DefaultImpls.onEach(this, viewModel, prop1, prop2, prop3, prop4, deliveryMode, action);
    }

    @Override
    public <S extends com.airbnb.mvrx.MavericksState, A, B, C, D, E> kotlinx.coroutines.Job onEach(com.airbnb.mvrx.MavericksViewModel<S> viewModel, kotlin.reflect.KProperty1<S, ? extends A> prop1, kotlin.reflect.KProperty1<S, ? extends B> prop2, kotlin.reflect.KProperty1<S, ? extends C> prop3, kotlin.reflect.KProperty1<S, ? extends D> prop4, kotlin.reflect.KProperty1<S, ? extends E> prop5, com.airbnb.mvrx.DeliveryMode deliveryMode, kotlin.jvm.functions.Function6<? super A, ? super B, ? super C, ? super D, ? super E, ? super kotlin.coroutines.Continuation<? super kotlin.Unit>, ? extends Object> action) {
        return com.airbnb.mvrx.MavericksView.DefaultImpls.onEach(this, viewModel, prop1, prop2, prop3, prop4, prop5, deliveryMode, action);
    }

    @Override
    public <S extends com.airbnb.mvrx.MavericksState, A, B, C, D, E, F> kotlinx.coroutines.Job onEach(com.airbnb.mvrx.MavericksViewModel<S> viewModel, kotlin.reflect.KProperty1<S, ? extends A> prop1, kotlin.reflect.KProperty1<S, ? extends B> prop2, kotlin.reflect.KProperty1<S, ? extends C> prop3, kotlin.reflect.KProperty1<S, ? extends D> prop4, kotlin.reflect.KProperty1<S, ? extends E> prop5, kotlin.reflect.KProperty1<S, ? extends F> prop6, com.airbnb.mvrx.DeliveryMode deliveryMode, kotlin.jvm.functions.Function7<? super A, ? super B, ? super C, ? super D, ? super E, ? super F, ? super kotlin.coroutines.Continuation<? super kotlin.Unit>, ? extends Object> action) {
        return com.airbnb.mvrx.MavericksView.DefaultImpls.onEach(this, viewModel, prop1, prop2, prop3, prop4, prop5, prop6, deliveryMode, action);
    }

    @Override
    public <S extends com.airbnb.mvrx.MavericksState, A, B, C, D, E, F, G> kotlinx.coroutines.Job onEach(com.airbnb.mvrx.MavericksViewModel<S> viewModel, kotlin.reflect.KProperty1<S, ? extends A> prop1, kotlin.reflect.KProperty1<S, ? extends B> prop2, kotlin.reflect.KProperty1<S, ? extends C> prop3, kotlin.reflect.KProperty1<S, ? extends D> prop4, kotlin.reflect.KProperty1<S, ? extends E> prop5, kotlin.reflect.KProperty1<S, ? extends F> prop6, kotlin.reflect.KProperty1<S, ? extends G> prop7, com.airbnb.mvrx.DeliveryMode deliveryMode, kotlin.jvm.functions.Function8<? super A, ? super B, ? super C, ? super D, ? super E, ? super F, ? super G, ? super kotlin.coroutines.Continuation<? super kotlin.Unit>, ? extends Object> action) {
        return com.airbnb.mvrx.MavericksView.DefaultImpls.onEach(this, viewModel, prop1, prop2, prop3, prop4, prop5, prop6, prop7, deliveryMode, action);
    }

    /**
     * The overload onViewCreated uses; with a null onFail, only successes reach code in this
     * class.
     */
    @Override
    public <S extends com.airbnb.mvrx.MavericksState, T> kotlinx.coroutines.Job onAsync(com.airbnb.mvrx.MavericksViewModel<S> viewModel, kotlin.reflect.KProperty1<S, ? extends com.airbnb.mvrx.Async<? extends T>> asyncProp, com.airbnb.mvrx.DeliveryMode deliveryMode, kotlin.jvm.functions.Function2<? super Throwable, ? super kotlin.coroutines.Continuation<? super kotlin.Unit>, ? extends Object> onFail, kotlin.jvm.functions.Function2<? super T, ? super kotlin.coroutines.Continuation<? super kotlin.Unit>, ? extends Object> onSuccess) {
        return com.airbnb.mvrx.MavericksView.DefaultImpls.onAsync(this, viewModel, asyncProp, deliveryMode, onFail, onSuccess);
    }

    /**
     * Runs action for each new flow value and cancels the previous run, as collectLatest does.
     */
    @Override
    public <T> kotlinx.coroutines.Job collectLatest(kotlinx.coroutines.flow.Flow<? extends T> flow, com.airbnb.mvrx.DeliveryMode deliveryMode, kotlin.jvm.functions.Function2<? super T, ? super kotlin.coroutines.Continuation<? super kotlin.Unit>, ? extends Object> action) {
        return com.airbnb.mvrx.MavericksView.DefaultImpls.collectLatest(this, flow, deliveryMode, action);
    }
}
