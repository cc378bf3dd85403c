/*
 * A React Native view manager that creates LottieAnimationView instances under the name
 * RCTLottieView. Most prop setters only record values on a PropertyManager kept per view, and the
 * source setters and onAfterUpdateTransaction call setSourceParams on it. Commands are posted to
 * the main looper as runnables. Load, failure and animator end or cancel reach JavaScript through
 * listeners attached in createViewInstance.
 */
package com.dorbevo.sigma.lottie.rn.manager;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.appcompat.widget.a_2;
import androidx.appcompat.widget.ViewPostedTask;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerHelper;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.RenderMode;

import java.util.Map;
import java.util.WeakHashMap;

import lottieevents.LoadFailureEvent;
import lottieevents.LoadedEvent;

import lottielisteners.CompositionListener;

import lottiereact.PlayAction;
import lottiereact.PropertyManager;

import pause.PauseAction;

import resume.ResumeAction;

import text.StringSearch;

public final class LottieAnimationViewManager extends SimpleViewManager<LottieAnimationView> {

  /**
   * Keys are held weakly, so a view that is no longer referenced can be collected along with its
   * PropertyManager, without any removal code here.
   */
  private final WeakHashMap<LottieAnimationView, PropertyManager>
      propManagersMap = new WeakHashMap();

  /**
   * Creates the manager on the first prop or update for a view and returns that same instance
   * afterwards, so all setters for one view share state.
   */
  private final PropertyManager getOrCreatePropertyManager(LottieAnimationView view) {
    PropertyManager manager = propManagersMap.get(view);
    if (manager == null) {
      manager = new PropertyManager(view);
      propManagersMap.put(view, manager);
    }
    return manager;
  }

  @Override
  public String getName() {
    return "RCTLottieView";
  }

  @Override
  public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
    // Maps each native event name to the JS prop that receives it; for example, topAnimationLoaded
    // is delivered to onAnimationLoaded.
    return MapBuilder.of(
      "topAnimationFinish", MapBuilder.of("registrationName", "onAnimationFinish"),
      "topAnimationFailure", MapBuilder.of("registrationName", "onAnimationFailure"),
      "topAnimationLoaded", MapBuilder.of("registrationName", "onAnimationLoaded")
    );
  }

  @Override
  public Map<String, Object> getExportedViewConstants() {
    return MapBuilder.<String, Object>builder().put("VERSION", 1).build();
  }

  @ReactProp(name = "colorFilters")
  public final void setColorFilters(LottieAnimationView view, ReadableArray colorFilters) {
    getOrCreatePropertyManager(view).colorFilters = colorFilters;
  }

  @ReactProp(name = "sourceName")
  public final void setSourceName(LottieAnimationView view, String fileName) {
    PropertyManager manager = getOrCreatePropertyManager(view);
    // a name without an extension is taken as a JSON file
    manager.animationName =
        fileName != null && !StringSearch.contains(fileName, ".", false)
            ? a_2.c(fileName, ".json")
            : fileName;
    manager.animationNameDirty = true;
    manager.setSourceParams();
  }

  @ReactProp(name = "sourceURL")
  public final void setSourceURL(LottieAnimationView view, String val) {
    PropertyManager manager = getOrCreatePropertyManager(view);
    // URL, JSON and dotLottie sources are stored without a dirty flag and applied through the same
    // setSourceParams call.
    manager.animationURL = val;
    manager.setSourceParams();
  }

  @ReactProp(name = "sourceJson")
  public final void setSourceJson(LottieAnimationView view, String jsonString) {
    PropertyManager manager = getOrCreatePropertyManager(view);
    manager.animationJson = jsonString;
    manager.setSourceParams();
  }

  @ReactProp(name = "sourceDotLottieURI")
  public final void setSourceDotLottie(LottieAnimationView view, String val) {
    PropertyManager manager = getOrCreatePropertyManager(view);
    manager.sourceDotLottie = val;
    manager.setSourceParams();
  }

  @ReactProp(name = "textFiltersAndroid")
  public final void setTextFilters(LottieAnimationView view, ReadableArray textFilters) {
    getOrCreatePropertyManager(view).textFilters = textFilters;
  }

  @ReactProp(name = "loop")
  public final void setLoop(LottieAnimationView view, boolean loop) {
    getOrCreatePropertyManager(view).loop = loop;
  }

  @ReactProp(name = "imageAssetsFolder")
  public final void setImageAssetsFolder(LottieAnimationView view, String folder) {
    getOrCreatePropertyManager(view).imageAssetsFolder = folder;
  }

  @ReactProp(name = "resizeMode")
  public final void setResizeMode(LottieAnimationView view, String resizeMode) {
    PropertyManager manager = getOrCreatePropertyManager(view);
    // Any other value, including null, stores a null scaleType.
    ImageView.ScaleType scaleType = null;
    if ("center".equals(resizeMode)) {
      scaleType = ImageView.ScaleType.CENTER_INSIDE;
    } else if ("cover".equals(resizeMode)) {
      scaleType = ImageView.ScaleType.CENTER_CROP;
    } else if ("contain".equals(resizeMode)) {
      scaleType = ImageView.ScaleType.FIT_CENTER;
    }
    manager.scaleType = scaleType;
  }

  @ReactProp(name = "autoPlay")
  public final void setAutoPlay(LottieAnimationView view, boolean autoPlay) {
    getOrCreatePropertyManager(view).autoPlay = autoPlay;
  }

  @ReactProp(name = "cacheComposition")
  public final void setCacheComposition(LottieAnimationView view, boolean cache) {
    // Unlike the other props, this goes straight to the view rather than through the
    // PropertyManager.
    view.setCacheComposition(cache);
  }

  @ReactProp(name = "enableMergePathsAndroidForKitKatAndAbove")
  public final void setEnableMergePaths(LottieAnimationView view, boolean enable) {
    getOrCreatePropertyManager(view).enableMergePaths = enable;
  }

  @ReactProp(name = "speed")
  public final void setSpeed(LottieAnimationView view, double speed) {
    getOrCreatePropertyManager(view).speed = (float) speed;
  }

  @ReactProp(name = "progress")
  public final void setProgress(LottieAnimationView view, float progress) {
    getOrCreatePropertyManager(view).progress = progress;
  }

  @ReactProp(name = "enableSafeModeAndroid")
  public final void setEnableSafeMode(LottieAnimationView view, boolean enable) {
    getOrCreatePropertyManager(view).enableSafeMode = enable;
  }

  @ReactProp(name = "hardwareAccelerationAndroid")
  public final void setHardwareAccelerationAndroid(LottieAnimationView view, Boolean enable) {
    // A null prop counts as false and selects the software layer type.
    boolean hardware = enable != null && enable.booleanValue();
    PropertyManager manager = getOrCreatePropertyManager(view);
    // 2 is View.LAYER_TYPE_HARDWARE, 1 is View.LAYER_TYPE_SOFTWARE
    manager.layerType = hardware ? Integer.valueOf(2) : Integer.valueOf(1);
  }

  @ReactProp(name = "renderMode")
  public final void setRenderMode(LottieAnimationView view, String renderMode) {
    PropertyManager manager = getOrCreatePropertyManager(view);
    // Unrecognised or null strings store a null render mode.
    RenderMode mode = null;
    if ("AUTOMATIC".equals(renderMode)) {
      mode = RenderMode.AUTOMATIC;
    } else if ("HARDWARE".equals(renderMode)) {
      mode = RenderMode.HARDWARE;
    } else if ("SOFTWARE".equals(renderMode)) {
      mode = RenderMode.SOFTWARE;
    }
    manager.renderMode = mode;
  }

  @Override
  public LottieAnimationView createViewInstance(final ThemedReactContext themedReactContext) {
    LottieAnimationView view = new LottieAnimationView(themedReactContext);

    // Starts with CENTER_INSIDE, the same type that the "center" resizeMode maps to.
    view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    view.setFailureListener(
        error -> {
          // The error is reported only when a dispatcher exists for the view's React tag;
          // otherwise it is dropped.
          ThemedReactContext context = (ThemedReactContext) view.getContext();
          EventDispatcher eventDispatcher =
              UIManagerHelper.getEventDispatcherForReactTag(context, view.getId());
          if (eventDispatcher != null) {
            int surfaceId = ((ThemedReactContext) view.getContext()).getSurfaceId();
            eventDispatcher.dispatchEvent(
                new LoadFailureEvent(surfaceId, view.getId(), error));
          }
        });

    CompositionListener listener = new CompositionListener(view);
    LottieComposition composition = view.getComposition();
    // A composition already present before registration would otherwise go unreported, so the
    // listener is called once directly first.
    if (composition != null) {
      listener.onCompositionLoaded(composition);
    }
    view.lottieOnCompositionLoadedListeners.add(listener);

    AnimationStateListener animatorListener = new AnimationStateListener(view);
    // Attached to the drawable's animator so that end and cancel for this view reach
    // AnimationStateListener.
    view.lottieDrawable.animator.addListener(animatorListener);

    return view;
  }

  @Override
  public void onAfterUpdateTransaction(LottieAnimationView view) {
    super.onAfterUpdateTransaction(view);
    // setSourceParams runs again once every prop of the batch has been stored.
    getOrCreatePropertyManager(view).setSourceParams();
  }

  @Override
  public void receiveCommand(
      final LottieAnimationView view, String commandId, ReadableArray args) {
    switch (commandId) {
      case "play":
        // Null args give -1 for both frames, and setFrames is true only when both differ from -1.
        // For example, [10, 50] passes true with 10 and 50, while null args pass false.
        int startFrame = args != null ? args.getInt(0) : -1;
        int endFrame = args != null ? args.getInt(1) : -1;
        boolean setFrames = startFrame != -1 && endFrame != -1;
        // Each command runs on the UI thread after receiveCommand returns. Unknown command IDs
        // match no case and do nothing.
        new Handler(Looper.getMainLooper())
            .post(new PlayAction(setFrames, startFrame, endFrame, view));
        break;
      case "pause":
        new Handler(Looper.getMainLooper()).post(new PauseAction(view, 20));
        break;
      case "resume":
        new Handler(Looper.getMainLooper()).post(new ResumeAction(view, 14));
        break;
      case "reset":
        new Handler(Looper.getMainLooper()).post(new ViewPostedTask(view, 16));
        break;
    }
  }

  /**
   * Uses the same dispatcher lookup as the failure listener and sends LoadedEvent only when a
   * dispatcher is found.
   */
  public static void dispatchAnimationLoaded(LottieAnimationView view, LottieComposition composition) {
        ThemedReactContext context = (ThemedReactContext)view.getContext();
        EventDispatcher eventDispatcher = UIManagerHelper.getEventDispatcherForReactTag(context, view.getId());
        if (eventDispatcher != null) {
            int surfaceId = ((ThemedReactContext)view.getContext()).getSurfaceId();
            eventDispatcher.dispatchEvent(new LoadedEvent(surfaceId, view.getId()));
        }
    }
}
