/*
 * Builds a numbered guide list inside a ConstraintLayout and formats related text. populateItems
 * drops empty steps and tips, and falls back to splitting a text on newlines when both are empty.
 * It then replaces the old item views with NumberTextItemView rows chained top to bottom, with the
 * first row anchored under whichever header view is visible. alignTips later re-points that first
 * row (id s_nt_1) at the right header, so it depends on populateItems having assigned that id.
 * syncedCountText fills a localized count template and colors the number, and the dp helpers
 * convert sizes by screen density.
 */
package app.connect.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.animation4.MiscActionDispatcher;
import app.resources.LanguageManager;

import com.dorbevo.sigma.connect.R;
import com.dorbevo.sigma.connect.view.NumberTextItemView;
import com.ruffian.library.widget.RConstraintLayout;

import kotlin.sequences.SequencesKt;

import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;

/**
 * capsule 文案布局工具：根据文案生成编号步骤项，并对齐 s_nt_1 的 topToBottom。
 */
public final class ConnectedTextHelper {

    /**
     * Steps come first, numbered from 1 in order, then tips without numbers. Empty strings are
     * dropped from both lists, so step numbers stay consecutive: steps ["A", "", "B"] with tips
     * ["T"] give A(1), B(2), T. If nothing survives, fallbackText is used. If that is empty too,
     * the method returns before removing anything, so existing rows stay in place.
     */
    public static final void populateItems(androidx.constraintlayout.widget.ConstraintLayout root, List<String> steps12, List<String> tips34, CharSequence fallbackText) {
        List<HandbookTextItem> itemsToShow = new ArrayList<HandbookTextItem>();
        List<String> dynamicSteps = new ArrayList<String>();
        for (String s : steps12) {
            if (s.length() > 0) {
                dynamicSteps.add(s);
            }
        }
        int index = 0;
        for (String e : dynamicSteps) {
            // The counter is read before it is incremented, so the stored step number is 1-based.
            // The negative check only fires if the int counter wrapped around, and
            // throwIndexOverflow then throws.
            int indexSteps = index;
            index++;
            if (indexSteps < 0) {
                kotlin.collections.CollectionsKt.throwIndexOverflow();
                throw null;
            }
            itemsToShow.add(new HandbookTextItem(e, true, index));
        }
        List<String> mutableList2 = new ArrayList<String>();
        for (Object tip : tips34) {
            if (((String) tip).length() > 0) {
                mutableList2.add((String) tip);
            }
        }
        for (String text : mutableList2) {
            // Tips carry stepIndex 0 and isStep false; the 0 is never shown because the number
            // view is hidden for tips below.
            itemsToShow.add(new HandbookTextItem(text, false, 0));
        }
        if (itemsToShow.isEmpty()) {
            // The fallback splits on plain newlines, drops empty lines and numbers every remaining
            // line as a step. For example, "Open app\n\nPair" yields Open app(1) and Pair(2).
            List<String> splitLines = StringsKt.split(fallbackText.toString(), new String[]{"\n"}, false, 0);
            List<String> fallbackLines = new ArrayList<String>();
            for (String e : splitLines) {
                if (e.length() > 0) {
                    fallbackLines.add(e);
                }
            }
            List<HandbookTextItem> fallbackItems = new ArrayList<HandbookTextItem>();
            int index1 = 0;
            for (String e : fallbackLines) {
                int indexFallbackLines = index1;
                index1 = index1 + 1;
                if (indexFallbackLines < 0) {
                    kotlin.collections.CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                fallbackItems.add(new HandbookTextItem(e, true, index1));
            }
            itemsToShow = fallbackItems;
        }
        // Locks on root, so two calls on the same layout cannot interleave their remove and add
        // passes.
        synchronized (root) {
            if (itemsToShow.isEmpty()) {
                return;
            }
            // Removes the children picked out by the MiscActionDispatcher filter before adding new
            // rows. The sequence is copied with toList first, so removing views does not disturb
            // iteration over the live children.
            for (Object child : (Iterable<?>) SequencesKt.toList(SequencesKt.filter(androidx.core.view.ViewGroupKt.getChildren(root), (kotlin.jvm.functions.Function1) new MiscActionDispatcher(12)))) {
                View view = (View) child;
                ViewParent viewParent = view.getParent();
                ViewGroup parent = null;
                if (viewParent instanceof ViewGroup) {
                    parent = (ViewGroup) viewParent;
                }
                if (parent != null) {
                    parent.removeView(view);
                }
            }
            // Bottom padding is forced to 24dp while the other three paddings are kept, leaving
            // space under the last row.
            root.setPadding(root.getPaddingLeft(), root.getPaddingTop(), root.getPaddingRight(), root.getResources().getDimensionPixelSize(R.dimen.basic_24dp));
            // The first row anchors to a header instead, so this generated value is overwritten
            // before any row reads it.
            int previousViewId = View.generateViewId();
            int tipIndex = 0;
            for (HandbookTextItem item : itemsToShow) {
                int currentIndex = tipIndex;
                tipIndex++;
                if (currentIndex < 0) {
                    kotlin.collections.CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                NumberTextItemView itemView = new NumberTextItemView(root.getContext());
                int viewId = 0;
                // The first ten items use fixed ids, the rest get generated ones
                switch (tipIndex) {
                    case 1:
                        viewId = R.id.s_nt_1;
                        break;
                    case 2:
                        viewId = R.id.s_nt_2;
                        break;
                    case 3:
                        viewId = R.id.s_nt_3;
                        break;
                    case 4:
                        viewId = R.id.s_nt_4;
                        break;
                    case 5:
                        viewId = R.id.s_nt_5;
                        break;
                    case 6:
                        viewId = R.id.s_nt_6;
                        break;
                    case 7:
                        viewId = R.id.s_nt_7;
                        break;
                    case 8:
                        viewId = R.id.s_nt_8;
                        break;
                    case 9:
                        viewId = R.id.s_nt_9;
                        break;
                    case 10:
                        viewId = R.id.s_nt_10;
                        break;
                    default:
                        viewId = View.generateViewId();
                }
                // Rows past the tenth get generated ids, so only s_nt_1 to s_nt_10 can be looked
                // up by fixed id; alignTips relies on the first row being s_nt_1.
                itemView.setId(viewId);
                itemView.setTips(item.getText());
                // Tips keep their text but hide the number view.
                if (item.isStep()) {
                    // Steps always precede tips, so the shown step number equals the row's 1-based
                    // position.
                    itemView.setTipsNum(String.valueOf(item.getStepIndex()));
                } else {
                    itemView.binding.tvTipsNum.setVisibility(View.GONE);
                }
                int indexNumber = tipIndex - 1;
                // Full width and wrapped height, pinned to the parent on both sides (0
                // is the parent id) with 32dp margins.
                ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.startToStart = 0;
                params.endToEnd = 0;
                params.setMarginStart(root.getResources().getDimensionPixelSize(R.dimen.basic_32dp));
                params.setMarginEnd(root.getResources().getDimensionPixelSize(R.dimen.basic_32dp));
                // indexNumber 0 is the first row. Its anchor is capsule_unsynced_reason if it is
                // present and visible, else cl_guide if present and visible, else tv_main_title,
                // which is chosen without checking that it exists. The row sits 40dp below its
                // anchor.
                if (indexNumber == 0) {
                    int anchorId = R.id.capsule_unsynced_reason;
                    View unsyncedReason = root.findViewById(anchorId);
                    RConstraintLayout guide = (RConstraintLayout) root.findViewById(R.id.cl_guide);
                    boolean shown;
                    if (unsyncedReason != null && unsyncedReason.getVisibility() == View.VISIBLE) {
                        shown = true;
                    } else {
                        shown = false;
                    }
                    if (!shown) {
                        if (guide != null && guide.getVisibility() == View.VISIBLE) {
                            shown = true;
                        } else {
                            shown = false;
                        }
                        if (shown) {
                            anchorId = R.id.cl_guide;
                        } else {
                            anchorId = R.id.tv_main_title;
                        }
                    }
                    params.topToBottom = anchorId;
                    params.topMargin = root.getResources().getDimensionPixelSize(R.dimen.basic_40dp);
                } else {
                    // Later rows chain under the previous row. tipIndex is already incremented, so
                    // tipIndex - 2 is the item above. Spacing is 19dp when either this row or the
                    // one above is a step, and 8dp only between two tips: step, tip, tip gives
                    // 19dp then 8dp.
                    params.topToBottom = previousViewId;
                    boolean prevIsStep;
                    if (itemsToShow.get(tipIndex - 2).isStep()) {
                        prevIsStep = true;
                    } else {
                        prevIsStep = false;
                    }
                    params.topMargin = root.getResources().getDimensionPixelSize((item.isStep()) ? R.dimen.basic_19dp : (prevIsStep ? R.dimen.basic_19dp : R.dimen.basic_8dp));
                }
                root.addView(itemView, params);
                // Saved after adding, so the next row's topToBottom points at this row.
                previousViewId = viewId;
            }
        }
    }

    /**
     * The placeholder position is found in the template before replacement. Because the text ahead
     * of it does not change, the same index marks where the count starts in the result. For
     * example, "Synced {syncCount} apps" with count 12 becomes "Synced 12 apps", with offsets 7 to
     * 9 colored. With no placeholder nothing is colored; with several, every copy is replaced but
     * only the first is colored.
     */
    public static final SpannableStringBuilder syncedCountText(int count) {
        String baseTemplate = LanguageManager.getLocalizedString(R.string.dataSync_syncedCount2);
        String str2 = String.valueOf(count);
        int index = StringsKt.indexOf(baseTemplate, "{syncCount}", 0, false);
        String text = StringsKt.replace(baseTemplate, "{syncCount}", str2, false);
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        if (index >= 0) {
            int end = index + str2.length();
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#07E882")), index, end, 33);
        }
        return ssb;
    }

    /**
     * capsule_unsynced_reason 可见时将 s_nt_1 的 topToBottom 对齐到其底部，
     * 否则对齐到 cl_guide 底或 tv_main_title 底。
     *
     * @param isGuide true=用 Guide 底对齐，false=用 main title 底对齐
     */
    public static final void alignTips(androidx.constraintlayout.widget.ConstraintLayout root, boolean isGuide) {
        // Returns early when there is no s_nt_1 row or its params are not ConstraintLayout params,
        // so calling this before populateItems has created rows has no effect.
        View view = root.findViewById(R.id.s_nt_1);
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        ConstraintLayout.LayoutParams lp = null;
        if (layoutParams instanceof ConstraintLayout.LayoutParams) {
            lp = (ConstraintLayout.LayoutParams) layoutParams;
        }
        if (lp == null) {
            return;
        }
        View capsuleUnsynced = root.findViewById(R.id.capsule_unsynced_reason);
        // Unlike populateItems, the guide choice comes from isGuide rather than from cl_guide's
        // visibility, while a visible capsule_unsynced_reason still takes priority.
        int anchorId = (capsuleUnsynced != null && capsuleUnsynced.getVisibility() == View.VISIBLE)
                ? R.id.capsule_unsynced_reason
                : (isGuide ? R.id.cl_guide : R.id.tv_main_title);
        // setLayoutParams is only called when the anchor actually changes, so an unchanged anchor
        // does not request a new layout pass.
        if (lp.topToBottom != anchorId) {
            lp.topToBottom = anchorId;
            view.setLayoutParams(lp);
        }
    }

    /**
     * 将 dp 转为 px（使用 Context 的 density）。
     */
    public static final int dpToPx(Context context, float dp) {
        // The product is truncated toward zero, not rounded: 10dp at density 2.75 gives 27, not
        // 28.
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density);
    }

    /**
     * Same conversion, with density taken from the view's resources and an integer dp: 3dp at
     * density 1.5 gives 4 (4.5 truncated).
     */
    public static final int dpToPxWithView(int dp, View view) {
        float density = view.getResources().getDisplayMetrics().density;
        return (int) (dp * density);
    }
}
