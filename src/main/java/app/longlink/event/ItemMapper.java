/*
 * Converts a SelsaRix record into a SelsaRixVo.SelsaRixInfo view item in one static pass. The
 * start time becomes day and time strings, and the geo data becomes a location line. Distance,
 * duration and the avgSpeed value are each formatted and joined into one summary string. Most
 * missing values leave their field null rather than failing. Sub notes are mapped by calling
 * toItem on each, so the whole tree is converted depth-first, and entity tags are reduced to their
 * non-null names.
 */
package app.longlink.event;

import androidx.camera.core.MessageUtils;

import app.config4.TimeText;
import app.data.dto.EntityTags;
import app.data.dto.GeoInfo;
import app.data.dto.SelsaRix;
import app.data.dto.SportsTrackPic;
import app.resources.LanguageManager;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.CharsKt;
import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper;
import com.dorbevo.sigma.connect.R;
import marathon.MarathonEvent2;
import selsarix.SelsaRixVo;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public final class ItemMapper {
    public static SelsaRixVo.SelsaRixInfo toItem(SelsaRix selsaRix) {
        Long startTime = selsaRix.getStartTime();
        // A missing start time is treated as 0 rather than skipped, so the item always gets day
        // and time text.
        TimeText.TimeInfo timeInfo = TimeText.getTimeInfo(startTime != null ? startTime.longValue() : 0L, selsaRix.resolveZoneId());
        String day = timeInfo.day;
        String time = timeInfo.time;
        String noteId = selsaRix.getNoteId();
        String emoji = selsaRix.getEmoji();
        String emojiText = null;
        if (emoji != null && !emoji.isEmpty()) {
            try {
                if (Pattern.compile("").matcher(emoji).matches()) {
                    String hex = emoji.substring(2);
                    CharsKt.checkRadix(16);
                    int codePoint = Integer.parseInt(hex, 16);
                    // An out-of-range code point leaves emojiText null, the same result as a parse
                    // failure caught below.
                    if (Character.isValidCodePoint(codePoint)) {
                        char[] chars = Character.toChars(codePoint);
                        emojiText = String.valueOf(chars);
                    }
                }
            } catch (Exception e) {
                // malformed code point: no emoji text
            }
        }
        SportsTrackPic trackPic = selsaRix.getTrackPic();
        // Without a track picture the item carries no picture URL.
        String picUrl = trackPic != null ? trackPic.getPicUrl() : null;
        String title = selsaRix.getTitle();
        GeoInfo geoInfo = selsaRix.getGeoInfo();
        String location = null;
        // Location stays null only when there is no geo info; a missing city or area is replaced
        // by an empty string.
        if (geoInfo != null) {
            String city = geoInfo.getCity();
            if (city == null) {
                city = "";
            }
            String area = geoInfo.getArea();
            location = MessageUtils.concat3(city, "", area != null ? area : "");
        }
        String[] parts = new String[3];
        String distanceText = null;
        MarathonEvent2 marathonEvent = selsaRix.getMarathonEvent();
        if (marathonEvent != null) {
            Integer marathonDistance = marathonEvent.getMarathonDistance();
            if (marathonDistance != null) {
                // The marathon distance is an integer meter count, for example 42195, which
                // becomes 42.195 km below.
                double meters = marathonDistance.intValue();
                // both half-marathon roundings are shown as the exact half distance
                if (meters == 21098.0d || meters == 21097.0d) {
                    meters = 21097.5d;
                }
                // For example, 21097 or 21098 becomes 21097.5 and then 21.0975 km, which the
                // "#.####" pattern keeps whole; 42195 becomes "42.195" with trailing zeros
                // dropped.
                double km = meters / 1000;
                DecimalFormat decimalFormat = new DecimalFormat("#.####");
                String unit = LanguageManager.getLocalizedString(R.string.common_km);
                distanceText = decimalFormat.format(km) + unit;
            }
        }
        // without a marathon distance the recorded distance is used
        if (distanceText == null) {
            Number distance = selsaRix.getDistance();
            if (distance != null) {
                int distanceMeters = distance.intValue();
                String unit = LanguageManager.getLocalizedString(R.string.common_km);
                if (distance != null) {
                    // intValue drops any fraction of a meter, then the value is divided to one
                    // decimal with HALF_UP rounding, so 10050 becomes 10.1 km and 9949 becomes 9.9
                    // km.
                    distanceText = new BigDecimal(distanceMeters).divide(new BigDecimal(1000.0), 1, RoundingMode.HALF_UP) + unit;
                }
            }
        }
        parts[0] = distanceText;
        Number realDuration = selsaRix.getRealDuration();
        String durationText;
        if (realDuration != null) {
            // The integer seconds are split into hours, minutes and seconds, so 3725 gives 1, 2
            // and 5.
            int timeNum = realDuration.intValue();
            durationText = String.format(Locale.getDefault(), "", Arrays.copyOf(new Object[]{Integer.valueOf(timeNum / 3600), Integer.valueOf((timeNum % 3600) / 60), Integer.valueOf(timeNum % 60)}, 3));
        } else {
            durationText = null;
        }
        parts[1] = durationText;
        Number avgSpeed = selsaRix.getAvgSpeed();
        String paceText;
        if (avgSpeed != null) {
            // The integer value is split into value / 60 and value % 60, so 330 gives 5 and 30.
            int paceNum = avgSpeed.intValue();
            paceText = String.format(Locale.getDefault(), "", Arrays.copyOf(new Object[]{Integer.valueOf(paceNum / 60), Integer.valueOf(paceNum % 60)}, 2));
        } else {
            paceText = null;
        }
        parts[2] = paceText;
        // Null parts are dropped before joining with single spaces; if all three are null, the
        // summary is an empty string rather than null.
        String summary = String.join(" ", ArraysKt.filterNotNull(parts));
        Integer source = selsaRix.getSource();
        Integer status = selsaRix.getStatus();
        List<String> tags = selsaRix.getTags();
        String duplicateGroupId = selsaRix.getDuplicateGroupId();
        // The marathon event is read again for each field, and each field is null when there is no
        // event.
        MarathonEvent2 levelEvent = selsaRix.getMarathonEvent();
        Integer eventLevel = levelEvent != null ? levelEvent.getEventLevel() : null;
        MarathonEvent2 levelUrlEvent = selsaRix.getMarathonEvent();
        String eventLevelUrl = levelUrlEvent != null ? levelUrlEvent.getEventLevelUrl() : null;
        MarathonEvent2 distanceEvent = selsaRix.getMarathonEvent();
        // This is the raw meter count, without the half-marathon adjustment applied to the summary
        // text.
        Integer eventDistance = distanceEvent != null ? distanceEvent.getMarathonDistance() : null;
        Boolean duplicateNote = selsaRix.getDuplicateNote();
        Boolean primaryDuplicateNote = selsaRix.getPrimaryDuplicateNote();
        List<SelsaRix> subNotes = selsaRix.getSubNotes();
        ArrayList<SelsaRixVo.SelsaRixInfo> subItems = null;
        if (subNotes != null) {
            // collectionSizeOrDefault gives the list size as the initial capacity; each sub note
            // goes through this same method, so nesting depth is bounded only by the data.
            subItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(subNotes, 10));
            for (SelsaRix subNote : subNotes) {
                subItems.add(toItem(subNote));
            }
        }
        List<EntityTags> entityTags = selsaRix.getEntityTags();
        ArrayList<String> tagNames = null;
        // A null tag list gives null tagNames, while a present list always gives a list, possibly
        // empty; tags without a name are skipped.
        if (entityTags != null) {
            tagNames = new ArrayList<>();
            for (EntityTags entityTag : entityTags) {
                String name = entityTag.getName();
                if (name != null) {
                    tagNames.add(name);
                }
            }
        }
        // The argument order must match the SelsaRixInfo constructor; the literal false is passed
        // for every item, including sub items.
        return new SelsaRixVo.SelsaRixInfo(noteId, day, time, picUrl, title, location, summary, emojiText, source, status, tags, eventLevel, eventLevelUrl, eventDistance, duplicateNote, primaryDuplicateNote, subItems, false, duplicateGroupId, tagNames);
    }
}
