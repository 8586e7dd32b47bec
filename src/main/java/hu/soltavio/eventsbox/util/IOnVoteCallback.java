/*
 * Callback that receives the Answer picked when voting.
 */
package hu.soltavio.eventsbox.util;

import hu.soltavio.eventsbox.model.Answer;

public interface IOnVoteCallback {

    void onVote(Answer answer);

}
