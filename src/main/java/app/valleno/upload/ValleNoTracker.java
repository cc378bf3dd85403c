/*
 * Tracks each image generation in a shared static map keyed by note id plus scene, and sends its
 * lifecycle events to TrackerManager. trackGenerateStart stores a context and emits the start
 * event. The screenshot and upload methods read that context without removing it and report
 * milliseconds since the start. Success and failure remove the entry, so one start yields at most
 * one of those two events. Every method except start emits nothing when no start was recorded for
 * the pair.
 */
package app.valleno.upload;

import com.lorvodex.android.apm_core.TrackerEventDetail;
import com.lorvodex.android.apm_core.TrackerManager;

import java.util.concurrent.ConcurrentHashMap;

public final class ValleNoTracker {
    /**
     * Entries are added only by trackGenerateStart and removed only by trackGenerateSuccess and
     * trackGenerateFailed. The map is concurrent because these methods may be called from
     * different threads.
     */
    public static final ConcurrentHashMap<String, ImageGenerateContext> pendingTracks = new ConcurrentHashMap<>();

    /**
     * Copies the stored context fields into every event except the start event, which puts the
     * same fields straight from its arguments.
     */
    public static void addCommonParams(TrackerEventDetail.Builder builder, ImageGenerateContext imageGenerateContext) {
        builder.put("noteId", imageGenerateContext.getNoteId());
        builder.put("", imageGenerateContext.getPicType());
        builder.put("source", String.valueOf(imageGenerateContext.getSource()));
        builder.put("genBy", "android");
        builder.put("scene", imageGenerateContext.getScene());
    }

    public static String buildKey(String str, String str2) {
        // The two parts are joined with no separator: for example, "n1" and "home" give "n1home".
        // Each tracking call must pass the same pair that trackGenerateStart received.
        return str + "" + str2;
    }

    public static void trackGenerateFailed(String noteId, String scene, String errorMessage, String content) {
        String strBuildKey = buildKey(noteId, scene);
        // Removing the entry here means a second failure or success for the same pair finds
        // nothing and returns.
        ImageGenerateContext contextRemove = pendingTracks.remove(strBuildKey);
        if (contextRemove == null) {
            return;
        }
        TrackerEventDetail.Builder builder = new TrackerEventDetail.Builder();
        builder.eventName = "sig_image_generate_failed";
        builder.setValue(1.0d);
        addCommonParams(builder, contextRemove);
        builder.put("duration", String.valueOf(System.currentTimeMillis() - contextRemove.getStartTimestamp()));
        builder.put("errorMessage", errorMessage);
        // Content must be non-null, and it is added only when non-empty.
        if (content.length() > 0) {
            builder.put("content", content);
        }
        TrackerManager.Companion.track(builder);
    }

    /** The tag takes its default, "TRACK". */
    public static void trackGenerateStart(String noteId, String scene, int source) {
        // In flags 8 only the tag bit is set, so the caller's source is kept.
        trackGenerateStart(noteId, scene, source, null, 8);
    }

    public static void trackGenerateStart(String noteId, String scene, int source, String tag, int flags) {
        // Bits of flags select the default values for source and tag.
        if ((flags & 4) != 0) {
            // For example, flags 12 sets source to -1 and tag to "TRACK". Flags 0 keeps both
            // arguments as passed, and the tag may then be null.
            source = -1;
        }
        if ((flags & 8) != 0) {
            tag = "TRACK";
        }
        ImageGenerateContext imageGenerateContext = new ImageGenerateContext(source, noteId, tag, scene);
        String strBuildKey = buildKey(noteId, scene);
        // A repeat start for the same pair replaces the earlier context, which restarts its
        // duration clock.
        pendingTracks.put(strBuildKey, imageGenerateContext);
        TrackerEventDetail.Builder builder = new TrackerEventDetail.Builder();
        builder.eventName = "sig_image_generate_start";
        builder.setValue(1.0d);
        builder.put("noteId", noteId);
        builder.put("", tag);
        builder.put("source", String.valueOf(source));
        builder.put("genBy", "android");
        builder.put("scene", scene);
        TrackerManager.Companion.track(builder);
    }

    public static void trackGenerateSuccess(String noteId, String scene) {
        String strBuildKey = buildKey(noteId, scene);
        // Removed like the failure path, so the duration is reported once per start.
        ImageGenerateContext contextRemove = pendingTracks.remove(strBuildKey);
        if (contextRemove == null) {
            return;
        }
        TrackerEventDetail.Builder builder = new TrackerEventDetail.Builder();
        builder.eventName = "sig_image_generate_success";
        builder.setValue(1.0d);
        addCommonParams(builder, contextRemove);
        builder.put("duration", String.valueOf(System.currentTimeMillis() - contextRemove.getStartTimestamp()));
        TrackerManager.Companion.track(builder);
    }

    public static void trackGenerateUploaded(String noteId, String scene) {
        String strBuildKey = buildKey(noteId, scene);
        // get rather than remove, so this event may fire more than once, and a later success or
        // failure still finds the entry.
        ImageGenerateContext orDefault = pendingTracks.get(strBuildKey);
        if (orDefault == null) {
            return;
        }
        TrackerEventDetail.Builder builder = new TrackerEventDetail.Builder();
        builder.eventName = "sig_image_generate_uploaded";
        builder.setValue(1.0d);
        addCommonParams(builder, orDefault);
        builder.put("duration", String.valueOf(System.currentTimeMillis() - orDefault.getStartTimestamp()));
        TrackerManager.Companion.track(builder);
    }

    public static void trackScreenshotDone(String noteId, String scene) {
        String strBuildKey = buildKey(noteId, scene);
        // Duration is measured from generation start, not from the screenshot start.
        ImageGenerateContext imageGenerateContext = pendingTracks.get(strBuildKey);
        if (imageGenerateContext == null) {
            return;
        }
        TrackerEventDetail.Builder builder = new TrackerEventDetail.Builder();
        builder.eventName = "sig_image_screenshot_done";
        builder.setValue(1.0d);
        addCommonParams(builder, imageGenerateContext);
        builder.put("duration", String.valueOf(System.currentTimeMillis() - imageGenerateContext.getStartTimestamp()));
        TrackerManager.Companion.track(builder);
    }

    public static void trackScreenshotStart(String noteId, String scene) {
        String strBuildKey = buildKey(noteId, scene);
        // Read without removal, leaving the entry for the later screenshot-done, upload and end
        // events.
        ImageGenerateContext imageGenerateContext = pendingTracks.get(strBuildKey);
        if (imageGenerateContext == null) {
            return;
        }
        TrackerEventDetail.Builder builder = new TrackerEventDetail.Builder();
        builder.eventName = "sig_image_screenshot_start";
        builder.setValue(1.0d);
        addCommonParams(builder, imageGenerateContext);
        builder.put("duration", String.valueOf(System.currentTimeMillis() - imageGenerateContext.getStartTimestamp()));
        TrackerManager.Companion.track(builder);
    }
}
