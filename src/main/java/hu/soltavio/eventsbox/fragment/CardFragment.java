/*
 * Base for a card that starts as a compact summary and, when dragged up far enough or tapped,
 * grows to the fragment's height and the display width to show a scrollable detail list.
 * onCreateView inflates the shared layout, then initMainContent fills the summary list and
 * initRecycler the detail list, using layout managers the subclass supplies. Touches on the card
 * drive expand(), while pulling the detail list down past its top, or a back press, drives
 * collapse(). mExpanded and mCollapsing guard these transitions, and each one is reported to the
 * CardListener, which must be set before the card is first touched.
 */
package hu.soltavio.eventsbox.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import hu.soltavio.eventsbox.MainActivity;
import hu.soltavio.eventsbox.R;
import hu.soltavio.eventsbox.adapter.BasicEventAdapter;
import hu.soltavio.eventsbox.adapter.EventAdapter;
import hu.soltavio.eventsbox.model.Card;
import hu.soltavio.eventsbox.util.ErsteDay;
import hu.soltavio.eventsbox.util.UserInterfaceHelper;
import hu.soltavio.eventsbox.util.ViewUtil;
import hu.soltavio.eventsbox.view.InterceptTouchCardView;
import hu.soltavio.eventsbox.view.ObservableRecyclerView;
import hu.soltavio.eventsbox.view.OnOverScrollListener;
import hu.soltavio.eventsbox.view.OverScrollGridLayoutManager;
import hu.soltavio.eventsbox.view.OverScrollLinearLayoutManager;
import hu.soltavio.eventsbox.view.ResizeAnimation;

/**
 * Event card
 */
public abstract class CardFragment extends Fragment implements View.OnTouchListener {
    /**
     * Duration in milliseconds shared by every card, content and list animation in this class.
     */
    public static final int ANIMATION_DURATION = 150;
    public static final float MIN_ALPHA = 0.3f;
    /**
     * Argument key under which subclasses store the card's index, as EventFragment.newInstance
     * does.
     */
    protected static final String ARG_CARD_POSITION = "card";
    protected View mView;
    protected InterceptTouchCardView mCardView;
    protected Card mCard;
    protected TextView mCardTitle;
    protected TextView mCardSubtitle;
    protected View mMainLayout;
    protected TextView mTitleView;
    RecyclerView mMainRecyclerView;
    ObservableRecyclerView mDetailRecyclerView;
    ViewGroup.LayoutParams mInitialCardViewParams;
    ViewGroup.LayoutParams mInitialPageViewerParams;
    /**
     * mExpanded is set as soon as expand starts and cleared only when the collapse animation ends;
     * mCollapsing blocks overlapping collapses in between.
     */
    private boolean mExpanded;
    private boolean mCollapsing;
    /**
     * Drag state reset on each ACTION_DOWN while collapsed: the last pointer Y, the accumulated
     * upward distance, and whether the slop has been passed.
     */
    private float mLastY;
    private float mDistance;
    private boolean mDragging;
    /**
     * Minimum upward movement, 4 dp expressed in pixels, before a move counts as a drag; set in
     * onCreate.
     */
    private float mTouchSlop;
    /**
     * Card size captured when expand starts, so collapse can resize back to it.
     */
    private int mInitialWidth;
    private int mInitialHeight;
    private CardListener mCardListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTouchSlop = ViewUtil.dpToPx(getActivity(), 4);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_event, container, false);
        mCardView = (InterceptTouchCardView) mView.findViewById(R.id.cardEvent);
        mDetailRecyclerView = (ObservableRecyclerView) mView.findViewById(R.id.recyclerDetail);
        mMainLayout = mView.findViewById(R.id.layoutEventContent);
        mCardView.setLayerType(View.LAYER_TYPE_NONE, null);
        // The fragment handles the card's touches itself through onTouch below.
        mCardView.setOnTouchListener(this);

        // Both read mCard, so a subclass must assign it before this runs, as EventFragment does in
        // onCreate.
        initMainContent();
        initRecycler();

        return mView;
    }

    protected void initMainContent() {

        // Interception is on while collapsed, switched off by showRecycler once expanded and back
        // on in showMainLayout.
        mCardView.setIntercept(true);

        mCardTitle = (TextView) mMainLayout.findViewById(R.id.cardTitle);
        mCardSubtitle = (TextView) mMainLayout.findViewById(R.id.textEventSubTitle);
        ImageView logo = (ImageView) mMainLayout.findViewById(R.id.iv_logo);

        // Styling comes from ErsteDay's user interface settings: the title takes the primary
        // color, the subtitle the secondary one.
        UserInterfaceHelper.setFont(ErsteDay.getUserInterface(getActivity()).getClosedCardTitleFontName(), ErsteDay.getUserInterface(getActivity()).getClosedCardTitleFontSize(), ErsteDay.getUserInterface(getActivity()).getPrimaryColor(), mCardTitle);
        UserInterfaceHelper.setFont(ErsteDay.getUserInterface(getActivity()).getClosedCardSubtitleFontName(), ErsteDay.getUserInterface(getActivity()).getClosedCardSubtitleFontSize(), ErsteDay.getUserInterface(getActivity()).getSecondaryColor(), mCardSubtitle);
        UserInterfaceHelper.setImage(ErsteDay.getUserInterface(getActivity()).getSponsorSmallLogo(), logo);

        // Summary list inside the collapsed card; its layout manager comes from the subclass.
        RecyclerView recyclerView = (RecyclerView) mMainLayout.findViewById(R.id.recyclerMain);
        recyclerView.setLayoutManager(getMainLayoutManager());
        recyclerView.setAdapter(new BasicEventAdapter(getActivity(), mCard));
    }

    protected void initRecycler() {
        // The manager is kept in a local so the over-scroll listener can be attached to it below.
        RecyclerView.LayoutManager manager = getDetailsLayoutManager();
        mDetailRecyclerView.setLayoutManager(manager);
        mDetailRecyclerView.setAdapter(new EventAdapter(getActivity(), mCard));

        // Pulling the detail list more than 32 dp past its top collapses the card only while the
        // finger is still dragging; an over-scroll during a fling (settling state) is ignored.
        final float maxOverScroll = ViewUtil.dpToPx(getActivity(), 32);
        OnOverScrollListener overScrollListener = new OnOverScrollListener() {
            @Override
            public void onTopOverScrolled(int overScroll, RecyclerView.State state) {
                if (overScroll > maxOverScroll && mDetailRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) {
                    collapse();
                }
            }

            // Over-scroll at the bottom of the list is ignored.
            @Override
            public void onBottomOverScrolled(int overScroll, RecyclerView.State state) {

            }
        };
        // Only the two over-scroll managers accept the listener; with any other manager,
        // pull-to-collapse is off and collapse is left to onBackPressed.
        if (manager instanceof OverScrollLinearLayoutManager) {
            ((OverScrollLinearLayoutManager) manager).setOnOverScrollListener(overScrollListener);
        } else if (manager instanceof OverScrollGridLayoutManager) {
            ((OverScrollGridLayoutManager) manager).setOnOverScrollListener(overScrollListener);
        }
    }

    /**
     * Supplies the detail list's manager; returning one of the over-scroll managers enables
     * pull-to-collapse.
     */
    protected abstract RecyclerView.LayoutManager getDetailsLayoutManager();

    /**
     * Supplies the summary list's manager.
     */
    protected abstract RecyclerView.LayoutManager getMainLayoutManager();

    /**
     * Turns a vertical drag on the collapsed card into a pull: the card follows the finger upward,
     * its content fades, and on release it either expands or springs back. Returning true claims
     * the event.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean consume = false;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            if (mExpanded) {
                // view will do everything here
            } else {
                // Only a collapsed card claims the down event and starts a fresh gesture.
                consume = true;
                mLastY = event.getY();
                mDistance = 0;
                mDragging = false;
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            consume = true;
            // Distance accumulates upward movement (positive when the finger moves up) since the
            // last down event and is never reset during the drag, so the card follows the finger
            // by the total distance so far.
            mDistance += mLastY - event.getY();
            mLastY = event.getY();
            if (!mDragging) {
                // Example: if 4 dp is 8 px and each move goes up 2 px, the drag starts on the
                // fourth move; onDragStart fires once, since mDragging stays true until the next
                // down.
                if (mDistance >= mTouchSlop) {
                    mDragging = true;
                    mCardListener.onDragStart();
                }
            }
            if (mDragging) {
                // Once dragging, moving back down past the start makes the distance negative and
                // moves the card below its rest position.
                mCardView.setTranslationY(-mDistance);

                float invertedTranslate = -mCardView.getTranslationY();
                // Content fades linearly to zero at half the card height: an 800 px card dragged
                // up 200 px gives 1 - 200 / 400 = 0.5.
                mMainLayout.setAlpha(1f - (invertedTranslate / (mCardView.getHeight() / 2)));
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            consume = true;
            // Released at least half its height up (400 px for an 800 px card), the card expands;
            // a shorter drag springs back; a release with no drag counts as a tap.
            if (mCardView.getTranslationY() <= -mCardView.getHeight() / 2) {
                expand();
            } else if (mDragging) {
                // The host activity must be a MainActivity for this cast to succeed.
                animateBack();
                ((MainActivity) getActivity()).showButtons();
            } else {
                // A tap reports onDragStart here, since no move crossed the slop to report it.
                mCardListener.onDragStart();
                expand();
            }
        }

        return consume;
    }

    /**
     * Springs the card back to rest with overshoot and restores the content alpha; onDragEnd fires
     * when the card animation ends, and the listener is then cleared so later animations on the
     * same animator don't call it again.
     */
    private void animateBack() {
        mCardView.animate()
                .translationY(0)
                .setDuration(ANIMATION_DURATION)
                .setInterpolator(new OvershootInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mCardView.animate().setListener(null);
                        mCardListener.onDragEnd();
                    }
                }).start();
        mMainLayout.animate()
                .alpha(1f)
                .setListener(null)
                .setDuration(ANIMATION_DURATION)
                .start();
    }

    /**
     * Grows the card to the fragment's height and the display width while shifting it sideways,
     * fades the summary out, and shows the detail list once the shift ends. The mExpanded check
     * makes repeated calls do nothing.
     */
    public void expand() {
        if (!mExpanded) {
            mExpanded = true;
            mCardListener.onExpand();

            final int newHeight = getView().getHeight();
            int newWidth = ViewUtil.getDisplayWidth(getActivity());

            // Half the width difference, computed in int before becoming a float: a 900 px card on
            // a 1080 px display gives (900 - 1080) / 2 = -90.
            float fromX = (mCardView.getWidth() - newWidth) / 2;

            hideMainLayout();

            mCardView.animate()
                    .translationY(0)
                    .translationX(fromX)
                    .setDuration(ANIMATION_DURATION)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            showRecycler();
                        }
                    }).setInterpolator(new AccelerateDecelerateInterpolator()).start();

            // Captured before the resize starts, because collapse resizes back to these values.
            mInitialWidth = mCardView.getWidth();
            mInitialHeight = mCardView.getHeight();
            ResizeAnimation resizeAnimation = new ResizeAnimation(mCardView, newWidth, newHeight);
            resizeAnimation.setDuration(ANIMATION_DURATION);
            mCardView.startAnimation(resizeAnimation);
        }
    }

    /**
     * Reverses expand: hides the detail list, moves the card back to rest and resizes it to the
     * size saved by expand, then restores the summary when the move ends. Runs only while expanded
     * and not already collapsing.
     */
    public void collapse() {
        if (mExpanded && !mCollapsing) {
            mCollapsing = true;
            mCardListener.onCollapse();
            hideRecycler();
            // Removes expand's showRecycler listener before the reverse animation starts.
            mCardView.animate().setListener(null);

            mCardView.animate()
                    .translationY(0)
                    .translationX(0)
                    .setDuration(ANIMATION_DURATION)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Cleared only when the animation ends; meanwhile mCollapsing keeps a
                            // back press or further over-scroll from starting a second collapse.
                            mExpanded = false;
                            mCollapsing = false;
                            // Clears this listener, brings back the summary and closes the gesture
                            // with onDragEnd.
                            mCardView.animate().setListener(null);
                            showMainLayout();
                            mCardListener.onDragEnd();
                        }
                    }).start();

            // Uses the size saved by expand; the mExpanded guard means expand has always run
            // first.
            ResizeAnimation resizeAnim = new ResizeAnimation(mCardView, mInitialWidth, mInitialHeight);
            resizeAnim.setDuration(ANIMATION_DURATION);
            mCardView.startAnimation(resizeAnim);
        }
    }

    /**
     * Turns interception back on for the collapsed card and fades the summary in from fully
     * transparent. Clearing the listener keeps hideMainLayout's GONE callback from firing at the
     * end of this fade.
     */
    protected void showMainLayout() {
        mCardView.setIntercept(true);

        mMainLayout.setAlpha(0f);
        mMainLayout.setVisibility(View.VISIBLE);
        mMainLayout.animate()
                .alpha(1f)
                .setListener(null)
                .setDuration(ANIMATION_DURATION)
                .start();
    }

    /**
     * Fades the summary out and removes it from layout only after the fade, so it stays visible
     * while animating.
     */
    protected void hideMainLayout() {
        mMainLayout.animate()
                .alpha(0f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mMainLayout.setVisibility(View.GONE);
                    }
                })
                .setDuration(ANIMATION_DURATION)
                .start();
    }

    /**
     * Turns interception off so touches reach the detail list, then fades the list in from
     * transparent; clearing the listener stops hideRecycler's GONE callback from undoing this.
     */
    protected void showRecycler() {
        mCardView.setIntercept(false);

        mDetailRecyclerView.setAlpha(0f);
        mDetailRecyclerView.setVisibility(View.VISIBLE);
        mDetailRecyclerView.animate()
                .alpha(1f)
                .setListener(null)
                .setDuration(ANIMATION_DURATION)
                .start();
    }

    /**
     * Same pattern as hideMainLayout, applied to the detail list.
     */
    protected void hideRecycler() {
        mDetailRecyclerView.animate()
                .alpha(0f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mDetailRecyclerView.setVisibility(View.GONE);
                    }
                })
                .setDuration(ANIMATION_DURATION)
                .start();
    }

    /**
     * Must be set before the card is touched, expanded or collapsed, since each of these calls it.
     */
    public void setCardListener(CardListener cardListener) {
        mCardListener = cardListener;
    }

    /**
     * Returns true when the press was used for collapsing and false to let the caller handle it.
     * During a running collapse mExpanded is still true, so another press returns true while
     * collapse does nothing.
     */
    public boolean onBackPressed() {
        boolean expanded;
        if (mExpanded) {
            collapse();
            expanded = true;
        } else {
            expanded = false;
        }
        return expanded;
    }

    /**
     * Gesture callbacks: onDragStart when a drag passes the slop or on a tap, onDragEnd after
     * springing back or when collapse finishes, onExpand and onCollapse as those begin.
     */
    public interface CardListener {
        void onDragStart();

        void onDragEnd();

        void onExpand();

        void onCollapse();
    }
}
