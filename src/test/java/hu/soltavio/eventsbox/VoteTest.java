/*
 * Robolectric tests of VoteActivity against the test event server SERVER inherited from
 * AppTestBase: loading the question and its answers, voting by tapping an answer, a vote the
 * server refuses and a question request that cannot connect. Each test calls startMain first, then
 * builds the activity and uses waitFor to poll until the asynchronous requests have finished. The
 * ViewFlipper's visible child id tells which state the screen is in.
 */
package hu.soltavio.eventsbox;

import static org.junit.Assert.*;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.koushikdutta.async.http.AsyncSocketMiddleware;
import com.koushikdutta.ion.Ion;

import hu.soltavio.eventsbox.model.Answer;
import hu.soltavio.eventsbox.util.ErsteSettings;
import hu.soltavio.eventsbox.util.GsonUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

public class VoteTest extends AppTestBase {
    /**
     * Key in the server's vote map: event identifier, question id 1, answer id 2, the answer shown
     * at position 1.
     */
    private static final String VOTE = "57adff79247194cc42df40dd/1/2";

    /** Job 11: the question's answers show; a tap votes, thanks, shows the empty view, also on a later visit. */
    @Test
    public void tapVotesAndAnsweredQuestionShowsEmpty() throws Exception {
        startMain();
        VoteActivity a = openVote();
        assertEquals("Melyik koncert tetszett a legjobban?", ((TextView) a.findViewById(R.id.question)).getText().toString());
        RecyclerView answers = (RecyclerView) a.findViewById(R.id.recycler_view);
        assertEquals(3, answers.getAdapter().getItemCount());
        TextView second = (TextView) answers.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_answer);
        assertEquals("A délutáni koncert", second.getText().toString());
        // Votes may already be stored from other tests on the same server, so the count is
        // compared with the value before the tap; null means no votes yet, so the expected count
        // is 1.
        Integer before = SERVER.getVotes().get(VOTE);
        answers.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The toast appears only after the server replies, so the test polls for it instead of
        // asserting at once.
        waitFor(() -> "Köszönjük a szavazatát.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before == null ? 1 : before + 1, (int) SERVER.getVotes().get(VOTE));
        assertEquals(R.id.vote_empty, shownId(a));
        ErsteSettings settings = ErsteSettings.getInstance(a);
        // The check on question 2 shows that the answered flag is kept per question id, not once
        // for the whole screen.
        assertTrue(settings.isQuestionAnswered(1L));
        assertFalse(settings.isQuestionAnswered(2L));

        // A new activity must go straight to the empty view with no adapter set, so a question
        // already answered never shows its answers again.
        final VoteActivity again = Robolectric.buildActivity(VoteActivity.class).setup().get();
        waitFor(() -> shownId(again) == R.id.vote_empty);
        assertNull(((RecyclerView) again.findViewById(R.id.recycler_view)).getAdapter());
    }

    /** Job 11: a vote the server refuses shows the error toast and leaves the question unanswered. */
    @Test
    public void refusedVoteShowsErrorAndStaysUnanswered() throws Exception {
        startMain();
        VoteActivity a = openVote();
        // Answer id 9 is not among the question's answers, so the server replies with success
        // false.
        a.onVote(GsonUtil.getGson().fromJson("{\"id\":9}", Answer.class));
        waitFor(() -> "Hiba történt.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ErsteSettings.getInstance(a).isQuestionAnswered(1L));
        assertEquals(R.id.vote_screen, shownId(a));
    }

    /** Job 11: a question request that can't connect shows the error toast and closes the screen. */
    @Test
    public void failedQuestionRequestCloses() throws Exception {
        startMain();
        // Binding port 0 and closing the socket gives a port with no listener, so any connection
        // to it is refused.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        // No kept-alive socket is reused, and a proxy on a closed port refuses the connection, as
        // with no network.
        AsyncSocketMiddleware sockets = Ion.getDefault(RuntimeEnvironment.getApplication()).getHttpClient().getSocketMiddleware();
        sockets.setIdleTimeoutMs(0);
        sockets.enableProxy("127.0.0.1", closed.getLocalPort());
        try {
            final VoteActivity a = Robolectric.buildActivity(VoteActivity.class).setup().get();
            // On the failure the activity finishes itself; the test waits for that, then checks
            // the toast.
            waitFor(() -> a.isFinishing());
            assertEquals("Hiba történt.", ShadowToast.getTextOfLatestToast());
        } finally {
            // Ion's default client is shared across the process, so the proxy is removed and the
            // idle timeout is set back for later tests even if an assertion fails.
            sockets.disableProxy();
            sockets.setIdleTimeoutMs(300000);
        }
    }

    /**
     * Returns once the row at position 2, the third answer, is laid out, which means the question
     * and all three answers have loaded; callers then read those rows directly.
     */
    private static VoteActivity openVote() throws Exception {
        VoteActivity a = Robolectric.buildActivity(VoteActivity.class).setup().get();
        final RecyclerView answers = (RecyclerView) a.findViewById(R.id.recycler_view);
        waitFor(() -> answers.findViewHolderForAdapterPosition(2) != null);
        return a;
    }

    private static int shownId(VoteActivity a) {
        // The visible child's id, compared with R.id.vote_screen or R.id.vote_empty.
        return ((ViewFlipper) a.findViewById(R.id.vote_viewflipper)).getCurrentView().getId();
    }
}
