package app.deeplink;

import android.net.Uri;

import core.NoResult;
import ui.gesture.Invokable;
import app.router2.FlooRouter;

import com.dorbevo.sigma.applink.FlooEntranceActivity;

import java.util.Set;

public final class UntrustedDeeplinkAction implements Invokable {
    public final FlooEntranceActivity activity;
    public final boolean untrusted;
    public final Uri uri;

    public UntrustedDeeplinkAction(Uri uri, FlooEntranceActivity flooEntranceActivity, boolean z) {
        this.uri = uri;
        this.activity = flooEntranceActivity;
        this.untrusted = z;
    }

    /**
     * Routes the URI with the launching intent's extras plus the untrusted flag. It then finishes
     * the entrance activity so it does not stay behind the target.
     */
    @Override // ui.gesture.Invokable
    public final Object invoke() {
        Set<String> set = FlooRouter.RESERVED_KEYS;
        FlooRouter.RouteBuilder builder = FlooRouter.build(this.uri);
        builder.withBundle(this.activity.getIntent().getExtras()).withBoolean("extra_deeplink_untrusted", this.untrusted).navigate(false);
        this.activity.finish();
        return NoResult.INSTANCE;
    }
}
