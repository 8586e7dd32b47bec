/*
 * Shows one event card taken by index from ErsteDay's event, filling in its titles and an optional
 * star rating. newInstance stores the index, onCreate looks the card up before the base class
 * builds its views, and onCreateView then adds the titles and rating button. Tapping the button
 * builds a rating dialog from star images read from local files; sending a rating goes through
 * ApiUtil.rateCard and, on success, is stored in the per-card rating map and shown on the button.
 */
package hu.soltavio.eventsbox.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import hu.soltavio.eventsbox.R;
import hu.soltavio.eventsbox.model.Card;
import hu.soltavio.eventsbox.util.ApiUtil;
import hu.soltavio.eventsbox.util.CommonUtil;
import hu.soltavio.eventsbox.util.ErsteDay;
import hu.soltavio.eventsbox.util.ErsteSettings;
import hu.soltavio.eventsbox.util.UserInterfaceHelper;
import hu.soltavio.eventsbox.util.ViewUtil;
import hu.soltavio.eventsbox.view.OverScrollLinearLayoutManager;

import java.util.HashMap;

/**
 * Event card
 */
public class EventFragment extends CardFragment implements View.OnTouchListener {
    /**
     * Star image that opens the rating dialog, and the text showing the stored rating beside it.
     */
    protected ImageView mRatingBtn;
    protected TextView mRatingNum;

    /**
     * The position is the card's index in ErsteDay's event card list; onCreate reads it back.
     */
    public static EventFragment newInstance(int position) {
        Bundle args = new Bundle();
        args.putInt(ARG_CARD_POSITION, position);
        EventFragment fragment = new EventFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before super.onCreateView, which reads mCard; an index outside the card list
        // makes get throw.
        mCard = ErsteDay.getEvent(getActivity()).getCards().get(getArguments().getInt(ARG_CARD_POSITION));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Builds the shared layout first so mView, mCardView and the title views exist below.
        super.onCreateView(inflater, container, savedInstanceState);

        // A card with no programs hides the card view, while the page title and rating button are
        // still set up.
        if (mCard.getPrograms() == null || mCard.getPrograms().isEmpty()) {
            mCardView.setVisibility(View.GONE);
        }

        mTitleView = (TextView) mView.findViewById(R.id.textEvent);
        mRatingBtn = (ImageView) mView.findViewById(R.id.iv_rating);
        mRatingNum = (TextView) mView.findViewById(R.id.tv_rating);

        // Non-ratable cards use INVISIBLE rather than GONE, so the button still takes its space in
        // the layout.
        if (mCard.isRatable()) {
            mRatingBtn.setVisibility(View.VISIBLE);
            // The empty star is set first; updateRatingButton then switches to the filled star if
            // a rating is stored.
            UserInterfaceHelper.setImage(ErsteDay.getUserInterface(getActivity()).getEmptyStar(), ErsteDay.getUserInterface(getActivity()).getRatingStarColor(), mRatingBtn);
            mRatingBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downloadRatingImages();
                }
            });
            updateRatingButton();
        } else {
            mRatingBtn.setVisibility(View.INVISIBLE);
        }

        mTitleView.setText(mCard.getScreenTitle() == null ? "" : mCard.getScreenTitle());
        // Page title is always drawn in white, written as hex without '#' like the theme colors.
        UserInterfaceHelper.setFont(ErsteDay.getUserInterface(getActivity()).getClosedCardPageTitleFontName(), ErsteDay.getUserInterface(getActivity()).getClosedCardPageTitleFontSize(), "FFFFFF", mTitleView);

        mCardTitle.setText(mCard.getTitle() == null ? "" : mCard.getTitle());
        // A null or empty subtitle removes the view from layout.
        if (!TextUtils.isEmpty(mCard.getSubtitle())) {
            mCardSubtitle.setText(mCard.getSubtitle());
            mCardSubtitle.setVisibility(View.VISIBLE);
        } else {
            mCardSubtitle.setVisibility(View.GONE);
        }

        return mView;
    }

    /**
     * Over-scroll manager, so pulling the detail list down collapses the card.
     */
    @Override
    protected RecyclerView.LayoutManager getDetailsLayoutManager() {
        return new OverScrollLinearLayoutManager(getActivity());
    }

    /**
     * Plain manager, since the summary list needs no over-scroll.
     */
    @Override
    protected RecyclerView.LayoutManager getMainLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    /**
     * Looks up this card's stored rating: a missing entry counts as 0 and shows the empty star
     * with no number, any other value shows the filled star and the number. With no stored map at
     * all, the button is left unchanged.
     */
    private void updateRatingButton() {
        HashMap<String, Integer> cardRatingMap = ErsteSettings.getInstance(getActivity()).getRatingValues();
        if (cardRatingMap != null) {
            int rating = (cardRatingMap.get(mCard.getId()) == null) ? 0 : cardRatingMap.get(mCard.getId());
            if (rating == 0) {
                UserInterfaceHelper.setImage(ErsteDay.getUserInterface(getActivity()).getEmptyStar(), ErsteDay.getUserInterface(getActivity()).getRatingStarColor(), mRatingBtn);
                mRatingNum.setText("");
            } else {
                Ion.with(mRatingBtn).load(ErsteDay.getUserInterface(getActivity()).getFilledStar());
                UserInterfaceHelper.setImage(ErsteDay.getUserInterface(getActivity()).getFilledStar(), ErsteDay.getUserInterface(getActivity()).getRatingStarColor(), mRatingBtn);
                mRatingNum.setText(Integer.toString(rating));
            }
        }
    }

    /**
     * Builds and shows the rating dialog from star images already on disk: decodes both files,
     * scales them to 32 dp squares, turns them into the rating bar's drawable, tints it, shows the
     * dialog, then preselects the stored rating.
     */
    private void downloadRatingImages() {
        final View customView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_rating, null, false);
        TextView tvMsg = (TextView) customView.findViewById(R.id.tv_rating_msg);
        tvMsg.setText(mCard.getRatingAlertMessage());

        final RatingBar service = (RatingBar) customView.findViewById(R.id.ratingService);

        // Slots 0 and 1 get the empty star and slot 2 the filled star, in the order
        // ViewUtil.buildRatingBarDrawables takes them.
        Bitmap[] bitmaps = new Bitmap[3];
        BitmapFactory.Options options = new BitmapFactory.Options();
        // ARGB_8888 keeps the alpha channel of the star images.
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap emptyBitmap = BitmapFactory.decodeFile(UserInterfaceHelper.getOutputFileFromUrl(ErsteDay.getUserInterface(getActivity()).getEmptyStar()).getAbsolutePath(), options);
        emptyBitmap = Bitmap.createScaledBitmap(emptyBitmap, (int) ViewUtil.dpToPx(getActivity(), 32), (int) ViewUtil.dpToPx(getActivity(), 32), true);
        bitmaps[0] = emptyBitmap;
        bitmaps[1] = emptyBitmap;

        Bitmap fullBitmap = BitmapFactory.decodeFile(UserInterfaceHelper.getOutputFileFromUrl(ErsteDay.getUserInterface(getActivity()).getFilledStar()).getAbsolutePath(), options);
        fullBitmap = Bitmap.createScaledBitmap(fullBitmap, (int) ViewUtil.dpToPx(getActivity(), 32), (int) ViewUtil.dpToPx(getActivity(), 32), true);
        bitmaps[2] = fullBitmap;

        final Drawable stars = ViewUtil.buildRatingBarDrawables(bitmaps);
        service.setProgressDrawable(stars);
        // Theme colors are stored without '#', so it is prefixed here for Color.parseColor.
        ViewUtil.tintProgressBar(service, Color.parseColor("#" + ErsteDay.getUserInterface(getActivity()).getRatingStarColor()));

        showRatingDialog(customView);

        // A change to zero stars is pushed back to one.
        service.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (rating == 0) {
                    service.setRating(1f);
                }
            }
        });

        // Preselects the stored rating, or 0 when this card has none.
        HashMap<String, Integer> cardRatingMap = ErsteSettings.getInstance(getActivity()).getRatingValues();
        if (cardRatingMap != null) {
            service.setRating((cardRatingMap.get(mCard.getId()) == null) ? 0 : cardRatingMap.get(mCard.getId()));
        }
    }

    /**
     * Send rates the card only when online and otherwise shows the no-internet message; either way
     * the dialog closes without waiting for the reply.
     */
    private void showRatingDialog(final View customView) {
        new MaterialDialog.Builder(getActivity())
                .title(mCard.getRatingAlertTitle())
                .customView(customView, false)
                .positiveText(R.string.btn_send)
                .negativeText(R.string.btn_cancel)
                .positiveColorRes(R.color.primary)
                .negativeColorRes(R.color.primary)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (ApiUtil.isOnline(getActivity())) {
                            final RatingBar service = (RatingBar) customView.findViewById(R.id.ratingService);
                            // The same getProgress value is sent here and stored on success.
                            ApiUtil.rateCard(getActivity(), mCard.getId(), service.getProgress(),
                                    new FutureCallback<JsonObject>() {
                                        @Override
                                        public void onCompleted(Exception e, JsonObject result) {
                                            // On success the rating is merged into the stored map,
                                            // which is created if none exists yet, then saved and
                                            // shown on the button; on failure a short error toast
                                            // appears.
                                            if (ApiUtil.handleSimpleResponse(e, result, "success")) {
                                                Log.d("RATING", "successful");

                                                HashMap<String, Integer> cardRatingMap = ErsteSettings.getInstance(getActivity()).getRatingValues();
                                                if (cardRatingMap == null) {
                                                    cardRatingMap = new HashMap<>();
                                                }
                                                cardRatingMap.put(mCard.getId(), service.getProgress());
                                                Log.d("RATING", "card: " + mCard.getId() + " rating: " + service.getProgress());
                                                ErsteSettings.getInstance(getActivity()).saveRatingValues(cardRatingMap);
                                                updateRatingButton();
                                            } else {
                                                Toast.makeText(getActivity(), R.string.error, Toast.LENGTH_SHORT).show();
                                                Log.d("RATING", "failed " + result);
                                            }
                                        }
                                    });
                        } else {
                            CommonUtil.showNoInternetMessage(getActivity());
                        }
                        // Runs right after the request starts, so the callback runs after the
                        // dialog is gone and still reads the bar through the captured view.
                        dialog.cancel();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.cancel();
                    }
                })
                .show();
    }

}
