package hu.soltavio.eventsbox.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * Body of a vote request; toString gives the JSON that is posted.
 */
public class VoteRequest {
    @SerializedName("eventIdentifier")
    private String mEventIdentifier;
    @SerializedName("questionId")
    private String mQuestionId;
    @SerializedName("answerId")
    private String mAnswerId;

    /**
     * The ids are strings, so they are written quoted in the JSON, as in the toString example.
     */
    public VoteRequest(String eventIdentifier, String questionId, String answerId) {
        mEventIdentifier = eventIdentifier;
        mQuestionId = questionId;
        mAnswerId = answerId;
    }

    /**
     * For example {"eventIdentifier":"e1","questionId":"2","answerId":"5"}; null fields are left
     * out.
     */
    @Override
    public String toString() {
        // A new Gson on every call; the keys are the SerializedName values.
        return new Gson().toJson(this);
    }
}
