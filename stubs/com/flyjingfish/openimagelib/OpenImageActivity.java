/*
 * Stand-in for OpenImage's preview activity (io.github.FlyJingFish:OpenImageLib, not served), under the short
 * member names the app's subclasses override: R() the root view set as content, Q() the placeholder view,
 * T() the drag-to-close layout, U() the pager, V() the pager's container, Y(position, total) told on every page
 * change, O(isTouchClose) closes the preview. It wires the root and the page callback only; it holds no image source of its own. Started by
 * OpenImage.show(), it takes that builder's style, page transformers and page-selection listener. l is its key
 * (the "open_image_key" extra); P() saves the current page's local file into the shared Pictures or Movies
 * collection (a remote URL is not fetched). z is its view model: a key set on z.i adds the listener kept under it in
 * u_2.c().e to those told on every page change.
 */
package com.flyjingfish.openimagelib;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.flyjingfish.openimagelib.beans.OpenImageUrl;
import com.flyjingfish.openimagelib.enums.MediaType;
import com.flyjingfish.openimagelib.listener.OnSelectMediaListener;
import com.flyjingfish.openimagelib.widget.TouchCloseLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class OpenImageActivity extends AppCompatActivity {

    /** This preview's key, under which OpenImage and the permission interceptors keep its data. */
    public String l;

    /** This preview's view model; a listener key set on z.i adds that listener. */
    public PhotosViewModel z;

    private final Map<String, OnSelectMediaListener> selectListeners = new LinkedHashMap<>();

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

    /** Saves the current page's file into the shared media collection. */
    public void P() {
        OpenImage shown = OpenImage.SHOWN.get(l);
        int position = U().getCurrentItem();
        if (shown == null || position < 0 || position >= shown.openImageUrls.size()) {
            return;
        }
        OpenImageUrl item = shown.openImageUrls.get(position);
        boolean video = item.getType() == MediaType.VIDEO;
        String url = video ? item.getVideoUrl() : item.getImageUrl();
        if (url == null || url.startsWith("http")) {
            return;
        }
        Uri source = url.startsWith("content:") || url.startsWith("file:") ? Uri.parse(url) : Uri.fromFile(new File(url));
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, source.getLastPathSegment());
        Uri target = getContentResolver().insert(video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (target == null) {
            return;
        }
        try (InputStream in = "file".equals(source.getScheme()) ? new FileInputStream(source.getPath())
                : getContentResolver().openInputStream(source);
             OutputStream out = getContentResolver().openOutputStream(target)) {
            byte[] buffer = new byte[8192];
            for (int n; in != null && out != null && (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            getContentResolver().delete(target, null, null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        l = getIntent().getStringExtra(OpenImage.KEY);
        final OpenImage shown = OpenImage.SHOWN.get(l);
        int style = getIntent().getIntExtra(OpenImage.STYLE, 0);
        if (style != 0) {
            setTheme(style);
        }
        super.onCreate(savedInstanceState);
        setContentView(R());
        z = new ViewModelProvider(this).get(PhotosViewModel.class);
        z.i.observe(this, key -> {
            OnSelectMediaListener listener = u_2.c().e.get(key);
            if (listener != null) {
                selectListeners.put(key, listener);
            }
        });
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
                if (shown != null && position < shown.openImageUrls.size()) {
                    for (OnSelectMediaListener listener : selectListeners.values()) {
                        listener.onSelect(shown.openImageUrls.get(position), position);
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) {
            OpenImage.SHOWN.remove(l);
            u_2.c().e.keySet().removeAll(selectListeners.keySet());
        }
    }
}
