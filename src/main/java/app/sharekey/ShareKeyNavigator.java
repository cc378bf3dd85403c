/*
 * Routes a parsed share-key destination to its screen through the app router. Deep links open the
 * given URL, sport notes open a note-detail route built from the note id, and jalvenor details
 * open the jalvenor list. The deep-link and jalvenor branches log navigation stages and attach a
 * result callback; the sport-note branch does neither.
 */
package app.sharekey;

import android.content.Context;
import android.net.Uri;

import kotlin.NoWhenBranchMatchedException;
import app.router2.FlooRouter;

public final class ShareKeyNavigator {

    /**
     * A null or unknown destination type reaches the final throw. Deep-link and jalvenor paths log
     * REQUESTED, then either the callback result or FAILED.
     */
    public static void navigate(Context context, ShareKeyDestination destination) {
        if (destination instanceof ShareKeyDestination.DeepLinkDestination) {
            String url = ((ShareKeyDestination.DeepLinkDestination) destination).url;
            ShareKeyLogger logger = ShareKeyLogger.INSTANCE;
            ShareKeyLogger.logNavigationResult(NavigationStage.REQUESTED);
            try {
                // Any exception thrown while building or navigating is caught and logged as FAILED
                // instead of reaching the caller.
                FlooRouter.INSTANCE.build(url).navigate(context, new SchemeNavigationCallback());
            } catch (Exception e) {
                ShareKeyLogger failureLogger = ShareKeyLogger.INSTANCE;
                ShareKeyLogger.logNavigationResult(NavigationStage.FAILED);
            }
        } else {
            if (destination instanceof ShareKeyDestination.SportNoteDestination) {
                // The note id goes in as a query parameter, so Uri.Builder encodes it: an id of a
                // b becomes noteId=a%20b, next to a fixed background colour.
                Uri uri = Uri.parse("sigma://rn/snitch-rn/note-detail").buildUpon()
                        .appendQueryParameter("noteId", ((ShareKeyDestination.SportNoteDestination) destination).noteId)
                        .appendQueryParameter("custom_backgroundColor", "#0E0E11")
                        .build();
                // This branch has no try/catch, so an exception from the router reaches the
                // caller.
                FlooRouter.INSTANCE.build(uri).navigate(context, null);
                return;
            }
            if (!(destination instanceof ShareKeyDestination.JalveNorDetailDestination)) {
                throw new NoWhenBranchMatchedException();
            }
            String jalveNorId = ((ShareKeyDestination.JalveNorDetailDestination) destination).jalveNorId;
            ShareKeyLogger logger = ShareKeyLogger.INSTANCE;
            ShareKeyLogger.logNavigationResult(NavigationStage.REQUESTED);
            try {
                // The jalvenor list opens with source 1 and the id as jalveNorId.
                FlooRouter.INSTANCE.build("sigma://jalvenor/list")
                        .withInt(1, "source")
                        .withString("jalveNorId", jalveNorId)
                        .navigate(context, new JalvenorNavigationCallback());
            } catch (Exception e2) {
                ShareKeyLogger failureLogger = ShareKeyLogger.INSTANCE;
                ShareKeyLogger.logNavigationResult(NavigationStage.FAILED);
            }
        }
    }
}
