package hu.soltavio.eventsbox.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The detail list of a card; over-scroll is reported by its layout manager.
 */
public class ObservableRecyclerView extends RecyclerView {

    /**
     * These are the standard view constructors; the two-argument one is used when inflating from
     * layout XML.
     */
    public ObservableRecyclerView(Context context) {
        super(context);
    }

    public ObservableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
