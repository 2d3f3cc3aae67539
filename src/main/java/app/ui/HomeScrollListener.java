package app.ui;

import android.widget.AbsListView;

import articulate.mitra.agentapp.Home_new;

/**
 * Handles scroll events on a list in {@link Home_new}.
 */
public class HomeScrollListener implements AbsListView.OnScrollListener {
    public final Home_new home;

    /**
     * @param home reference to the parent home screen
     */
    public HomeScrollListener(Home_new home) {
        this.home = home;
    }

    /**
     * Refreshes the grid only when scrolling stops, so the adapter is not rebuilt on every scroll
     * state change.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // Refresh adapter once scrolling has finished.
            home.gridAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // no-op
    }
}
