/*
 * Replaces the placeholder geolocation=0 in a string with the device's current latitude and
 * longitude, which it reads from a shared RendererContext that it creates on first use. If no
 * location is known, or if either coordinate is exactly 0.0, the input is returned unchanged.
 */
package app.location3;

import android.app.Application;

import app.device.status.LocationInfo;

import app.location.RendererContext;

import com.lorvodex.utils.XYUtilsCenter;

import java.util.regex.Pattern;

public final class GeolocationReplacer implements StringTransformer {
    @Override
    public String transform(String input) {
        Application app = XYUtilsCenter.getApplication();

        double lat = 0.0;
        if (RendererContext.instance == null) {
            RendererContext.instance = new RendererContext(app);
        }

        // Both coordinates stay at 0.0 when this returns null, which makes the guard below skip
        // the replacement.
        LocationInfo location = RendererContext.instance.getLocationInfo();

        double lng = 0.0;
        if (location != null) {
            lat = location.getLatitude();
        }
        if (location != null) {
            lng = location.getLongtitude();
        }

        boolean isInvalidLat = lat == 0.0;
        boolean isInvalidLng = lng == 0.0;
        // For example, lat 31.2 and lng 121.5 build geolocation=31.2,121.5, and every match of
        // geolocation=0 in the input is replaced with it.
        if (!isInvalidLat && !isInvalidLng) {
            StringBuilder sb = new StringBuilder("geolocation=").append(lat).append(",");
            sb.append(lng);
            String replacement = sb.toString();
            input = Pattern.compile("geolocation=0").matcher(input).replaceAll(replacement);
        }

        return input;
    }
}
