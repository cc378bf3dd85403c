/*
 * Builds a display string for the running OS by checking vendor-specific system properties in a
 * fixed order and putting the device manufacturer in front. It also answers brand-family questions
 * through RomUtils. The property key for one vendor's ROM version depends on the SDK level, so it
 * is resolved once when the class loads. The two brand checks are plain boolean combinations, and
 * isMobileBrandRom reuses isOppoFamily.
 */
package app.device2;

import android.os.Build;

import com.lorvodex.utils.core.RomUtils;

import kotlin.text.StringsKt;

import app.batman.BatmanLog;
import sysprops.SystemPropertyHelper;

public final class SystemInfo {
   /**
    * Chosen once at class load: SDK level S and above reads the first key, and older releases read
    * the second.
    */
   public static final String romVersionKey = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) ? "ro.build.version.oplusrom" : "ro.build.version.opporom";

   /**
    * 获取 OS 名称
    */
   public static String getOsName() {
      // Each branch reads one property, and the first non-null, non-blank value decides osName, so
      // properties later in the chain are never read.
      String osName;
      String emuiVersion = SystemPropertyHelper.getSystemProperty("ro.build.version.emui", null);
      if (emuiVersion != null && !StringsKt.isBlank(emuiVersion)) {
         osName = SystemPropertyHelper.getSystemProperty("ro.build.version.emui", null);
      } else {
         String miuiVersion = SystemPropertyHelper.getSystemProperty("ro.miui.ui.version.name", null);
         if (miuiVersion != null && !StringsKt.isBlank(miuiVersion)) {
            osName = SystemPropertyHelper.getSystemProperty("ro.miui.ui.version.name", null);
         } else {
            String vivoVersion = SystemPropertyHelper.getSystemProperty("ro.vivo.os.version", null);
            if (vivoVersion != null && !StringsKt.isBlank(vivoVersion)) {
               // This branch joins two properties with a space, so name "A" and version "3" give
               // "A 3".
               osName = SystemPropertyHelper.getSystemProperty("ro.vivo.os.name", null) + ' ' + SystemPropertyHelper.getSystemProperty("ro.vivo.os.version", null);
            } else {
               String romVersion = SystemPropertyHelper.getSystemProperty(romVersionKey, null);
               if (romVersion != null && !StringsKt.isBlank(romVersion)) {
                  osName = SystemPropertyHelper.getSystemProperty(romVersionKey, null);
               } else {
                  String buildId = SystemPropertyHelper.getSystemProperty("ro.build.display.id", "");
                  // Fallback when every vendor property is missing or blank: the build display id,
                  // or the literal "unknown" if that is blank too.
                  osName = (buildId == null || StringsKt.isBlank(buildId)) ? "unknown" : SystemPropertyHelper.getSystemProperty("ro.build.display.id", "");
               }
            }
         }
      }
      // Example: manufacturer "X" with osName "unknown" yields "X unknown", which is logged and
      // returned.
      String resultOS = Build.MANUFACTURER + ' ' + osName;
      BatmanLog.logInfo("resultOS : " + resultOS);
      return resultOS;
   }

   /**
    * 判断系统是否为oppo、oneplus、realme
    */
   public static boolean isOppoFamily() {
      // True if the brand or manufacturer matches any one of the three strings, checked left to
      // right with short-circuit evaluation.
      return RomUtils.INSTANCE.isBrandOrManufacturer("oppo") ||
          RomUtils.INSTANCE.isBrandOrManufacturer("realme") ||
          RomUtils.INSTANCE.isBrandOrManufacturer("oneplus");
   }

   /**
    * 判断系统是否为知名品牌的系统，如  Huawei \ Oppo \ Vivo \ 小米 \ Flyme
    */
   public static boolean isMobileBrandRom() {
      // True if any one of the listed checks passes, and evaluation stops at the first match.
      return RomUtils.INSTANCE.isHuawei() ||
          RomUtils.INSTANCE.isFlyme() ||
          isOppoFamily() ||
          RomUtils.INSTANCE.isBrandOrManufacturer("xiaomi") ||
          RomUtils.INSTANCE.isVivo();
   }
}
