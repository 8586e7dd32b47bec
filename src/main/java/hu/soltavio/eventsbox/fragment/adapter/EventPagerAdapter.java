/*
 * Serves one card fragment per card of the current event to a pager and coordinates each card's
 * expand, collapse and drag callbacks with the pager, the activity's buttons and arrow, a page
 * indicator and a toolbar. The fragments are built once in the constructor. The current position,
 * updated from the pager's page-selected events, decides which card the toolbar close button, back
 * press and toolbar title refer to. Expanding a card fades the next card out, hides the indicator
 * and slides the toolbar in with the card's title; collapsing reverses those animations and shows
 * the activity's buttons again.
 */
package hu.soltavio.eventsbox.fragment.adapter;

import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.widget.TextView;

import hu.soltavio.eventsbox.ErsteApplication;
import hu.soltavio.eventsbox.MainActivity;
import hu.soltavio.eventsbox.R;
import hu.soltavio.eventsbox.fragment.CardFragment;
import hu.soltavio.eventsbox.fragment.EventFragment;
import hu.soltavio.eventsbox.model.Event;
import hu.soltavio.eventsbox.util.ErsteDay;
import hu.soltavio.eventsbox.view.DefaultOnPageChangeListener;
import hu.soltavio.eventsbox.view.EditableScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class EventPagerAdapter extends FragmentStatePagerAdapter implements CardFragment.CardListener {

    private MainActivity mActivity;
    private EditableScrollViewPager mViewPager;
    private List<CardFragment> mCardFragments;
    /**
     * Index of the selected page, 0 until the pager reports a selection; it also indexes the
     * event's cards, since fragment i is built for card i.
     */
    private int mCurrentPosition;
    private View mIndicator;
    private View mToolbar;

    public EventPagerAdapter(MainActivity activity, EditableScrollViewPager viewPager, View indicator, View toolbar) {
        super(activity.getSupportFragmentManager());
        mActivity = activity;
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(new DefaultOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrentPosition = position;
            }
        });

        // One EventFragment per card index, each with this adapter as its CardListener; when the
        // event has no card list, no pages are shown.
        Event event = ErsteDay.getEvent(mActivity);
        mCardFragments = new ArrayList<>();
        if (event.getCards() != null) {
            for (int i = 0; i < event.getCards().size(); i++) {
                EventFragment fragment = EventFragment.newInstance(i);
                fragment.setCardListener(this);
                mCardFragments.add(fragment);
            }
        }

        mIndicator = indicator;
        mToolbar = toolbar;
        // Tapping the close icon collapses whichever card is current at the time of the tap.
        mToolbar.findViewById(R.id.imageMainClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCardFragments.get(mCurrentPosition).collapse();
            }
        });
        // A clickable toolbar consumes touches over it instead of passing them to the views
        // beneath.
        mToolbar.setClickable(true);
    }

    @Override
    public CardFragment getItem(int position) {
        // Returns the prebuilt instance rather than a new fragment each time the pager asks for a
        // page.
        return mCardFragments.get(position);
    }

    @Override
    public int getCount() {
        return mCardFragments.size();
    }

    @Override
    public void onDragStart() {
        // Paging is turned off while a card is dragged so the drag does not also swipe pages;
        // onDragEnd turns it back on and shows the arrow, but not the buttons hidden here.
        mViewPager.setPagingEnabled(false);
        mActivity.hideButtons();
        mActivity.hideArrow();
    }

    @Override
    public void onDragEnd() {
        mViewPager.setPagingEnabled(true);
        mActivity.showArrow();
    }

    @Override
    public void onExpand() {
        ((ErsteApplication) mActivity.getApplication()).sendScreen(mActivity.getString(R.string.screen_detail));
        // Only the next card, if any, is faded; on the last page, e.g. position 2 of 3 cards, 3 <
        // 3 fails and nothing fades. Its view is read directly, so that page's fragment must
        // already have one.
        if (mCurrentPosition + 1 < mCardFragments.size()) {
            mCardFragments.get(mCurrentPosition + 1).getView().findViewById(R.id.cardEvent).animate().alpha(0).setDuration(CardFragment.ANIMATION_DURATION).start();
        }
        ((TextView) mToolbar.findViewById(R.id.textToolbar)).setText(ErsteDay.getEvent(mActivity).getCards().get(mCurrentPosition).getTitle () );
        mIndicator.animate().alpha(0).setDuration(CardFragment.ANIMATION_DURATION).start();
        mToolbar.animate().translationY(0).alpha(1).setDuration(CardFragment.ANIMATION_DURATION).start();
        mActivity.hideButtons();
    }

    @Override
    public void onCollapse() {
        ((ErsteApplication) mActivity.getApplication()).sendScreen(mActivity.getString(R.string.screen_main));
        if (mCurrentPosition + 1 < mCardFragments.size()) {
            // Collapsing restores the next card to CardFragment.MIN_ALPHA rather than full
            // opacity.
            mCardFragments.get(mCurrentPosition + 1).getView().findViewById(R.id.cardEvent).animate().alpha(CardFragment.MIN_ALPHA).setDuration(CardFragment.ANIMATION_DURATION).start();
        }
        mIndicator.animate().alpha(1).setDuration(CardFragment.ANIMATION_DURATION).start();
        // Moves the toolbar up by its own height while fading it out; onExpand brings it back to
        // 0.
        mToolbar.animate().translationY(-mToolbar.getHeight()).alpha(0).setDuration(CardFragment.ANIMATION_DURATION).start();
        mActivity.showButtons();
    }

    /**
     * Back press is handed to the current card; with no cards it returns false so the caller can
     * handle it.
     */
    public boolean onBackPressed() {
        if (mCardFragments != null && mCardFragments.size() != 0) {
            return mCardFragments.get(mCurrentPosition).onBackPressed();
        } else {
            return false;
        }
    }

    /**
     * Collapses every card, not only the current one.
     */
    public void collapseFragments() {
        for (int i = 0; i < mCardFragments.size(); i++) {
            mCardFragments.get(i).collapse();
        }
    }

    /**
     * Page numbers outside the range are ignored, e.g. with 4 cards both -1 and 4 do nothing.
     */
    public void expandFragment(int pageNum) {
        if (mCardFragments != null && !mCardFragments.isEmpty()) {
            if (pageNum >= 0 && pageNum < mCardFragments.size()) {
                mCardFragments.get(pageNum).expand();
            }
        }
    }
}
