package t2;

import com.dorbevo.sigma.GuideActivity;

import java.util.Collections;

import kotlin.jvm.functions.Function0;

/**
 * GuideActivity's adapter lazy (its merged lambda no. 2): the intro guide's pages. The first commit holds no guide
 * titles or videos, so the guide has the one page its own default gives (GuideInfo(): empty texts and video, the
 * guide's first-frame image), which is also its last page.
 */
public final class GuideAdapterProvider implements Function0<Object> {
    public final GuideActivity activity;
    public final int id;

    public GuideAdapterProvider(GuideActivity activity, int id) {
        this.activity = activity;
        this.id = id;
    }

    @Override
    public Object invoke() {
        return activity.new Adapter(Collections.singletonList(new GuideActivity.GuideInfo()));
    }
}
