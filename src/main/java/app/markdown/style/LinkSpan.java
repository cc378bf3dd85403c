/*
 * A clickable span that passes its stored url to a Kotlin callback when tapped.
 */
package app.markdown.style;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import kotlin.Unit;


import kotlin.jvm.functions.Function1;

public final class LinkSpan extends ClickableSpan {

    public final String url;
    public final Function1<String, Unit> onClickListener;

    public LinkSpan(String url, Function1<String, Unit> onClickListener) {
        this.url = url;
        this.onClickListener = onClickListener;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
        // bgColor 0 paints no background highlight. Because super is not called, the paint's text
        // colour is left as it is rather than set to the link colour.
        ds.bgColor = 0;
    }

    @Override
    public void onClick(View widget) {
        onClickListener.invoke(url);
    }
}
