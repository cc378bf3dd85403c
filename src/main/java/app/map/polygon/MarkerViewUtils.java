/*
 * Renders a diary marker layout into a bitmap for the map. bindMarker fills the title, subtitle
 * and date text views and then calls loadAvatar. loadAvatar either snapshots the layout at once
 * when there is no image URL, or loads the avatar first and lets MarkerImageCallback finish.
 * viewToBitmap draws a view into an ARGB_8888 bitmap and hands it to the success function, routing
 * any throwable to the optional error function.
 */
package app.map.polygon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorbevo.sigma.run.R;

import app.callaren.DiaryMarkerInfo;
import app.signing.ImageLoader;
import me.simple.fwtv.FontWeightTextView;
import kotlin.jvm.functions.Function1;
import app.log.AppLog;

public final class MarkerViewUtils {
    public static final MarkerViewUtils INSTANCE = new MarkerViewUtils();

    public static void viewToBitmap(View view, Function1 function1, Function1 function12) {
        try {
            // A view that was never laid out is measured at its natural size first.
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                // Both specs are UNSPECIFIED, so the view takes its natural size; if that size is
                // still zero, createBitmap throws IllegalArgumentException and the error path
                // below runs.
                view.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            }
            Bitmap createBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(createBitmap));
            // The success function runs inside the try block, so any exception it throws is also
            // logged and passed to the error function.
            function1.invoke(createBitmap);
        } catch (Throwable th) {
            AppLog.logError("CallaRenMarkerViewManager", "viewToBitmap fail: " + th.getMessage());
            if (function12 != null) {
                function12.invoke(th);
            }
        }
    }

    public static void loadAvatar(View view, ConstraintLayout constraintLayout, int i, String str, int i2, int i3, Function1<Bitmap, kotlin.Unit> function1, Function1<Throwable, kotlin.Unit> function12) {
        AppCompatImageView appCompatImageView = (AppCompatImageView) view.findViewById(i);
        appCompatImageView.setBackgroundColor(Color.TRANSPARENT);
        // The URL must not be null. An empty URL skips the image load and captures the layout as
        // it is, with the avatar background already made transparent.
        if (str.length() == 0) {
            viewToBitmap(constraintLayout, function1, function12);
            return;
        }
        ImageLoader.loadBitmap(str, i2, i3, 0.0f, new MarkerImageCallback(appCompatImageView, constraintLayout, function1, function12), 48);
    }

    public static void setTextById(int i, View view, String str) {
        FontWeightTextView fontWeightTextView = (FontWeightTextView) view.findViewById(i);
        if (fontWeightTextView != null) {
            fontWeightTextView.setText(str);
        }
    }

    public static int dpToPx(int i, Context context) {
        // Adds 0.5 before truncating, to round to the nearest pixel; for example, 30 dp at density
        // 2.75 is 82.5, plus 0.5 gives 83.
        return (int) ((((float) i) * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    public static void bindMarker(Context context, View view, DiaryMarkerInfo diaryMarkerInfo, Function1<Bitmap, kotlin.Unit> function1, Function1<Throwable, kotlin.Unit> function12) {
        ConstraintLayout constraintLayout = (ConstraintLayout) view.findViewById(R.id.diary_marker1_layout);
        setTextById(R.id.diary_marker1_title, view, diaryMarkerInfo.getTitle());
        setTextById(R.id.diary_marker1_location, view, diaryMarkerInfo.getSubTitle());
        setTextById(R.id.diary_marker1_date, view, diaryMarkerInfo.getDate());
        // The same 30 dp pixel value is passed for both size arguments of the avatar load, and
        // only the constraint layout, not the whole view, is captured.
        int size = dpToPx(30, context);
        loadAvatar(view, constraintLayout, R.id.diary_marker1_avatar, diaryMarkerInfo.getImgUrl(), size, size, function1, function12);
    }
}
