/*
 * Renders an opened card as a list made of an optional subtitle header row followed by either
 * program rows or sponsor rows, chosen by the card's type. getItemViewType picks the row kind,
 * getItemCount adds one row for the header, and onBindViewHolder subtracts that one before
 * indexing the card's programs or the event's sponsors. Program rows carry a notify-me toggle
 * whose state lives in mEventAlarms, a map loaded from ErsteSettings in the constructor and shared
 * by every row. A tap flips the flag, saves the whole map, schedules or cancels the program's
 * alarm through AlarmUtil, restyles the row and reports the change through
 * ErsteApplication.sendEvent.
 */
package hu.soltavio.eventsbox.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import hu.soltavio.eventsbox.ErsteApplication;
import hu.soltavio.eventsbox.MapViewActivity;
import hu.soltavio.eventsbox.R;
import hu.soltavio.eventsbox.model.Card;
import hu.soltavio.eventsbox.model.Program;
import hu.soltavio.eventsbox.model.Sponsor;
import hu.soltavio.eventsbox.util.AlarmUtil;
import hu.soltavio.eventsbox.util.CommonUtil;
import hu.soltavio.eventsbox.util.ErsteDay;
import hu.soltavio.eventsbox.util.ErsteSettings;
import hu.soltavio.eventsbox.util.UserInterfaceHelper;

import java.util.Date;
import java.util.HashMap;

public class EventAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * View type codes returned by getItemViewType and switched on when creating and binding
     * holders.
     */
    private static final int VIEWTYPE_PROGRAM = 1;
    private static final int VIEWTYPE_SUBTITLE = 2;
    private static final int VIEWTYPE_SPONSOR = 3;

    private Card mCard;
    private Context mContext;

    /**
     * Maps a program id to whether its alarm is on; an id with no entry counts as off.
     */
    private HashMap<String, Boolean> mEventAlarms;

    public EventAdapter(Context context, Card card) {
        mCard = card;
        mContext = context;

        mEventAlarms = ErsteSettings
                .getInstance(mContext)
                .getEventAlarms();

        // A null result is replaced by an empty map, so later code can call get and put on the map
        // without a null check.
        if (mEventAlarms == null) {
            mEventAlarms = new HashMap<>();
        }
    }

    /**
     * True only for a non-null card with a non-empty subtitle; when true, position 0 is the header
     * and every data row is shifted down by one.
     */
    private boolean hasSubtitle() {
        return mCard != null && mCard.getSubtitle() != null && mCard.getSubtitle().length() > 0;
    }

    @Override
    public int getItemViewType(int position) {
        int result = VIEWTYPE_PROGRAM;

        // With a subtitle and three programs, position 0 is SUBTITLE and positions 1 to 3 are
        // PROGRAM; a card type that is neither EVENT nor SPONSOR also yields PROGRAM. mCard is
        // non-null here because getItemCount reports zero rows for a null card.
        if (hasSubtitle() && position == 0) {
            result = VIEWTYPE_SUBTITLE;
        } else {

            if (mCard.getType() == Card.EVENT) {
                result = VIEWTYPE_PROGRAM;
            } else if (mCard.getType() == Card.SPONSOR) {
                result = VIEWTYPE_SPONSOR;
            }
        }


        return result;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View itemView;
        switch (viewType) {
            case VIEWTYPE_SPONSOR:
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_sponsor, parent, false);
                holder = new SponsorHolder(itemView);
                break;

            case VIEWTYPE_SUBTITLE:
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_subtitle, parent, false);
                holder = new SubtitleHolder(itemView);
                break;

            case VIEWTYPE_PROGRAM:
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_event, parent, false);
                holder = new EventHolder(itemView);
                break;

            // Any other code falls back to a program row layout.
            default:
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_event, parent, false);
                holder = new EventHolder(itemView);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The type is derived again from the position; with a subtitle, position 2 binds program
        // or sponsor index 1.
        switch (getItemViewType(position)) {
            case VIEWTYPE_SUBTITLE:
                bindSubtitle((SubtitleHolder) holder);
                break;

            case VIEWTYPE_SPONSOR:
                bindSponsor((SponsorHolder) holder, hasSubtitle() ? position - 1 : position);
                break;

            case VIEWTYPE_PROGRAM:
                bindEvent((EventHolder) holder, hasSubtitle() ? position - 1 : position);
                break;

            default:
                break;
        }
    }

    /**
     * Reads the stored flag and schedules or cancels the program's alarm to match it, so it must
     * run after the map has been updated.
     */
    private void updateAlarm(Program program) {
        boolean alarm;

        // get returns null for an id that was never toggled, and unboxing that null would throw,
        // so null is treated as off.
        if (mEventAlarms.get(program.getId()) == null) {
            alarm = false;
        } else {
            alarm = mEventAlarms.get(program.getId());
        }

        if (alarm) {
            AlarmUtil.schedule(mContext, program);
        } else {
            AlarmUtil.cancel(mContext, program);
        }
    }

    /**
     * Applies the on or off row styling for the program's stored flag, using the same
     * missing-means-off rule as updateAlarm.
     */
    private void updateListItem(EventHolder eventHolder, Program program) {
        boolean alarm;

        if (mEventAlarms.get(program.getId()) == null) {
            alarm = false;
        } else {
            alarm = mEventAlarms.get(program.getId());
        }

        if (alarm) {
            alarmListItem(eventHolder);
        } else {
            simpleListItem(eventHolder);
        }
    }

    /**
     * alarmListItem and simpleListItem each set the check mark, the button text and the
     * background, so a recycled row keeps no styling from its previous program.
     */
    private void alarmListItem(EventHolder eventHolder) {
        eventHolder.check.setVisibility(View.VISIBLE);
        eventHolder.interested.setText(ErsteDay.getUserInterface(mContext).getDontNotifyMeText());
        eventHolder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.green_bg));
    }

    private void simpleListItem(EventHolder eventHolder) {
        eventHolder.check.setVisibility(View.GONE);
        eventHolder.interested.setText(ErsteDay.getUserInterface(mContext).getNotifyMeText());
        eventHolder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
    }

    @Override
    public int getItemCount() {
        // An EVENT card with four programs and a subtitle gives 5 rows. A SPONSOR card counts the
        // event's sponsors from ErsteDay rather than anything on the card, and a null list
        // contributes 0 rows while the subtitle row is still added.
        int itemCount = 0;

        if (mCard != null) {
            if (mCard.getType() == Card.EVENT && mCard.getPrograms() != null) {
                itemCount = mCard.getPrograms().size();
            } else if (mCard.getType() == Card.SPONSOR && ErsteDay.getEvent(mContext).getSponsors() != null) {
                itemCount = ErsteDay.getEvent(mContext).getSponsors().size();
            }

            if(hasSubtitle()){
                itemCount += 1;
            }
        }

        return itemCount;
    }

    /**
     * This adapter is registered as a listener nowhere. Map taps are handled by the per-row
     * listeners in bindEvent.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.imageEventMap:
                mContext.startActivity(new Intent(mContext, MapViewActivity.class));
                break;
        }
    }

    /**
     * The row's own itemView field holds the same view passed to super, and bindEvent colours the
     * whole row's background through it.
     */
    private class EventHolder extends RecyclerView.ViewHolder {

        TextView title;
        TextView date;
        TextView description;
        TextView interested;
        ImageView check;
        ImageView map;
        TextView imageTitle;
        View card;
        View itemView;

        public EventHolder(View itemView) {
            super(itemView);

            title = (TextView) itemView.findViewById(R.id.textEventTitle);
            date = (TextView) itemView.findViewById(R.id.textEventDate);
            description = (TextView) itemView.findViewById(R.id.textEventDescription);
            interested = (TextView) itemView.findViewById(R.id.textEventInterested);
            check = (ImageView) itemView.findViewById(R.id.imageEventCheck);
            map = (ImageView) itemView.findViewById(R.id.imageEventMap);
            imageTitle = (TextView) itemView.findViewById(R.id.textMap);
            // Container whose visibility bindEvent sets at its end, after the notify-me button's
            // visibility is known.
            card = itemView.findViewById(R.id.cardEventMap);
            this.itemView = itemView;
        }
    }

    /**
     * The position is already shifted past any subtitle row.
     */
    private void bindEvent(final EventHolder eventHolder, int position) {

        final Program program = mCard.getPrograms().get(position);

        // Set program title
        if (TextUtils.isEmpty(program.getShortDescription())) {
            eventHolder.title.setVisibility(View.GONE);
        } else {
            eventHolder.title.setVisibility(View.VISIBLE);
            eventHolder.title.setText(program.getShortDescription());
            UserInterfaceHelper.setFont(
                    ErsteDay.getUserInterface(mContext).getOpenedProgramCellTitleFontName(),
                    ErsteDay.getUserInterface(mContext).getOpenedProgramCellTitleFontSize(),
                    ErsteDay.getUserInterface(mContext).getPrimaryColor(),
                    eventHolder.title
            );
        }

        // Set program date
        String dateString = program.getDurationString();
        if (TextUtils.isEmpty(dateString)) {
            eventHolder.date.setVisibility(View.GONE);
        } else {
            eventHolder.date.setVisibility(View.VISIBLE);
            eventHolder.date.setText(dateString);
            UserInterfaceHelper.setFont(
                    ErsteDay.getUserInterface(mContext).getClosedProgramCellTextFontName(),
                    ErsteDay.getUserInterface(mContext).getClosedProgramCellTextFontSize(),
                    ErsteDay.getUserInterface(mContext).getSecondaryColor(),
                    eventHolder.date
            );
        }

        // Set program description
        if (TextUtils.isEmpty(program.getDescription())) {
            // If the description and the date are both empty, the description keeps its layout
            // space with its text cleared; if only the description is empty, it is removed from
            // the layout.
            if (TextUtils.isEmpty(dateString)) {
                eventHolder.description.setText("");
                eventHolder.description.setVisibility(View.INVISIBLE);
            } else {
                eventHolder.description.setVisibility(View.GONE);
            }
        } else {
            eventHolder.description.setText(CommonUtil.linkifyHtml(program.getDescription(), Linkify.WEB_URLS));
            // LinkMovementMethod makes the link spans from linkifyHtml respond to taps.
            eventHolder.description.setMovementMethod(LinkMovementMethod.getInstance());
            eventHolder.description.setVisibility(View.VISIBLE);
            UserInterfaceHelper.setFont(
                    ErsteDay.getUserInterface(mContext).getOpenedProgramCellTextFontName(),
                    ErsteDay.getUserInterface(mContext).getOpenedProgramCellTextFontSize(),
                    ErsteDay.getUserInterface(mContext).getTextColor(),
                    eventHolder.description
            );
        }

        //Set program notify me
        if (program.getNotifMinsBeforeProgram() > -1
                && program.getStartDate() != null
                && program.getStartDate()
                .after(new Date(System.currentTimeMillis() + (program.getNotifMinsBeforeProgram() * 60 * 1000)))) {

            updateListItem(eventHolder, program);
            eventHolder.interested.setVisibility(View.VISIBLE);
            UserInterfaceHelper.setFont(
                    ErsteDay.getUserInterface(mContext).getNotifyMeButtonFontName(),
                    ErsteDay.getUserInterface(mContext).getNotifyMeButtonFontSize(),
                    ErsteDay.getUserInterface(mContext).getTextColor(),
                    eventHolder.interested);

            // The flag is read at tap time rather than at bind time, so repeated taps keep
            // toggling. It is saved before updateAlarm runs because that method reads the flag
            // back from the map.
            eventHolder.interested.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    boolean alarm;

                    if (mEventAlarms.get(program.getId()) == null) {
                        alarm = false;
                    } else {
                        alarm = mEventAlarms.get(program.getId());
                    }

                    mEventAlarms.put(program.getId(), !alarm);

                    ErsteSettings.getInstance(mContext)
                            .saveEventAlarms(mEventAlarms);

                    updateAlarm(program);
                    updateListItem(eventHolder, program);

                    // alarm still holds the old value, so true means the alarm was just switched
                    // off. mContext must be an Activity whose application is an ErsteApplication,
                    // or these casts throw ClassCastException.
                    if (alarm) {
                        ((ErsteApplication) ((Activity) mContext).getApplication())
                                .sendEvent(mContext.getString(R.string.event_action_remove));
                    } else {
                        ((ErsteApplication) ((Activity) mContext).getApplication())
                                .sendEvent(mContext.getString(R.string.event_action_add));
                    }


                }
            });

        } else {
            // Resets the styling and drops the listener, so a recycled row cannot keep the toggle
            // of the program it showed before.
            eventHolder.check.setVisibility(View.GONE);
            eventHolder.interested.setVisibility(View.GONE);
            eventHolder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            eventHolder.interested.setOnClickListener(null);
        }

        // Set program image title
        if (!TextUtils.isEmpty(program.getImageTitle())) {
            eventHolder.imageTitle.setVisibility(View.VISIBLE);
            eventHolder.imageTitle.setText(program.getImageTitle());
            UserInterfaceHelper.setFont(
                    ErsteDay.getUserInterface(mContext).getOpenedProgramCellImageTitleFontName(),
                    ErsteDay.getUserInterface(mContext).getOpenedProgramCellImageTitleFontSize(),
                    ErsteDay.getUserInterface(mContext).getSecondaryColor(),
                    eventHolder.imageTitle
            );
        } else {
            eventHolder.imageTitle.setVisibility(View.GONE);
        }

        // Set program image
        if (!TextUtils.isEmpty(program.getImage())) {

            eventHolder.map.setVisibility(View.VISIBLE);
            UserInterfaceHelper.setImage(program.getImage(), eventHolder.map);
            eventHolder.map.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // An empty tap URL makes the image tap do nothing.
                    if (!TextUtils.isEmpty(program.getImageTapUrl())) {
                        mContext.startActivity(
                                new Intent(Intent.ACTION_VIEW, Uri.parse(program.getImageTapUrl()))
                        );
                    }
                }
            });

        } else {
            // Set program map
            if (!TextUtils.isEmpty(program.getMap())) {

                eventHolder.map.setVisibility(View.VISIBLE);
                UserInterfaceHelper.setImage(program.getMap(), eventHolder.map);
                eventHolder.map.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.startActivity(
                                new Intent(mContext, MapViewActivity.class));
                    }
                });

            } else {
                // With neither an image nor a map, the caption is hidden even if it was just shown
                // above.
                eventHolder.map.setVisibility(View.GONE);
                eventHolder.imageTitle.setVisibility(View.GONE);
            }
        }

        // The card follows the visibility of the notify-me button
        if (eventHolder.interested.getVisibility() == View.GONE) {
            eventHolder.card.setVisibility(View.GONE);
        } else {
            eventHolder.card.setVisibility(View.VISIBLE);
        }

    }

    private class SubtitleHolder extends RecyclerView.ViewHolder {

        TextView subtitle;

        SubtitleHolder(View itemView) {
            super(itemView);
            subtitle = (TextView) itemView.findViewById(R.id.tv_subtitle);
        }
    }

    /**
     * Only reached when hasSubtitle is true, so the subtitle is non-empty here.
     */
    private void bindSubtitle(SubtitleHolder subtitleHolder) {
        subtitleHolder.subtitle.setText(mCard.getSubtitle());
        UserInterfaceHelper.setFont(
                ErsteDay.getUserInterface(mContext).getOpenedCardSubtitleFontName(),
                ErsteDay.getUserInterface(mContext).getOpenedCardSubtitleFontSize(),
                ErsteDay.getUserInterface(mContext).getPrimaryColor(),
                subtitleHolder.subtitle
        );
    }

    private class SponsorHolder extends RecyclerView.ViewHolder {

        ImageView logo;
        ImageView image;
        TextView title;
        TextView desc;
        ViewGroup link;
        LinearLayout textLayout;
        TextView linkText;

        SponsorHolder(View itemView) {
            super(itemView);

            logo = (ImageView) itemView.findViewById(R.id.logo);
            image = (ImageView) itemView.findViewById(R.id.image);
            title = (TextView) itemView.findViewById(R.id.title);
            desc = (TextView) itemView.findViewById(R.id.desc);
            link = (ViewGroup) itemView.findViewById(R.id.linkLayout);
            textLayout = (LinearLayout) itemView.findViewById(R.id.text_layout);
            linkText = (TextView) itemView.findViewById(R.id.textView);
        }
    }

    /**
     * The position indexes the same ErsteDay sponsor list that getItemCount counted.
     */
    private void bindSponsor(SponsorHolder sponsorHolder, int position) {
        final Sponsor sponsor = ErsteDay.getEvent(mContext).getSponsors().get(position);

        UserInterfaceHelper.setImage(sponsor.getLogo(), sponsorHolder.logo);

        UserInterfaceHelper.setImage(sponsor.getImage(), sponsorHolder.image);

        sponsorHolder.title.setText(sponsor.getName());
        // The sponsor's name and description reuse the opened program cell title and text fonts.
        UserInterfaceHelper.setFont(
                ErsteDay.getUserInterface(mContext).getOpenedProgramCellTitleFontName(),
                ErsteDay.getUserInterface(mContext).getOpenedProgramCellTitleFontSize(),
                ErsteDay.getUserInterface(mContext).getPrimaryColor(),
                sponsorHolder.title
        );

        sponsorHolder.desc.setText(sponsor.getDescription());

        UserInterfaceHelper.setFont(
                ErsteDay.getUserInterface(mContext).getOpenedProgramCellTextFontName(),
                ErsteDay.getUserInterface(mContext).getOpenedProgramCellTextFontSize(),
                ErsteDay.getUserInterface(mContext).getTextColor(),
                sponsorHolder.desc
        );

        sponsorHolder.linkText.setText(ErsteDay.getUserInterface(mContext).getVisitSponsorWebPageText());

        // The sponsor URL is parsed only when the link is tapped, not when the row is bound.
        sponsorHolder.link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(sponsor.getUrl()));
                mContext.startActivity(i);
            }
        });
    }
}
