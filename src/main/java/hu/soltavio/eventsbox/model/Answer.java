package hu.soltavio.eventsbox.model;

import com.google.gson.annotations.SerializedName;

/**
 * One selectable answer of a poll question.
 */
public class Answer {
    /**
     * Boxed, so an id missing from the JSON stays null rather than 0.
     */
    @SerializedName("id")
    private Long mId;
    /**
     * The text shown in the vote list.
     */
    @SerializedName("text")
    private String mText;

    public Long getId() {
        return mId;
    }

    public String getText() {
        return mText;
    }
}
