/*
 * Holds an LRU cache of ICU date formats keyed by string, and builds a format from a locale
 * string, a skeleton pattern and an optional time zone.
 */
package app.format;

import android.icu.text.DateFormat;

import app.cache.LocaleUtils;
import app.cache.LruCache2;

import java.util.TimeZone;

/**
 * 日期格式化缓存
 */
public final class DateFormatter {
   public final LruCache2<String, DateFormat> formatCache = new LruCache2<>();


   public static DateFormat createFormat(String locale, String skeleton, TimeZone timeZone) {
      DateFormat dateFormat = DateFormat.getInstanceForSkeleton(skeleton, LocaleUtils.INSTANCE.toLocale(locale));
      // A null timeZone falls back to ICU's default zone; otherwise the Java zone is mapped to ICU
      // by its ID.
      dateFormat.setTimeZone(timeZone != null?android.icu.util.TimeZone.getTimeZone(timeZone.getID()):android.icu.util.TimeZone.getDefault());
      return dateFormat;
   }
}
