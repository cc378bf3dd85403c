/*
 * Stand-in for OpenImage's preview activity (io.github.FlyJingFish:OpenImageLib, not served), under the short
 * member names the app's subclasses override: R() the root view set as content, Q() the placeholder view,
 * T() the drag-to-close layout, U() the pager, V() the pager's container, Y(position, total) told on every page
 * change, O(isTouchClose) closes the preview. It wires the root and the page callback only; it holds no image source of its own. Started by
 * OpenImage.show(), it takes that builder's style, page transformers and page-selection listener.
 */
package com.flyjingfish.openimagelib;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.flyjingfish.openimagelib.widget.TouchCloseLayout;

public abstract class OpenImageActivity extends AppCompatActivity {

    public abstract View R();

    public abstract View Q();

    public abstract TouchCloseLayout T();

    public abstract ViewPager2 U();

    public abstract FrameLayout V();

    public void Y(int position, int total) {
    }

    public void O(boolean isTouchClose) {
        finishAfterTransition();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        final OpenImage shown = OpenImage.SHOWN.get(getIntent().getStringExtra(OpenImage.KEY));
        int style = getIntent().getIntExtra(OpenImage.STYLE, 0);
        if (style != 0) {
            setTheme(style);
        }
        super.onCreate(savedInstanceState);
        setContentView(R());
        final ViewPager2 pager = U();
        if (shown != null && !shown.pageTransformers.isEmpty()) {
            CompositePageTransformer transformer = new CompositePageTransformer();
            for (ViewPager2.PageTransformer pageTransformer : shown.pageTransformers) {
                transformer.addTransformer(pageTransformer);
            }
            pager.setPageTransformer(transformer);
        }
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                RecyclerView.Adapter<?> adapter = pager.getAdapter();
                Y(position, adapter == null ? 0 : adapter.getItemCount());
                if (shown != null && shown.onSelectMediaListener != null && position < shown.openImageUrls.size()) {
                    shown.onSelectMediaListener.onSelect(shown.openImageUrls.get(position), position);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) {
            OpenImage.SHOWN.remove(getIntent().getStringExtra(OpenImage.KEY));
        }
    }
}
