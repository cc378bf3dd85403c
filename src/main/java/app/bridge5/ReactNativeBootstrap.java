/*
 * Configures and starts React Native for the application. It fills a setup builder with device
 * hooks, the given bridge as exception handler, an HTTP provider, a network config, this package's
 * host and the full list of React packages, and then builds the setup. Only when the resulting
 * container has a load callback does it initialise the RN SPI with an empty bundle and register a
 * resource update listener for the setup in the activity tracker.
 */
package app.bridge5;

import android.app.Application;
import android.os.Bundle;

import com.facebook.react.ReactPackage;
import com.dorbevo.sigma.run.notification.RunUiHooks;
import com.lorvodex.utils.XYUtilsCenter;
import com.lorvodex.xhsreactnative.spi.XhsRnSpiImpl;

import appmodules.AppModulesPackage;
import apputils.AppUtilsPackage;
import appviews.AppViewsPackage;
import app.misarex.TrainingDailyPickerPackage;
import app.dsl.runner.SharedFlowFactory;
import app.discover.AppContainer;
import app.discover.JsiBridge;
import lottie3.LottiePackage;
import app.reactpackage.PhaseScorePackage;
import app.reactnative.ReactNativeSetup;
import app.reactnative.ResourceUpdateListener;
import app.rn2.SimpleTrainingProgressPackage;
import rn.bravoza.BravoZaPackage;
import reactnative.packages.ReactVideoScrollPackage;

public final class ReactNativeBootstrap {
   public static void initReactNative(Application application, JsiBridge player) {
      ReactNativeSetup.Builder builder = new ReactNativeSetup.Builder(application);
      builder.deviceInfo = new RunUiHooks();
      builder.exceptionHandler = player;
      builder.environment = new com.flyjingfish.openimageglidelib.ReactNativeHttpServiceProvider();
      builder.networkConfig = new SharedFlowFactory();
      builder.jsBundleLoader = new ReactNativeHost();
      // Each package in this list contributes its own modules and views; BridgePackage, placed
      // last, supplies the fragment bridge module and its view manager.
      builder.packages = kotlin.collections.CollectionsKt.listOf(new ReactPackage[]{new BravoZaPackage(),
              new TrainingDailyPickerPackage(), new AppModulesPackage(), new AppViewsPackage(), new PhaseScorePackage(),
              new SimpleTrainingProgressPackage(), new AppUtilsPackage(), new LottiePackage(),
              new ReactVideoScrollPackage(0), new iyegoroff.RNColorMatrixImageFilters.b_2(), new BridgePackage()});
      ReactNativeSetup setup = new ReactNativeSetup(builder);
      AppContainer container = setup.reactConfig;
      // Without a load callback the setup is still built, but the SPI init and the listener
      // registration are both skipped.
      if (container.loadCallback != null) {
         Bundle bundle = new Bundle();
         XhsRnSpiImpl.INSTANCE.initRn(container.application, bundle);
         XYUtilsCenter.ActivityTracker utilsCenter = XYUtilsCenter.activityTracker;
         ResourceUpdateListener listener = new ResourceUpdateListener(setup);
         utilsCenter.statusListeners.put(setup, listener);
      }
   }
}
