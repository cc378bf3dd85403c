package movement;

import android.text.method.LinkMovementMethod;

/**
 * The movement method ExpandableTextView sets so taps on its expand/fold ClickableSpans reach their click actions.
 */
public final class LinkMovementGuard extends LinkMovementMethod {
    public static final LinkMovementGuard INSTANCE = new LinkMovementGuard();
}
