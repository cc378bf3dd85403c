/*
 * Sends track picture updates through PostApi. The constructor wraps ProviderFactory(0) in a
 * SynchronizedLazy, so the PostApi is requested from the lazy only when updateTrackPic2 runs, not
 * when the updater is built.
 */
package app.post;

import com.ixrara.slytherin.biz_post.api.PostApi;

import lang.SynchronizedLazy;

import java.util.List;

import kotlin.coroutines.Continuation;

import app.response.BaseResponse;
import baserepo.BaseRepository;
import track.TrackPicUpdateResult;

public final class TrackPicUpdater extends BaseRepository {
    public final SynchronizedLazy postApi;

    public TrackPicUpdater() {
        super();
        ProviderFactory factory = new ProviderFactory(0);
        this.postApi = new SynchronizedLazy<>(factory);
    }

    public final Object updateTrackPic2(String str, String str2, int i, List list, Continuation<? super BaseResponse<TrackPicUpdateResult>> continuation) {
        // str2 and i form the picture, and str and list go into the request alongside it.
        TrackPic pic2 = new TrackPic(str2, i);
        TrackPicRequest request = new TrackPicRequest(str, pic2, list);
        // The continuation is passed straight through, so this method returns whatever
        // updateTrackPic returns for it.
        return ((PostApi) this.postApi.getValue()).updateTrackPic(request, continuation);
    }
}
