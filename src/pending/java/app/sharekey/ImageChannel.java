package app.sharekey;

import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper;

public final class ImageChannel {

    public final jb0.b_2 buffer = jb0.i_2.a(-2, null, 6);

    /**
     * The flow reads from the same buffer that producers send to.
     */
    public final kb0.c_2 flow = ComparisonHelper.asFlow(buffer);
}
