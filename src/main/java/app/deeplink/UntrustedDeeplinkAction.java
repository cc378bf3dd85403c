/*
 * Routes the stored URI through FlooRouter with the activity's intent extras and the untrusted
 * flag as the extra_deeplink_untrusted boolean, then finishes the activity.
 */
package app.deeplink;

import android.net.Uri;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import app.router2.FlooRouter;

import com.dorbevo.sigma.applink.FlooEntranceActivity;

public final class UntrustedDeeplinkAction implements Function0<Unit> {
    public final FlooEntranceActivity activity;
    public final boolean untrusted;
    public final Uri uri;

    public UntrustedDeeplinkAction(Uri uri, FlooEntranceActivity flooEntranceActivity, boolean z) {
        this.uri = uri;
        this.activity = flooEntranceActivity;
        this.untrusted = z;
    }

    @Override
    public final Unit invoke() {
        FlooRouter.RouteBuilder builder = FlooRouter.INSTANCE.build(this.uri);
        builder.withBundle(this.activity.getIntent().getExtras()).withBoolean("extra_deeplink_untrusted", this.untrusted).navigate(false);
        // Finishing comes after navigate, so the entry activity closes once the route is handed
        // off.
        this.activity.finish();
        return Unit.INSTANCE;
    }
}
