/*
 * Bundles a relative-date format cache with a date format cache; each instance creates its own.
 */
package app.format;

public final class FormatState {
   /**
    * 相对日期解析器
    */
   public final RelativeFormatCache parser;
   /**
    * 日期格式化缓存
    */
   public final DateFormatter formatter;

   public FormatState() {
      this.parser = new RelativeFormatCache();
      this.formatter = new DateFormatter();
   }
}
