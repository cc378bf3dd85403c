/*
 * Full-screen bottom sheet whose layout holds several tappable cards, a password text and a close
 * icon, each given its own click listener. The constructor stores the activity and the actions.
 * onCreate inflates and checks the layout, sets it as content, captures its BottomSheetBehavior
 * and wires the listeners. show then restyles the window and expands the sheet, while onStart and
 * onStop each send one tracking event, so every show-and-stop cycle records a page-view and
 * page-end pair.
 */
package com.sellafen.slytherin.biz_common.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.legacy.widget.Space;
import androidx.viewbinding.ViewBindings;

import actions.DefaultCancelAction;

import com.sellafen.slytherin.biz_common.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.HashMap;

import kotlin.Unit;

import listeners.ClickListener;
import listeners.CloseClickListener;
import listeners.CreateJourneyClickListener;
import listeners.ParseLinkClickListener;
import listeners.PasswordClickListener;

import app.tracking.TrackEvent;
import app.tracking.Tracker;
import app.tracking.TrackerProvider;

import app.zalnoren.proto.EventType;

import kotlin.jvm.functions.Function0;

// Stays out: actions.DefaultCancelAction and the listeners.* click lambdas exist nowhere; nothing builds this dialog.
public final class MainCreateDialog extends BottomSheetDialog {
    public static final int STABLE;
    public final Activity activity;
    /**
     * Always DefaultCancelAction.INSTANCE; the constructor takes no other cancel action.
     */
    public final Function0<Unit> cancelAction;
    public final Function0<Unit> confirmAction;
    /**
     * Assigned in onCreate and null until then, which is why show checks it before use.
     */
    public BottomSheetBehavior<View> sheetBehavior;

    static {
        STABLE = 0;
    }

    public MainCreateDialog(Activity activity, Function0<Unit> confirmAction) {
        super(activity);
        this.activity = activity;
        this.cancelAction = DefaultCancelAction.INSTANCE;
        this.confirmAction = confirmAction;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent, so the root gets its layout params when setContentView places
        // it, not from a container.
        View viewInflate = this.activity.getLayoutInflater().inflate(R.layout.dialog_main_create_layout, null, false);
        // viewId tracks the lookup in progress. Eleven children are checked in this order, and the
        // first one missing ends the chain at the throw below.
        int viewId = R.id.close_card;
        ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(viewInflate, viewId);
        if (constraintLayout != null) {
            viewId = R.id.close_icon;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(viewInflate, viewId);
            if (imageView != null) {
                viewId = R.id.create_card_title;
                TextView textView = (TextView) ViewBindings.findChildViewById(viewInflate, viewId);
                if (textView != null) {
                    viewId = R.id.create_icon;
                    ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(viewInflate, viewId);
                    if (imageView2 != null) {
                        viewId = R.id.create_journey_card;
                        ConstraintLayout constraintLayout2 = (ConstraintLayout) ViewBindings.findChildViewById(viewInflate, viewId);
                        if (constraintLayout2 != null) {
                            viewId = R.id.link_icon;
                            ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(viewInflate, viewId);
                            if (imageView3 != null) {
                                viewId = R.id.mainDesc;
                                TextView textView2 = (TextView) ViewBindings.findChildViewById(viewInflate, viewId);
                                if (textView2 != null) {
                                    viewId = R.id.parse_link_card;
                                    ConstraintLayout constraintLayout3 = (ConstraintLayout) ViewBindings.findChildViewById(viewInflate, viewId);
                                    if (constraintLayout3 != null) {
                                        viewId = R.id.parse_link_title;
                                        TextView textView3 = (TextView) ViewBindings.findChildViewById(viewInflate, viewId);
                                        if (textView3 != null) {
                                            viewId = R.id.password;
                                            TextView textView4 = (TextView) ViewBindings.findChildViewById(viewInflate, viewId);
                                            if (textView4 != null) {
                                                viewId = R.id.space;
                                                Space space = (Space) ViewBindings.findChildViewById(viewInflate, viewId);
                                                if (space != null) {
                                                    // The layout root must be a RelativeLayout for this
                                                    // cast to succeed.
                                                    RelativeLayout relativeLayout = (RelativeLayout) viewInflate;
                                                    setContentView(relativeLayout);
                                                    // setContentView must come first: BottomSheetDialog
                                                    // wraps the content in its sheet container, and
                                                    // BottomSheetBehavior.from reads the behavior from
                                                    // that parent.
                                                    BottomSheetBehavior<View> bottomSheetBehaviorFrom = BottomSheetBehavior.from((View) relativeLayout.getParent());
                                                    // With skipCollapsed set, a sheet being hidden goes
                                                    // straight to hidden instead of stopping at the
                                                    // collapsed state.
                                                    bottomSheetBehaviorFrom.setSkipCollapsed(true);
                                                    this.sheetBehavior = bottomSheetBehaviorFrom;
                                                    imageView.setOnClickListener(new CloseClickListener(this, 1));
                                                    constraintLayout2.setOnClickListener(new CreateJourneyClickListener(this, 0));
                                                    constraintLayout3.setOnClickListener(new ParseLinkClickListener(this, 1));
                                                    textView4.setOnClickListener(new PasswordClickListener(this, 1));
                                                    // The root also listens for clicks, catching taps
                                                    // that no child view consumes.
                                                    relativeLayout.setOnClickListener(new ClickListener(this, 1));
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // e.g. if every view through link_icon exists but mainDesc does not, viewId is
        // R.id.mainDesc and that resource name is reported.
        throw new NullPointerException("Missing required view with ID: ".concat(viewInflate.getResources().getResourceName(viewId)));
    }

    @Override
    public final void onStart() {
        super.onStart();
        Tracker tracker = TrackerProvider.get();
        // Empty params, so the event carries only its fixed id, names and type.
        HashMap map = new HashMap<>();
        EventType eventType = EventType.PAGE_VIEW;
        // Building and sending run while holding the tracker's lock, so other code that locks the
        // same tracker cannot interleave with them.
        synchronized (tracker) {
            TrackEvent.Platform platform = TrackEvent.Platform.NATIVE;
            TrackEvent event = new TrackEvent();
            event.platform = platform;
            // 51251 pairs with 51252 in onStop; both events share the page and event names and
            // differ in id and eventType.
            event.eventId = 51251;
            event.pageName = "plus_floating_page";
            event.eventName = "plus_floating";
            event.eventType = eventType;
            event.params = map;
            tracker.track(event);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        Tracker tracker = TrackerProvider.get();
        HashMap map = new HashMap<>();
        EventType eventType = EventType.PAGE_END;
        synchronized (tracker) {
            TrackEvent.Platform platform = TrackEvent.Platform.NATIVE;
            TrackEvent event = new TrackEvent();
            event.platform = platform;
            // Same shape as the onStart event, with PAGE_END so the two bracket the time the
            // dialog was started.
            event.eventId = 51252;
            event.pageName = "plus_floating_page";
            event.eventName = "plus_floating";
            event.eventType = eventType;
            event.params = map;
            tracker.track(event);
        }
    }

    @Override
    public final void show() {
        // Dialog.show runs onCreate on the first show, so the content and sheetBehavior exist
        // before the window is restyled below.
        super.show();
        Window window = getWindow();
        if (window != null) {
            // design_bottom_sheet is the Material sheet container; making it transparent lets the
            // layout's own background show through.
            window.findViewById(com.google.android.material.R.id.design_bottom_sheet)
                    .setBackgroundResource(android.R.color.transparent);
            // -1 is MATCH_PARENT for width and height, and these edits apply only once
            // onWindowAttributesChanged is called with the attributes.
            window.getAttributes().width = -1;
            window.getAttributes().height = -1;
            // Dims what lies behind the window at 0.8 on the 0-to-1 scale.
            window.getAttributes().dimAmount = 0.8F;
            onWindowAttributesChanged(window.getAttributes());
        }
        BottomSheetBehavior<View> sheetBehavior = this.sheetBehavior;
        if (sheetBehavior != null) {
            // open fully expanded
            sheetBehavior.setState(3);
        }
    }
}
