/*
 * Closes the album pop-up once a list row is picked: it passes the row's position to the layout's
 * listener, if one is set, and then dismisses the layout's pop window.
 */
package com.dorbevo.sigma.album.select.widget;

public final class AlbumPopItemClickListener implements CommonListPopWindow.ItemPickListener {

    public final AlbumPopLayout popLayout;

    public AlbumPopItemClickListener(AlbumPopLayout popLayout) {
        this.popLayout = popLayout;
    }

    @Override
    public final void onItemPicked(int position) {
        AlbumPopLayout layout = this.popLayout;
        AlbumPopLayout.AlbumPopLayoutListener albumPopLayoutListener = layout.listener;
        if (albumPopLayoutListener != null) {
            albumPopLayoutListener.onPositionSelected(position);
        }
        // The dismissal runs only after the callback, and a missing window is skipped.
        CommonListPopWindow popWindow = layout.popWindow;
        if (popWindow != null) {
            popWindow.dismiss();
        }
    }
}
