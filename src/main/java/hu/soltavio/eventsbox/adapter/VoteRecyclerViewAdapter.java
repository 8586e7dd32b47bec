/*
 * Binds a poll's answers to tappable rows in a RecyclerView, one row per Answer, with a single
 * view type. Each bind sets the row's text, styles it with the font, size and colour of the
 * current user interface from ErsteDay, and installs a click listener that passes that row's
 * Answer to the callback given at construction. A null answer list shows no rows.
 */
package hu.soltavio.eventsbox.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import hu.soltavio.eventsbox.R;
import hu.soltavio.eventsbox.model.Answer;
import hu.soltavio.eventsbox.util.ErsteDay;
import hu.soltavio.eventsbox.util.IOnVoteCallback;
import hu.soltavio.eventsbox.util.UserInterfaceHelper;

import java.util.List;

/**
 * One row per answer of a poll question; tapping a row votes for that answer.
 */
public class VoteRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used only to look up the user interface theme on each bind.
     */
    private Context mContext;
    /**
     * Held by reference and may be null, which getItemCount reads as empty.
     */
    private List<Answer> mAnswers;
    /**
     * Must be non-null by the time a row can be tapped, since onClick calls it unchecked.
     */
    private IOnVoteCallback mCallback;

    public VoteRecyclerViewAdapter(Context context, List<Answer> answers, IOnVoteCallback callback) {
        mContext = context;
        mAnswers = answers;
        mCallback = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params but
        // leaves attaching it to RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_vote, parent, false);
        return new AnswerHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates AnswerHolder.
        AnswerHolder answerHolder = (AnswerHolder) holder;
        // Final so the click listener below can capture this position's answer.
        final Answer answer = mAnswers.get(position);

        answerHolder.answer.setText(answer.getText());
        // The theme is read anew on each bind, so rows bound after a theme change pick up its font
        // and colour.
        UserInterfaceHelper.setFont(
                ErsteDay.getUserInterface(mContext).getOpenedProgramCellTitleFontName(),
                ErsteDay.getUserInterface(mContext).getOpenedProgramCellTitleFontSize(),
                ErsteDay.getUserInterface(mContext).getTextColor(),
                answerHolder.answer
        );
        // Set on every bind, so a recycled row votes for the answer it shows now.
        answerHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.onVote(answer);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A question without an answer list shows no rows.
        return mAnswers == null ? 0 : mAnswers.size();
    }

    /**
     * Caches the answer TextView so a bind does not search the row again.
     */
    private class AnswerHolder extends RecyclerView.ViewHolder {

        TextView answer;

        AnswerHolder(View itemView) {
            super(itemView);

            answer = (TextView) itemView.findViewById(R.id.tv_answer);
        }
    }
}
