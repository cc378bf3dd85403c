package app.location3;

import android.app.Application;

import app.device.status.LocationInfo;

import app.location.LocationCache;

import com.lorvodex.utils.XYUtilsCenter;

import java.util.regex.Pattern;

public final class GeolocationReplacer implements StringTransformer {
    @Override
    public String transform(String input) {
        Application app = XYUtilsCenter.getApplication();

        double lat = 0.0;
        if (LocationCache.instance == null) {
            LocationCache.instance = new LocationCache(app);
        }

        LocationInfo location = LocationCache.instance.getLocation();

        double lng = 0.0;
        if (location != null) {
            lat = location.getLatitude();
        }
        if (location != null) {
            lng = location.getLongtitude();
        }

        // A coordinate of exactly 0.0 counts as unknown, as does a missing cached location, and
        // then the input is returned untouched.
        boolean isInvalidLat = lat == 0.0;
        boolean isInvalidLng = lng == 0.0;
        if (!isInvalidLat && !isInvalidLng) {
            StringBuilder sb = androidx.appcompat.app.b_2.c("geolocation=", lat, ",");
            sb.append(lng);
            String replacement = sb.toString();
            // Every literal "geolocation=0" is rewritten, including the prefix of a longer value
            // such as "geolocation=05".
            input = Pattern.compile("geolocation=0").matcher(input).replaceAll(replacement);
        }

        return input;
    }
}
