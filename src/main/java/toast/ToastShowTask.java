/*
 * Replaces the current toast with a new WindowToastWrapper whose Toast holds the given view,
 * minimum height, duration and any gravity and offsets set in ToastManager. Unless the style is
 * locked, it picks a background and text colour. The choice comes from the top activity's name
 * lists, then the requested mode, then, for NORMAL_MODEL, the app's light or dark theme. Last, it
 * schedules WindowShowTask 200 ms later, which copies the Toast's settings into window layout
 * params and adds the view.
 */
package toast;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import skin.SkinUtils;
import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper;
import com.lorvodex.utils.XYUtilsCenter;
import com.lorvodex.widgets.R;

import theme.skin.SkinThemeState;

public final class ToastShowTask implements Runnable {

    public final int $duration;
    public final View $view;

    public ToastShowTask(View view) {
        this.$view = view;
        // 0 is the value of Toast.LENGTH_SHORT.
        this.$duration = 0;
    }

    @Override
    public void run() {
        // 先移除上一个 Toast
        if (ToastManager.currentToast != null) {
            ((ToastManager.WindowToastWrapper) ToastManager.currentToast).removeView();
        }
        Application application = XYUtilsCenter.getApplication();
        ToastManager.currentToast = new ToastManager.WindowToastWrapper(new Toast(application));
        ((ToastManager.BaseToastWrapper) ToastManager.currentToast).toast.setView(this.$view);
        // 40 dp, matching the window height that WindowShowTask sets.
        this.$view.setMinimumHeight(SkinUtils.dpToPx(ToastManager.toastHeight));

        ((ToastManager.BaseToastWrapper) ToastManager.currentToast).toast.setDuration($duration);

        // Skipped only when all three are -1; otherwise the Toast's own default gravity and
        // offsets are overwritten.
        if (ToastManager.gravity != -1 || ToastManager.xOffset != -1 || ToastManager.yOffset != -1) {
            ((ToastManager.BaseToastWrapper) ToastManager.currentToast).toast
                    .setGravity(ToastManager.gravity, ToastManager.xOffset, ToastManager.yOffset);
        }

        if (!ToastManager.styleLocked) {
            View view = ((ToastManager.BaseToastWrapper) ToastManager.currentToast).toast.getView();
            // Styling needs a TextView root; any other view keeps its layout's own look.
            if (view != null && view.getContext() != null && view instanceof TextView) {
                Context topActivityOrApp = XYUtilsCenter.getAppContext();
                // Without an activity on top, no styling is applied, and WindowShowTask will not
                // show the toast either.
                if (!(topActivityOrApp instanceof Activity)) {
                    ComparisonHelper.log("ToastUtils", "Couldn't get top Activity.");
                } else {
                    Activity activity = (Activity) (topActivityOrApp);
                    // The light list is checked first, so a name in both lists gets LIGHT_MODEL;
                    // an unlisted activity keeps the mode set by ToastMessageTask.
                    if (ToastManager.lightModeActivities.contains(activity.getComponentName().getShortClassName())) {
                        ToastManager.currentMode = ToastMode.LIGHT_MODEL;
                    } else if (ToastManager.darkModeActivities.contains(activity.getComponentName().getShortClassName())) {
                        ToastManager.currentMode = ToastMode.DARK_MODEL;
                    }

                    if (ToastManager.currentMode == ToastMode.DARK_MODEL) {
                        view.setBackgroundResource(R.drawable.widgets_toast_dark);
                        ((TextView) view).setTextColor(ContextCompat.getColor(XYUtilsCenter.getApplication(), R.color.xhsTheme_colorBlack));
                    } else if (ToastManager.currentMode == ToastMode.LIGHT_MODEL) {
                        view.setBackgroundResource(R.drawable.widgets_toast_light);
                        ((TextView) view).setTextColor(ContextCompat.getColor(XYUtilsCenter.getApplication(), R.color.xhsTheme_colorWhite));
                    } else {
                        // NORMAL_MODEL follows the app theme: a light theme gets the light
                        // drawable, otherwise the dark one.
                        if (SkinThemeState.isLightThemeFor(XYUtilsCenter.getApplication())) {
                            view.setBackgroundResource(R.drawable.widgets_toast_light);
                            ((TextView) view).setTextColor(ContextCompat.getColor(XYUtilsCenter.getApplication(), R.color.xhsTheme_colorWhite));
                        } else {
                            view.setBackgroundResource(R.drawable.widgets_toast_dark);
                            ((TextView) view).setTextColor(ContextCompat.getColor(XYUtilsCenter.getApplication(), R.color.xhsTheme_colorBlack));
                        }
                    }
                }
            }
        }
        // 延迟 200ms 后以窗口形式展示
        ToastManager.WindowToastWrapper wrapper = (ToastManager.WindowToastWrapper) ToastManager.currentToast;
        // Because the wrapper is captured here, a newer toast arriving within 200 ms clears this
        // wrapper's toast through removeView, and the delayed task then returns without showing
        // it.
        XYUtilsCenter.mainHandler.postDelayed(new WindowShowTask(wrapper), 200L);
    }
}
