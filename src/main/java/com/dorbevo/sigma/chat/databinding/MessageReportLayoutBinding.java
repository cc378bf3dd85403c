/*
 * Inflates or wraps message_report_layout, a LinearLayout holding a timestamp, a report avatar
 * image, tag, title and subtitle texts, and a TypingTextView named for markdown. Both inflate
 * overloads end in bind, which casts the root and looks up the six children by id in constructor
 * order.
 */
package com.dorbevo.sigma.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.dorbevo.sigma.chat.R;
import com.dorbevo.sigma.chat.view.TypingTextView;

/**
 * Binds message_report_layout.
 */
public final class MessageReportLayoutBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView tvTimestamp;
    public final ImageView ivReportAvatar;
    public final TextView tvReportTag;
    public final TextView tvReportTitle;
    public final TextView tvReportSubtitle;
    public final TypingTextView tvMarkdown;

    /**
     * Stores the references as given, with no checks.
     */
    public MessageReportLayoutBinding(LinearLayout rootView, TextView tvTimestamp, ImageView ivReportAvatar, TextView tvReportTag, TextView tvReportTitle, TextView tvReportSubtitle, TypingTextView tvMarkdown) {
        this.rootView = rootView;
        this.tvTimestamp = tvTimestamp;
        this.ivReportAvatar = ivReportAvatar;
        this.tvReportTag = tvReportTag;
        this.tvReportTitle = tvReportTitle;
        this.tvReportSubtitle = tvReportSubtitle;
        this.tvMarkdown = tvMarkdown;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent, so the root has no parent layout params and stays unattached.
     */
    public static MessageReportLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MessageReportLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates detached, then attaches by hand when asked. A null parent with attachToParent
        // true throws at addView.
        View root = inflater.inflate(R.layout.message_report_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * A root other than LinearLayout throws ClassCastException, and a missing id leaves its field
     * null.
     */
    public static MessageReportLayoutBinding bind(View view) {
        return new MessageReportLayoutBinding(
                (LinearLayout) view,
                view.findViewById(R.id.tv_timestamp),
                view.findViewById(R.id.iv_report_avatar),
                view.findViewById(R.id.tv_report_tag),
                view.findViewById(R.id.tv_report_title),
                view.findViewById(R.id.tv_report_subtitle),
                view.findViewById(R.id.tv_markdown));
    }
}
