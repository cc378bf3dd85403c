/*
 * Shows the privacy consent prompt as a full-screen bottom sheet over an activity. onCreate
 * inflates the layout and checks that each required child view is present. It then installs the
 * root as content, configures the sheet behavior, and wires the agree, close, user agreement,
 * privacy policy and personal-info rules controls. The four callbacks given to the constructor are
 * kept in public fields. show expands the sheet, makes its window transparent, full size and
 * dimmed, and records one impression event on every call.
 */
package com.dorbevo.sigma.account.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBindings;

import com.blankj.utilcode.util.d;
import com.ixrara.slytherin.core.widget.TextViewPlus;
import com.facebook.react.modules.core.b_2;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.gyf.immersionbar.i;
import com.dorbevo.sigma.account.R;
import com.ruffian.library.widget.RConstraintLayout;

import kotlin.jvm.functions.Function1;

import app.tracking.TrackEvent;
import app.tracking.Tracker;
import app.tracking.Trackers;

import java.util.HashMap;

import me.simple.fwtv.FontWeightTextView;

import widgets.AgreeClickListener;
import widgets.AgreementClickListener;
import widgets.IndexedClickListener;
import widgets.PolicyClickListener;
import widgets.RulesClickListener;

import app.zalnoren.proto.EventType;

import kotlin.Unit;

public final class PrivateDialog extends BottomSheetDialog {
    public static final int defaultFlag = 0;
    /**
     * Set in onCreate once the content view is installed; null before that.
     */
    public BottomSheetBehavior<View> behavior;
    public final Activity activity;
    public final Function1<BottomSheetDialog, Unit> onAgreeAction;
    public final Function1<BottomSheetDialog, Unit> onCloseAction;
    public final Function1<BottomSheetDialog, Unit> onPolicyAction;
    public final Function1<BottomSheetDialog, Unit> onPersonalInfoAction;

    public PrivateDialog(
            Activity activity,
            Function1<? super BottomSheetDialog, Unit> onAgreeAction,
            Function1<? super BottomSheetDialog, Unit> onCloseAction,
            Function1<? super BottomSheetDialog, Unit> onPolicyAction,
            Function1<? super BottomSheetDialog, Unit> onPersonalInfoAction
    ) {
        super(activity, R.style.AlphaBottomSheetDialog);
        this.activity = activity;
        // Unchecked casts narrow the wildcard types to the field types, and the callbacks are
        // stored as given.
        this.onAgreeAction = (Function1<BottomSheetDialog, Unit>) onAgreeAction;
        this.onCloseAction = (Function1<BottomSheetDialog, Unit>) onCloseAction;
        this.onPolicyAction = (Function1<BottomSheetDialog, Unit>) onPolicyAction;
        this.onPersonalInfoAction = (Function1<BottomSheetDialog, Unit>) onPersonalInfoAction;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        i immersionBar = i.y(this.activity, this);
        immersionBar.l("#F51C1C1C");
        immersionBar.i();

        // Holds the id of the first missing view for the error message below; every failing branch
        // assigns it, so 0 is never reported.
        int flags = 0;

        // Inflated with no parent, so the root gets its layout params when setContentView attaches
        // it.
        View inflatedView = activity.getLayoutInflater().inflate(R.layout.dialog_private_layout, null, false);

        // The lookups are nested so that each runs only if the previous view was found, and the
        // else branches record which one failed.
        FrameLayout frameLayout = ViewBindings.findChildViewById(inflatedView, R.id.fl_title);

        if (frameLayout != null) {
            ImageView closeIcon = ViewBindings.findChildViewById(inflatedView, R.id.iv_close);
            if (closeIcon != null) {
                TextViewPlus agreeTextView = ViewBindings.findChildViewById(inflatedView, R.id.tv_agree);
                if (agreeTextView != null) {
                    FontWeightTextView personalInfoRules = ViewBindings.findChildViewById(inflatedView, R.id.tv_personal_info_protection_rules);
                    if (personalInfoRules != null) {
                        FontWeightTextView privacyPolicy = ViewBindings.findChildViewById(inflatedView, R.id.tv_privacy_policy);
                        if (privacyPolicy != null) {
                            FontWeightTextView userAgreement = ViewBindings.findChildViewById(inflatedView, R.id.tv_user_agreement);
                            if (userAgreement != null) {
                                View divider = ViewBindings.findChildViewById(inflatedView, R.id.view_divider);
                                if (divider != null) {

                                    // The root must be an RConstraintLayout, or this cast throws.
                                    RConstraintLayout rContainer = (RConstraintLayout) inflatedView;
                                    this.setContentView(rContainer);
                                    ViewParent parent = rContainer.getParent();
                                    // After setContentView, the root's parent is the sheet
                                    // container that carries the BottomSheetBehavior; from throws
                                    // IllegalArgumentException if it does not.
                                    BottomSheetBehavior<View> bottomSheetBehavior = BottomSheetBehavior.from((View) parent);
                                    // With collapsed skipped, a sheet dragged down hides instead
                                    // of stopping at the peek height.
                                    bottomSheetBehavior.setSkipCollapsed(true);
                                    this.behavior = bottomSheetBehavior;

                                    d.c(agreeTextView, 500L, new AgreeClickListener(this, 7));
                                    d.e(closeIcon, (int) b_2.a(1, 20));
                                    closeIcon.setOnClickListener(new IndexedClickListener(this, 5));
                                    d.c(userAgreement, 500L, new AgreementClickListener(this, 4));
                                    d.c(privacyPolicy, 500L, new PolicyClickListener(this, 5));
                                    d.c(personalInfoRules, 500L, new RulesClickListener(this, 2));
                                    // Returning here is the only way out of onCreate without
                                    // throwing.
                                    return;
                                }
                                flags = R.id.view_divider;
                            } else {
                                flags = R.id.tv_user_agreement;
                            }
                        } else {
                            flags = R.id.tv_privacy_policy;
                        }
                    } else {
                        flags = R.id.tv_personal_info_protection_rules;
                    }
                } else {
                    flags = R.id.tv_agree;
                }
            } else {
                flags = R.id.iv_close;
            }
        } else {
            flags = R.id.fl_title;
        }

        String name = inflatedView.getResources().getResourceName(flags);
        // Example: if tv_agree is absent, flags equals R.id.tv_agree and the message ends with its
        // full resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        i.d(this.activity, this);
    }

    @Override
    public final void show() {
        // On the first call, super.show runs onCreate, so behavior is set and the window's bottom
        // sheet exists before the lines below.
        super.show();
        Window window = this.getWindow();
        if (window != null) {
            View bottomSheet = window.findViewById(com.google.android.material.R.id.design_bottom_sheet);
            // A transparent container lets only the inflated layout's own background show.
            bottomSheet.setBackgroundResource(android.R.color.transparent);
            window.getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.getAttributes().height = ViewGroup.LayoutParams.MATCH_PARENT;
            // 0.5 dims the content behind the dialog to half.
            window.getAttributes().dimAmount = 0.5f;

            WindowManager.LayoutParams attributes = window.getAttributes();
            // getAttributes returns the window's live params, and passing them back here applies
            // the width, height and dim changes.
            this.onWindowAttributesChanged(attributes);
        }

        BottomSheetBehavior<View> behavior = this.behavior;
        if (behavior != null) {
            // Opens fully expanded rather than starting in a partial state.
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }

        // Report the impression of the privacy dialog
        Tracker tracker = Trackers.get();
        // No extra detail is attached, so params is an empty map.
        HashMap extraDetail = new HashMap<>();
        EventType eventType = EventType.IMPRESSION;
        // Building and tracking the event under the tracker's lock keeps it from interleaving with
        // other code that locks the same tracker.
        synchronized (tracker) {
            TrackEvent.Source enumEventClass = TrackEvent.Source.NATIVE;
            TrackEvent event = new TrackEvent();
            event.source = enumEventClass;
            // The event id, page name and event name are fixed, so each show records the same
            // impression event.
            event.eventId = 84565;
            event.pageName = "onboarding_choose_login";
            event.eventName = "onboarding_agree_privacy_alert";
            event.eventType = eventType;
            event.params = extraDetail;
            tracker.track(event);
        }
    }
}
