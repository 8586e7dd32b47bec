/*
 * Renders a card's programs as a compact list with one row per entry of the card's program list,
 * in list order. onCreateViewHolder inflates one row layout and wraps it in EventHolder, which
 * looks up the row's child views once. onBindViewHolder then fills the title, description,
 * duration, image caption and image for the program at that position, and hides each view whose
 * source text is null or empty. Font name, size and colour for each view come from the
 * user-interface settings that ErsteDay returns for the stored context.
 */
package hu.soltavio.eventsbox.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import hu.soltavio.eventsbox.R;
import hu.soltavio.eventsbox.model.Card;
import hu.soltavio.eventsbox.model.Program;
import hu.soltavio.eventsbox.util.CommonUtil;
import hu.soltavio.eventsbox.util.ErsteDay;
import hu.soltavio.eventsbox.util.UserInterfaceHelper;

public class BasicEventAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Context used on every bind to fetch the user-interface style settings through ErsteDay.
     */
    private Context mContext;
    /**
     * Card whose program list backs the rows; it may be null, in which case getItemCount reports
     * zero rows and binding is never reached.
     */
    private Card mCard;

    public BasicEventAdapter(Context context, Card card) {
        mContext = context;
        mCard = card;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_basic_event, parent, false);
        return new EventHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EventHolder eventHolder = (EventHolder) holder;

        // Position maps straight to the program index because this list has no header row.
        final Program program = mCard.getPrograms().get(position);

        // Set program title
        if (TextUtils.isEmpty(program.getShortDescription())) {
            // Both branches set visibility because a recycled holder may arrive from a row that
            // had the opposite state; TextUtils.isEmpty is also true for null.
            eventHolder.title.setVisibility(View.GONE);
        } else {
            eventHolder.title.setVisibility(View.VISIBLE);
            eventHolder.title.setText(program.getShortDescription());

            UserInterfaceHelper.setFont(
                    ErsteDay.getUserInterface(mContext).getClosedProgramCellTitleFontName(),
                    ErsteDay.getUserInterface(mContext).getClosedProgramCellTitleFontSize(),
                    ErsteDay.getUserInterface(mContext).getPrimaryColor(),
                    eventHolder.title
            );
        }

        // Set program description
        if (TextUtils.isEmpty(program.getDescription())) {
            eventHolder.description.setVisibility(View.GONE);
        } else {
            eventHolder.description.setVisibility(View.VISIBLE);
            // The second argument here is 0, whereas EventAdapter.bindEvent passes
            // Linkify.WEB_URLS for the same description text.
            eventHolder.description.setText(CommonUtil.linkifyHtml(program.getDescription(), 0));
            UserInterfaceHelper.setFont(
                    ErsteDay.getUserInterface(mContext).getClosedProgramCellTextFontName(),
                    ErsteDay.getUserInterface(mContext).getClosedProgramCellTextFontSize(),
                    ErsteDay.getUserInterface(mContext).getTextColor(),
                    eventHolder.description
            );
        }

        // Set program date
        String dateString = program.getDurationString();
        // The duration string is styled with the secondary colour, while the description uses the
        // text colour.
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

        // Set program image title
        if (!TextUtils.isEmpty(program.getImageTitle())) {
            eventHolder.imageTitle.setVisibility(View.VISIBLE);
            eventHolder.imageTitle.setText(program.getImageTitle());
            UserInterfaceHelper.setFont(
                    ErsteDay.getUserInterface(mContext).getClosedProgramCellImageTitleFontName(),
                    ErsteDay.getUserInterface(mContext).getClosedProgramCellImageTitleFontSize(),
                    ErsteDay.getUserInterface(mContext).getSecondaryColor(),
                    eventHolder.imageTitle
            );
        } else {
            eventHolder.imageTitle.setVisibility(View.GONE);
        }

        // Set program image
        if (!TextUtils.isEmpty(program.getImage())) {
            eventHolder.image.setVisibility(View.VISIBLE);
            UserInterfaceHelper.setImage(program.getImage(), eventHolder.image);
        } else {
            if (!TextUtils.isEmpty(program.getMap())) {

                eventHolder.image.setVisibility(View.VISIBLE);
                // Set map image
                UserInterfaceHelper.setImage(program.getMap(), eventHolder.image);

            } else {
                eventHolder.image.setVisibility(View.GONE);
                // This hides the caption even when the caption branch above has just made it
                // visible, so a caption never shows without an image.
                eventHolder.imageTitle.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Guards both a missing card and a missing program list, so onBindViewHolder can index the
        // list without null checks.
        if (mCard != null && mCard.getPrograms() != null) {
            return mCard.getPrograms().size();
        } else {
            return 0;
        }
    }

    /**
     * Holds the row's child views, which are looked up by id once per inflated row and reused on
     * every bind.
     */
    private class EventHolder extends RecyclerView.ViewHolder {

        TextView title;
        TextView description;
        TextView date;
        TextView imageTitle;
        ImageView image;

        EventHolder(View itemView) {
            super(itemView);

            title = (TextView) itemView.findViewById(R.id.textEventTitle);
            description = (TextView) itemView.findViewById(R.id.textEventDescription);
            date = (TextView) itemView.findViewById(R.id.textEventDate);
            imageTitle = (TextView) itemView.findViewById(R.id.tv_image_title);
            image = (ImageView) itemView.findViewById(R.id.iv_image);
        }

    }
}
