/*
 * Converts between the XYLatLng point model and AMap LatLng values, for single points, lists and
 * bounds.
 */
package app.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

import map.model.XYLatLng;
import map.model.XYLatLngBounds;

import java.util.ArrayList;
import java.util.List;

public final class LatLngMapper {
   public static final List<LatLng> toLatLngList(List<XYLatLng> points) {
      Iterable<XYLatLng> iterable = points;
      // The list is presized to the input's size when the input is a collection, and to 10
      // otherwise.
      ArrayList<LatLng> result = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterable, 10));

      for (XYLatLng point : iterable) {
         result.add(toLatLng(point));
      }

      return result;
   }

   public static final LatLng toLatLng(XYLatLng $this$toLatLng) {
      double lat = $this$toLatLng.latitude;
      // An out-of-range latitude becomes 0, and so does NaN, because every comparison with NaN is
      // false; for example, 95.0 maps to 0.0. Longitude is treated the same way within ±180.
      if (!(lat <= 90.0D) || !(lat >= -90.0D)) {
         lat = 0.0D;
      }

      double lng = $this$toLatLng.longitude;
      if (!(lng <= 180.0D && lng >= -180.0D)) {
         lng = 0.0D;
      }

      return new LatLng(lat, lng);
   }

   public static final XYLatLng toPoint(LatLng $this$toPoint) {
      // This direction does no range check.
      return new XYLatLng($this$toPoint.latitude, $this$toPoint.longitude);
   }

   public static final LatLngBounds toLatLngBounds(XYLatLngBounds $this$toLatLngBounds) {
      // Both corners go through toLatLng, so an out-of-range corner is zeroed before the bounds
      // are built.
      return new LatLngBounds(toLatLng($this$toLatLngBounds.southwest), toLatLng($this$toLatLngBounds.northeast));
   }
}
