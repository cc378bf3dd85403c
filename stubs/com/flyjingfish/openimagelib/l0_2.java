/*
 * Stand-in for OpenImage's preview page data (io.github.FlyJingFish:OpenImageLib, not served; minified l0):
 * d the pages that a preview (OpenImageActivity) shows, b its pager; a() the pages left, b(position) drops the page
 * at position from them, from what the preview reports as selected and from the pager's adapter.
 */
package com.flyjingfish.openimagelib;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.flyjingfish.openimagelib.beans.OpenImageUrl;

import java.util.ArrayList;
import java.util.List;

public final class l0_2 {
    /** The preview's pages. */
    public final List<s0_2> d = new ArrayList<>();
    /** The preview's pager. */
    public final ViewPager2 b;
    private final List<OpenImageUrl> urls;

    public l0_2(OpenImageActivity activity) {
        b = activity.U();
        OpenImage shown = OpenImage.SHOWN.get(activity.l);
        urls = shown != null ? shown.openImageUrls : new ArrayList<OpenImageUrl>();
        for (OpenImageUrl url : urls) {
            d.add(new s0_2(url));
        }
    }

    /** The pages left. */
    public List<s0_2> a() {
        return d;
    }

    /** Drops the page at position. */
    public void b(int position) {
        if (position < 0 || position >= d.size()) {
            return;
        }
        d.remove(position);
        if (position < urls.size()) {
            urls.remove(position);
        }
        RecyclerView.Adapter<?> adapter = b.getAdapter();
        if (adapter != null) {
            adapter.notifyItemRemoved(position);
        }
    }
}
