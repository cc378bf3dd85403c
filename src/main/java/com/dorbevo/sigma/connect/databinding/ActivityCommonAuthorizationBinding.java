/*
 * Holds typed references to the views of the activity_common_authorization layout: a title bar
 * with a close image and title text, above a progress bar and a web view. The static inflate
 * method builds the layout, then looks up each child by id in a fixed order. If every child is
 * found, it passes them all to the constructor. Otherwise it throws for the first id that is
 * absent.
 */
package com.dorbevo.sigma.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrara.slytherin.core.widget.TextViewPlus;
import com.dorbevo.sigma.connect.R;

public final class ActivityCommonAuthorizationBinding implements ViewBinding {

    public final ConstraintLayout root;

    public final ImageView closeImage;

    public final ConstraintLayout titleLayout;

    public final TextViewPlus titleText;

    public final ProgressBar webLoadProcess;

    public final WebView webView;

    /**
     * Stores the given views as they are and checks nothing, so a caller that builds the binding
     * directly must supply views from this same layout.
     */
    public ActivityCommonAuthorizationBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView closeImage, @NonNull ConstraintLayout titleLayout, @NonNull TextViewPlus titleText, @NonNull ProgressBar webLoadProcess, @NonNull WebView webView) {
        this.root = rootView;
        this.closeImage = closeImage;
        this.titleLayout = titleLayout;
        this.titleText = titleText;
        this.webLoadProcess = webLoadProcess;
        this.webView = webView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.root;
    }

    @NonNull
    public static ActivityCommonAuthorizationBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflating with a null parent and attachToRoot false returns the layout's own root
        // unattached, without layout parameters from any parent; the caller attaches getRoot()
        // itself.
        View rootView = inflater.inflate(R.layout.activity_common_authorization, null, false);
        // id always holds the id looked up last, so the throw below names exactly the view that
        // was null; if webLoadProcess is absent, for example, id is R.id.webLoadProcess when the
        // throw runs.
        int id = R.id.closeImage;
        ImageView closeImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (closeImage != null) {
            id = R.id.titleLayout;
            ConstraintLayout titleLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (titleLayout != null) {
                id = R.id.titleText;
                TextViewPlus titleText = (TextViewPlus) ViewBindings.findChildViewById(rootView, id);
                if (titleText != null) {
                    id = R.id.webLoadProcess;
                    ProgressBar webLoadProcess = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
                    if (webLoadProcess != null) {
                        id = R.id.webView;
                        WebView webView = (WebView) ViewBindings.findChildViewById(rootView, id);
                        if (webView != null) {
                            // The cast requires the layout's top element to be a ConstraintLayout;
                            // any other type makes inflate throw ClassCastException rather than
                            // the message below.
                            return new ActivityCommonAuthorizationBinding((ConstraintLayout) rootView, closeImage, titleLayout, titleText, webLoadProcess, webView);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
