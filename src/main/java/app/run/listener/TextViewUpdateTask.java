/*
 * Runnable that applies one text update to a TextView through ChatBotTestActivity.appendText, so
 * the update can be posted to run later.
 */
package app.run.listener;

import android.widget.TextView;

import com.dorbevo.sigma.run.activity.ChatBotTestActivity;

public final class TextViewUpdateTask implements Runnable {
    public final ChatBotTestActivity activity;
    public final TextView textView;
    public final String text;
    public final boolean highlight;
    public final boolean append;


    public TextViewUpdateTask(ChatBotTestActivity activity, TextView textView, String text, boolean append) {
        this.activity = activity;
        this.textView = textView;
        this.text = text;
        // Highlight is always true for tasks built with this constructor.
        this.highlight = true;
        this.append = append;
    }


    @Override
    public final void run() {
        // A static helper does the work; the task only carries its arguments.
        ChatBotTestActivity.appendText(textView, text, highlight, append);
    }
}
