/*
 * Loads one question with ApiUtil.getQuestion and lists its answers through
 * VoteRecyclerViewAdapter, with this activity as the IOnVoteCallback that receives the chosen
 * answer. A ViewFlipper switches between the vote screen and an empty screen; a question whose id
 * ErsteSettings already marks answered goes straight to the empty screen. After a vote the server
 * accepts, the id is recorded, so reopening the screen shows the empty view. Colors for the
 * toolbar gradient, texts and separator come from the theme returned by ErsteDay.getUserInterface.
 */
package hu.soltavio.eventsbox;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;

import hu.soltavio.eventsbox.adapter.VoteRecyclerViewAdapter;
import hu.soltavio.eventsbox.model.Answer;
import hu.soltavio.eventsbox.model.Question;
import hu.soltavio.eventsbox.util.ApiUtil;
import hu.soltavio.eventsbox.util.ErsteDay;
import hu.soltavio.eventsbox.util.ErsteSettings;
import hu.soltavio.eventsbox.util.GsonUtil;
import hu.soltavio.eventsbox.util.IOnVoteCallback;
import hu.soltavio.eventsbox.util.UserInterfaceHelper;

public class VoteActivity extends AppCompatActivity implements IOnVoteCallback {

    private RecyclerView recyclerView;

    private Question question;
    private RecyclerView.LayoutManager mLayoutManager;
    private VoteRecyclerViewAdapter adapter;

    private ViewFlipper viewFlipper;
    private TextView pleaseAnswerTextView;
    private TextView questionTv;
    private View separator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vote);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        UserInterfaceHelper.setGradientBackground(ErsteDay.getUserInterface(this).getGradientFirstColor(),
                ErsteDay.getUserInterface(this).getGradientSecondColor(), findViewById(R.id.appbar));

        // The support action bar is non-null here because setSupportActionBar was called just
        // above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        viewFlipper = (ViewFlipper) findViewById(R.id.vote_viewflipper);


        pleaseAnswerTextView = (TextView) findViewById(R.id.please_answer_the_question);
        separator = findViewById(R.id.vote_separator);
        questionTv = (TextView) findViewById(R.id.question);

        // Theme colors go through UserInterfaceHelper.getColor before being applied to the views.
        pleaseAnswerTextView.setTextColor(UserInterfaceHelper.getColor(ErsteDay.getUserInterface(this).getSecondaryColor()));
        questionTv.setTextColor(UserInterfaceHelper.getColor(ErsteDay.getUserInterface(this).getTextColor()));
        separator.setBackgroundColor(UserInterfaceHelper.getColor(ErsteDay.getUserInterface(this).getPrimaryColor()));

        // A failed request has no question to show, so the screen closes with the error toast.
        ApiUtil.getQuestion(this, "57adff79247194cc42df40dd", new FutureCallback<JsonObject>() {
            @Override
            public void onCompleted(Exception e, JsonObject result) {
                if (e != null || result == null) {
                    Toast.makeText(VoteActivity.this, "Hiba történt.", Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                init(result);
            }
        });

    }

    /**
     * A result without an id will fail in isQuestionAnswered or fromJson rather than showing an
     * error.
     */
    private void init(JsonObject result) {
        // ViewFlipper selects children by index, so the index is looked up from the child's id.
        viewFlipper.setDisplayedChild(viewFlipper.indexOfChild(viewFlipper.findViewById(R.id.vote_screen)));
        question = GsonUtil.getGson().fromJson(result, Question.class);
        // Only an id not yet recorded through questionAnswered gets the answer list.
        if (!ErsteSettings.getInstance(this).isQuestionAnswered(question.getId())) {
            questionTv.setText(question.getText());
            // The activity is passed both as context and as the vote callback, so adapter
            // selections arrive in onVote.
            adapter = new VoteRecyclerViewAdapter(this, question.getAnswers(), this);
            mLayoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setAdapter(adapter);
        } else {
            viewFlipper.setDisplayedChild(viewFlipper.indexOfChild(viewFlipper.findViewById(R.id.vote_empty)));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The up arrow closes the screen instead of navigating to a parent activity.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public void onVote(Answer answer) {
        // Both question and answer ids are sent as strings, along with the same fixed id string
        // used for getQuestion.
        ApiUtil.vote(this, "57adff79247194cc42df40dd", String.valueOf(question.getId()), String.valueOf(answer.getId())
                , new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        // Only a result that isSuccessFalse flags counts as a failure; everything
                        // else is treated as a recorded vote.
                        if (!ApiUtil.isSuccessFalse(result)) {
                            Toast.makeText(VoteActivity.this, "Köszönjük a szavazatát.", Toast.LENGTH_SHORT).show();
                            viewFlipper.setDisplayedChild(viewFlipper.indexOfChild(viewFlipper.findViewById(R.id.vote_empty)));
                            // Recording the id makes init show the empty screen the next time this
                            // question loads.
                            ErsteSettings.getInstance(VoteActivity.this).questionAnswered(question.getId());
                        } else {
                            Toast.makeText(VoteActivity.this, "Hiba történt.", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
    }
}
