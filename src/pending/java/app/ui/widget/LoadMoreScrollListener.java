/*
 * Keeps the list view's nearEnd flag up to date on each scroll callback, based on how many items
 * lie below the visible window.
 */
package app.ui.widget;

import android.widget.AbsListView;

import com.lorvodex.widgets.LoadMoreListView;

public final class LoadMoreScrollListener implements AbsListView.OnScrollListener {
    public final LoadMoreListView listView;

    public LoadMoreScrollListener(LoadMoreListView listView) {
        this.listView = listView;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int scrollThreshold = LoadMoreListView.scrollThreshold;
        // Counts the rows after the window. For example, total 20, first 15 and visible 4 leave 1,
        // so nearEnd is true; 2 or more rows left make it false.
        listView.nearEnd = totalItemCount - firstVisibleItem - visibleItemCount < 2;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        if (listView.nearEnd) {

        }
    }
}
