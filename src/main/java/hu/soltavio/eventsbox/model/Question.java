package hu.soltavio.eventsbox.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A poll question with its possible answers, as returned by the question endpoint.
 */
public class Question {
    /**
     * Boxed, because answered questions are stored locally as a set of Long ids.
     */
    @SerializedName("id")
    private Long mId;
    /**
     * Filled by Gson from the annotated keys; the class has no setters.
     */
    @SerializedName("text")
    private String mText;
    /**
     * Null when the JSON has no answers, and the vote list then shows no rows.
     */
    @SerializedName("answers")
    private List<Answer> mAnswers;

    public Long getId() {
        return mId;
    }

    public String getText() {
        return mText;
    }

    public List<Answer> getAnswers() {
        return mAnswers;
    }
}
