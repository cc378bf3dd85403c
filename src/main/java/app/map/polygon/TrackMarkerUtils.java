/*
 * Turns region track clusters into map Track models and picks date and zoom-level resources.
 * toTracks copies each cluster's id, points, run count, score and marker info. It derives an emoji
 * from the note's mood code, an end point from the note's end fix, and one of two hex strings from
 * the run count. getYearIconRes maps a year string to its drawable, and zoomToLevelTrack maps a
 * zoom value to a RegionLevel.
 */
package app.map.polygon;

import kotlin.collections.MapsKt;
import com.dorbevo.sigma.run.R;
import com.dorbevo.sigma.run.repository.GisPoint;
import com.dorbevo.sigma.run.repository.SportNote;
import com.dorbevo.sigma.run.repository.TrackLocation;
import com.dorbevo.sigma.run.repository.TrackPoint;
import com.dorbevo.sigma.run.repository.TrackSection;

import app.callaren.RegionLevel;
import app.callaren.TrackCluster;
import kotlin.Pair;
import track.model.Track;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public final class TrackMarkerUtils {
    /**
     * Maps month numbers 1 to 12 to their month drawables; any other key gives null from get.
     */
    public static final Map<Integer, Integer> monthIcons = MapsKt.mapOf(new Pair[]{new Pair<>(1, R.drawable.ic_date_month_01), new Pair<>(2, R.drawable.ic_date_month_02), new Pair<>(3, R.drawable.ic_date_month_03), new Pair<>(4, R.drawable.ic_date_month_04), new Pair<>(5, R.drawable.ic_date_month_05), new Pair<>(6, R.drawable.ic_date_month_06), new Pair<>(7, R.drawable.ic_date_month_07), new Pair<>(8, R.drawable.ic_date_month_08), new Pair<>(9, R.drawable.ic_date_month_09), new Pair<>(10, R.drawable.ic_date_month_10), new Pair<>(11, R.drawable.ic_date_month_11), new Pair<>(12, R.drawable.ic_date_month_12)});
    /**
     * Keys are exact four-digit year strings from 2015 to 2035, so lookups are by string, not by
     * number.
     */
    public static final Map<String, Integer> YEAR_DRAWABLES = MapsKt.mapOf(new Pair[]{new Pair<>("2015", R.drawable.ic_date_year_2015), new Pair<>("2016", R.drawable.ic_date_year_2016), new Pair<>("2017", R.drawable.ic_date_year_2017), new Pair<>("2018", R.drawable.ic_date_year_2018), new Pair<>("2019", R.drawable.ic_date_year_2019), new Pair<>("2020", R.drawable.ic_date_year_2020), new Pair<>("2021", R.drawable.ic_date_year_2021), new Pair<>("2022", R.drawable.ic_date_year_2022), new Pair<>("2023", R.drawable.ic_date_year_2023), new Pair<>("2024", R.drawable.ic_date_year_2024), new Pair<>("2025", R.drawable.ic_date_year_2025), new Pair<>("2026", R.drawable.ic_date_year_2026), new Pair<>("2027", R.drawable.ic_date_year_2027), new Pair<>("2028", R.drawable.ic_date_year_2028), new Pair<>("2029", R.drawable.ic_date_year_2029), new Pair<>("2030", R.drawable.ic_date_year_2030), new Pair<>("2031", R.drawable.ic_date_year_2031), new Pair<>("2032", R.drawable.ic_date_year_2032), new Pair<>("2033", R.drawable.ic_date_year_2033), new Pair<>("2034", R.drawable.ic_date_year_2034), new Pair<>("2035", R.drawable.ic_date_year_2035)});

    public static List toTracks(List list) {
        // A null input yields null rather than an empty list, while an empty input yields an empty
        // list.
        ArrayList arrayList = null;
        if (list != null) {
            Iterable iterable = (Iterable) list;
            // The result is presized to the input's size; the default of 10 is used only for a
            // non-collection iterable.
            ArrayList arrayList2 = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterable, 10));
            for (TrackCluster trackCluster : (Iterable<TrackCluster>) iterable) {
                SportNote sportNote = trackCluster.getSportNote();
                TrackLocation trackLocation;
                // A missing note, location or end fix leaves endGis null.
                GisPoint endGis = (sportNote != null && (trackLocation = sportNote.getTrackLocation()) != null) ? trackLocation.getEndGis() : null;
                String runwayId = trackCluster.getRunwayId();
                List<TrackSection> trackPoints = trackCluster.getTrackPoints();
                int runTotal = trackCluster.getRunTotal();
                SportNote moodNote = trackCluster.getSportNote();
                // This default is used when the note or its mood is null, or when isBlank
                // returns true for the mood.
                String mood = "U+1F3C3";
                if (moodNote != null) {
                    mood = moodNote.getMood();
                    if (mood != null) {
                        if (kotlin.text.StringsKt.isBlank(mood)) {
                            mood = null;
                        }
                        if (mood == null) {
                            mood = "U+1F3C3";
                        }
                    } else {
                        mood = "U+1F3C3";
                    }
                }
                // The mood is stored as a code point such as "U+1F3C3" and shown as its character.
                String emoji = null;
                if (mood.length() != 0) {
                    try {
                        // Only an uppercase U+ followed by four to six hex digits is converted;
                        // for example, U+0041 parses to 65 and becomes "A". Anything else, such as
                        // u+0041, leaves emoji null.
                        if (Pattern.compile("^U\\+[0-9A-Fa-f]{4,6}$").matcher(mood).matches()) {
                            String hex = mood.substring(2);
                            kotlin.text.CharsKt.checkRadix(16);
                            int codePoint = Integer.parseInt(hex, 16);
                            // Six digits can exceed the code point range; U+FFFFFF fails this
                            // check and ends up as an empty string.
                            if (Character.isValidCodePoint(codePoint)) {
                                emoji = new String(Character.toChars(codePoint));
                            }
                        }
                    } catch (Exception e) {
                        emoji = null;
                    }
                }
                if (emoji == null) {
                    emoji = "";
                }
                int score = trackCluster.getScore();
                Double longitude;
                Double latitude;
                Long locatetime;
                // Longitude, latitude and time each fall back to 0 on their own when the end fix
                // or that field is missing.
                TrackPoint trackPoint = new TrackPoint((endGis != null && (longitude = endGis.getLongitude()) != null) ? longitude.doubleValue() : 0.0d, (endGis != null && (latitude = endGis.getLatitude()) != null) ? latitude.doubleValue() : 0.0d, (endGis != null && (locatetime = endGis.getLocatetime()) != null) ? locatetime.longValue() : 0L);
                String str;
                // Clusters with two or more runs get the first hex string, and clusters with fewer
                // runs get the second.
                if (trackCluster.getRunTotal() >= 2) {
                    str = "#07E882";
                } else {
                    str = "#13623A";
                }
                arrayList2.add(new Track(runwayId, trackPoints, runTotal, emoji, score, trackPoint, str, trackCluster.getMarkerInfo()));
            }
            arrayList = arrayList2;
        }
        return arrayList;
    }

    /**
     * Null strings, blank strings, and years outside the map all fall
     * back to the 2015 drawable.
     */
    public static int getYearIconRes(String str) {
        if (str == null || kotlin.text.StringsKt.isBlank(str)) {
            return R.drawable.ic_date_year_2015;
        }
        // The lookup is exact: an untrimmed value such as " 2020" is not blank, but it misses the
        // map and also gets the 2015 drawable.
        Integer num = YEAR_DRAWABLES.get(str);
        if (num != null) {
            return num.intValue();
        }
        return R.drawable.ic_date_year_2015;
    }

    /**
     * Maps zoom to a level in half-open bands: below 4 is country, 4 up to 7 is province, 7 up to
     * 9.5 is city, 9.5 up to 12 is district, and 12 or above is track. For example, 9.5 gives
     * DISTRICT.
     */
    public static RegionLevel zoomToLevelTrack(float f) {
        // NaN fails every comparison below and ends up as TRACK.
        if (f <= 0.0f) {
            return RegionLevel.COUNTRY;
        }
        if ((float) 4 > f) {
            return RegionLevel.COUNTRY;
        }
        if ((float) 7 > f) {
            return RegionLevel.PROVINCE;
        }
        if (9.5f > f) {
            return RegionLevel.CITY;
        }
        if (12.0f > f) {
            return RegionLevel.DISTRICT;
        }
        return RegionLevel.TRACK;
    }
}
