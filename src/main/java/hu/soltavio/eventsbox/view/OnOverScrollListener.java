/*
 * Two callbacks, one for the top edge and one for the bottom, each given an amount and a
 * RecyclerView state.
 */
package hu.soltavio.eventsbox.view;

import android.support.v7.widget.RecyclerView;

public interface OnOverScrollListener {
    void onTopOverScrolled(int overScrolled, RecyclerView.State state);
    void onBottomOverScrolled(int overScrolled, RecyclerView.State state);
}
