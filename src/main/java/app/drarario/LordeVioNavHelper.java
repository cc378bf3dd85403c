/*
 * Static helpers for the route-following flow: the straight-line distance from the user's position
 * to a route book start, that distance formatted as text, a check that a map app package has a
 * launch intent, and a confirmation dialog that offers navigation. formatDistance builds on
 * calculateDistance, and both give a fallback instead of failing when start coordinates are
 * missing.
 */
package app.drarario;

import kotlin.Pair;

import android.content.Context;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.dorbevo.sigma.route.bean.JalveNorLocation;
import com.dorbevo.sigma.route.dialog.LordeVioNavDialogFragment;
import com.dorbevo.sigma.route.fragment.LordeVioMainFragment;

import app.coroutines.DistanceFormatter;
import app.log.AppLog;
import app.lordevio.LordeVioClickLambda;
import app.lordevio.LordeVioRunLambda;
import unnamed.NumberFormatUtils;

/**
 * 路书跟练工具类
 * 包含：距离计算、地图应用安装检测、导航确认弹窗
 */
public final class LordeVioNavHelper {

  /**
   * 计算当前位置到路书起点的距离（米）
   *
   * @param currentLat 当前纬度
   * @param currentLng 当前经度
   * @param startLocation 起点位置
   * @return 距离（米），如果无法计算则返回 null
   */
  public static Float calculateDistance(double currentLat, double currentLng, JalveNorLocation startLocation) {
    if (startLocation != null) {
      Double startLat = startLocation.getLat();
      if (startLat != null) {
        Double startLng = startLocation.getLon();
        if (startLng != null) {
          // AMapUtils gives the straight-line distance in meters between the two points as a
          // float.
          return AMapUtils.calculateLineDistance(
            new LatLng(currentLat, currentLng),
            new LatLng(startLat, startLng)
          );
        }
      }
    }
    // Reached when the start location, its latitude or its longitude is null.
    return null;
  }

  /**
   * 格式化距离为可读字符串
   *
   * @param context 上下文
   * @param currentLat 当前纬度
   * @param currentLng 当前经度
   * @param startLocation 起点位置
   * @return 格式化后的距离字符串，如果无法计算则返回空字符串
   */
  public static String formatDistance(Context context, double currentLat, double currentLng, JalveNorLocation startLocation) {
    Float distance = calculateDistance(currentLat, currentLng, startLocation);
    if (distance != null) {
      // The cast drops the fraction, for example 1234.9 meters becomes 1234 before formatting.
      return DistanceFormatter.INSTANCE.formatDistanceFromUser(context, (long) distance.floatValue());
    }
    // A missing start point yields an empty string, never null.
    return "";
  }

  /**
   * 检查地图应用是否已安装
   *
   * @param context 上下文
   * @param packageName 应用包名
   * @return 是否可用
   */
  public static boolean isMapAppAvailable(Context context, String packageName) {
    try {
      // An app counts as available only if it has a launch intent; an installed package without a
      // launchable activity gives false.
      if (context.getPackageManager().getLaunchIntentForPackage(packageName) != null) {
        return true;
      }
    } catch (Exception e) {
      // Any lookup error is logged and treated as not available rather than passed on to the
      // caller.
      AppLog.logWarn("LordeVioNavHelper", "isMapAppAvailable " + packageName + " error: " + e.getMessage());
    }
    return false;
  }

  /**
   * 显示导航确认弹窗
   *
   * @param fragment 路书主Fragment
   * @param targetDistance 目标距离
   * @param isMarathonPeriod 是否在马拉松期间
   * @param onNavClick 发起导航回调
   * @param onContinueClick 继续跟练回调
   */
  public static void showNavDialog(
    LordeVioMainFragment fragment,
    float targetDistance,
    boolean isMarathonPeriod,
    LordeVioClickLambda onNavClick,
    LordeVioRunLambda onContinueClick
  ) {
    // The distance is truncated to whole units before formatting, and only the first element of
    // the returned pair is used.
    Pair<String, String> formatted = NumberFormatUtils.formatDistance((long) targetDistance, 1);
    LordeVioNavDialogFragment dialog = new LordeVioNavDialogFragment();
    dialog.setDestination(formatted.getFirst());
    // The continue-following option is offered only during the marathon period.
    dialog.setShowContinue(isMarathonPeriod);
    dialog.setOnNavigate(onNavClick);
    dialog.setOnContinue(onContinueClick);
    // Shown through the fragment's child fragment manager under a fixed tag.
    dialog.show(fragment.getChildFragmentManager(), "LordeVioNavDialog");
  }
}
