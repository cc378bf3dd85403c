/*
 * Turns the system's text classification of the current clip into a ClipboardConfidenceScore
 * holding a flight-number confidence and a URL confidence. A stored flag, on by default, can
 * switch the feature off, and then ZERO is returned. Below Android 12 (API S), ONE is returned. On
 * 12 and up, scores are read only when the classification status is 3
 * (ClipDescription.CLASSIFICATION_COMPLETE). Any other status, a missing clip or a read failure
 * also falls back to ONE.
 */
package app.clipboard2;

import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.os.Build;

import app.log.AppLog;
import app.storage.KeyValueStore;

public final class ClipboardClassifier {

    public static ClipboardConfidenceScore classify(ClipboardManager clipboardManager) {
        KeyValueStore keyValueStore = KeyValueStore.getDefault();
        String str = "ClipboardManager Extensions";
        String str2 = "Sigma_ClipboardNew: Disable Clipboard";
        // A missing key counts as enabled, so only an explicitly stored false turns classification
        // off.
        if (!keyValueStore.getBoolean("enable_clipboard_permission", true)) {
            AppLog.logDebug(str, str2);
            return ClipboardConfidenceScore.ZERO;
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return ClipboardConfidenceScore.ONE;
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("Sigma_ClipboardNew: Classification Status = ");
            ClipDescription primaryClipDescription = clipboardManager.getPrimaryClipDescription();
            Integer num = null;
            sb.append(primaryClipDescription != null ? Integer.valueOf(primaryClipDescription.getClassificationStatus()) : null);
            AppLog.logDebug(str, sb.toString());
            // The primary clip description is fetched again for each read, and each fetch is
            // null-checked separately; a null at the score reads gives 0.0.
            ClipDescription primaryClipDescription2 = clipboardManager.getPrimaryClipDescription();
            if (primaryClipDescription2 != null && primaryClipDescription2.getClassificationStatus() == 3) {
                try {
                    ClipDescription primaryClipDescription3 = clipboardManager.getPrimaryClipDescription();
                    float confidenceScore = primaryClipDescription3 != null ? primaryClipDescription3.getConfidenceScore("flight") : 0.0f;
                    ClipDescription primaryClipDescription4 = clipboardManager.getPrimaryClipDescription();
                    float confidenceScore2 = primaryClipDescription4 != null ? primaryClipDescription4.getConfidenceScore("url") : 0.0f;
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("Sigma_ClipboardNew: URL Confidence Score = ");
                    sb2.append(confidenceScore2);
                    sb2.append(", FlightNumber Confidence Score = ");
                    sb2.append(confidenceScore);
                    AppLog.logDebug(str, sb2.toString());
                    // Argument order is flight first, then URL, although the log line above prints
                    // URL first.
                    return new ClipboardConfidenceScore(confidenceScore, confidenceScore2);
                } catch (IllegalStateException unused) {
                    StringBuilder sb3 = new StringBuilder();
                    sb3.append("Sigma_ClipboardNew: Classification not complete! Current Status is ");
                    ClipDescription primaryClipDescription5 = clipboardManager.getPrimaryClipDescription();
                    if (primaryClipDescription5 != null) {
                        num = Integer.valueOf(primaryClipDescription5.getClassificationStatus());
                    }
                    sb3.append(num);
                    AppLog.logError(str, sb3.toString());
                } catch (Exception e) {
                    AppLog.logError(str, e);
                }
            }
            return ClipboardConfidenceScore.ONE;
        }
    }
}
