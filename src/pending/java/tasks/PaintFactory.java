package tasks;

import android.graphics.Paint;

import app.template.TemplatePackageSource;

/**
 * A paint with its flags and colour set, and the endings of the log texts that name a template
 * ("name_version") or end a toString with a last number.
 */
public final class PaintFactory {

    private PaintFactory() {
    }

    public static Paint create(int flags, int color) {
        Paint paint = new Paint(flags);
        paint.setColor(color);
        return paint;
    }

    /** Ends a text that already holds the template's name and '_' with its version. */
    public static String appendVersion(TemplatePackageSource template, StringBuilder sb) {
        return sb.append(template.getVersion()).toString();
    }

    public static String buildTag(TemplatePackageSource template, StringBuilder sb) {
        return appendVersion(template, sb);
    }

    public static String completeMessage(TemplatePackageSource template, StringBuilder sb) {
        return appendVersion(template, sb);
    }

    public static String appendSuffix(TemplatePackageSource template, StringBuilder sb) {
        return appendVersion(template, sb);
    }

    public static String describeTemplateParams(TemplatePackageSource template, StringBuilder sb) {
        return appendVersion(template, sb);
    }

    public static String finishMessage(TemplatePackageSource template, StringBuilder sb) {
        return appendVersion(template, sb);
    }

    public static String buildMessage(TemplatePackageSource template, StringBuilder sb) {
        return appendVersion(template, sb);
    }

    /** Ends a toString with its last number and the closing text. */
    public static String appendToString(StringBuilder sb, int value, String end) {
        return sb.append(value).append(end).toString();
    }

    public static String appendTail(StringBuilder sb, int value, String end) {
        return appendToString(sb, value, end);
    }
}
