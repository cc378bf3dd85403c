/*
 * Static helpers for filling in marker layout views and drawing them into bitmaps for the map.
 * Callers set text, background and the visible variant on an inflated marker view. renderInto then
 * measures, lays out and draws the view with padding into an ARGB_8888 bitmap. The bitmap goes to
 * a success callback, or an exception goes to an optional error callback.
 */
package app.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorbevo.sigma.run.R;

import java.util.Locale;

import me.simple.fwtv.FontWeightTextView;

import unnamed.NumberFormatUtils;

import kotlin.Pair;
import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import app.log.AppLog;

public final class MarkerViews {

        public static void setTextById(int viewId, View markerView, String text) {

                // The found view must be a FontWeightTextView, otherwise the cast throws; a
                // missing id just skips the text.
                TextView tv = (FontWeightTextView) markerView.findViewById(viewId);

                if (tv != null) {
                        tv.setText(text);
                }
        }

        public static void setMarkerBackground(View markerView, FontWeightTextView adapter,
                        boolean isRecommend) {
                // Picks between the recommend and normal drawables; the adapter argument plays no
                // part.
                int resId = isRecommend ? R.drawable.route_book_marker_recommend
                                : R.drawable.route_book_marker_normal;
                markerView.setBackgroundResource(resId);
        }

        /**
         * a is the padding in dp. When the render fails and onError is null, the failure is
         * dropped silently.
         */
        public static void renderInto(View markerView, Function1<Bitmap, Unit> onRendered, Function1<Throwable, Unit> onError, int a) {

                Bitmap bitmap = renderToBitmap(a, markerView);
                if (bitmap == null) {
                        if (onError != null) {
                                onError.invoke(new IllegalStateException("marker render failed"));
                        }
                } else {
                        onRendered.invoke(bitmap);
                }
        }

        public static void selectMarkerVariant(int selectedId, View markerView) {

                // Only selectedId becomes visible and the other listed ids are set to GONE. An id
                // outside this list hides all four, and ids absent from the layout are skipped.
                int[] allIds = new int[]{
                                R.id.marker_route_normal_bg_ll,
                                R.id.marker_route_recommend_bg_ll,
                                R.id.marker_route_recommend_withpic_fl,
                                R.id.marker_route_city_bg_ll
                };

                for (int id : allIds) {
                        View v = markerView.findViewById(id);
                        if (v != null) {
                                v.setVisibility(id == selectedId ? View.VISIBLE : View.GONE);
                        }
                }
        }

        public static String formatDistance(Long distance) {

                Pair result = NumberFormatUtils.formatDistance(distance, 1, false, false,
                                true, true);
                Object datePart = result.getFirst();
                String ampmPart = (String) result.getSecond();
                // Joins the first element, a space, and the second element lowercased with
                // Locale.ROOT.
                return datePart + " " + ampmPart.toLowerCase(Locale.ROOT);
        }

        public static Bitmap renderToBitmap(int paddingDp, View view) {
                Bitmap bitmap;
                try {
                        Context context = view.getContext();
                        // Mode 0 is UNSPECIFIED, so the view takes its natural height.
                        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
                        ViewGroup.LayoutParams lp = view.getLayoutParams();
                        int width = (lp != null) ? lp.width : 0;
                        int widthSpec;
                        // MATCH_PARENT and WRAP_CONTENT are negative constants, so they fall
                        // through to an unspecified width; only a positive fixed width is measured
                        // exactly.
                        if (width > 0) {
                                widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
                        } else {
                                widthSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
                        }
                        view.measure(widthSpec, heightSpec);
                        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                        // Converts dp to pixels with rounding: 12 dp at density 2.75 gives 33.0 +
                        // 0.5, which truncates to 33 px.
                        int saLength = (int) (paddingDp * context.getResources().getDisplayMetrics().density + 0.5f);
                        // Despite the names, originH is the padded width and originW the padded
                        // height, matching createBitmap's width-then-height order. Example: a
                        // 100x40 view with 33 px padding gives a 166x106 bitmap.
                        int originH = view.getMeasuredWidth() + saLength * 2;
                        int originW = view.getMeasuredHeight() + saLength * 2;
                        if (originH <= 0 || originW <= 0) {
                                AppLog.logError("LordeVioViewManager", "renderToBitmap: marker measured size invalid " + originH + "x" + originW);
                                return null;
                        }
                        bitmap = Bitmap.createBitmap(originH, originW, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        if (saLength > 0) {
                                // Shifts drawing so the view sits inside the padding on the left
                                // and top, leaving the same margin on the right and bottom.
                                canvas.translate(saLength, saLength);
                        }
                        view.draw(canvas);
                } catch (Throwable t) {
                        AppLog.logError("LordeVioViewManager", "renderToBitmap fail: " + t.getMessage());
                        return null;
                }
                return bitmap;
        }
}
