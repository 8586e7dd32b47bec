/*
 * Holds one card of an event as Gson fills it from JSON, with each field bound to a JSON key by
 * its @SerializedName, so renaming a Java field does not change the wire format while changing the
 * annotation string does. The class only stores values: its getters and setters read and write the
 * fields directly with no checks, and each card carries its Program entries in a list.
 */
package hu.soltavio.eventsbox.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Card {
    /**
     * Plain int constants; the type field is an int with no check against them, and a card built
     * by Gson without a "type" key keeps the Java default 0, so it compares equal to EVENT.
     */
    public static final int EVENT = 0;
    public static final int SPONSOR = 1;

    @SerializedName("id")
    private String mId;
    @SerializedName("title")
    private String mTitle;
    @SerializedName("subtitle")
    private String mSubtitle;
    @SerializedName("screenTitle")
    private String mScreenTitle;
    @SerializedName("background")
    private String mBackground;
    @SerializedName("type")
    private int mType;
    /**
     * Null, not empty, when the JSON has no "programs" key, so callers iterating getPrograms need
     * to handle null.
     */
    @SerializedName("programs")
    private List<Program> mPrograms;

    @SerializedName("ratable")
    private boolean mRatable;
    @SerializedName("ratingAlertTitle")
    private String mRatingAlertTitle;
    @SerializedName("ratingAlertMessage")
    private String mRatingAlertMessage;
    @SerializedName("canUploadPhoto")
    private boolean mCanUploadPhoto;
    @SerializedName("canNavigate")
    private boolean mCanNavigate;
    @SerializedName("canViewMap")
    private boolean mCanViewMap;
    /**
     * Unlike its neighbours this field lacks the m prefix, but Gson matches it by the annotation,
     * so the JSON key is still "canVote"; like the other flags it stays false when the key is
     * absent.
     */
    @SerializedName("canVote")
    private boolean canVote;

    public void setCanVote(boolean canVote) {
        this.canVote = canVote;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getSubtitle() {
        return mSubtitle;
    }

    public void setSubtitle(String subtitle) {
        mSubtitle = subtitle;
    }

    public String getScreenTitle() {
        return mScreenTitle;
    }

    public void setScreenTitle(String screenTitle) {
        mScreenTitle = screenTitle;
    }

    public String getBackground() {
        return mBackground;
    }

    public void setBackground(String background) {
        mBackground = background;
    }

    public boolean isRatable() {
        return mRatable;
    }

    public void setRatable(boolean ratable) {
        mRatable = ratable;
    }

    public boolean isCanUploadPhoto() {
        return mCanUploadPhoto;
    }

    public void setCanUploadPhoto(boolean canUploadPhoto) {
        mCanUploadPhoto = canUploadPhoto;
    }

    public boolean isCanNavigate() {
        return mCanNavigate;
    }

    public void setCanNavigate(boolean canNavigate) {
        mCanNavigate = canNavigate;
    }

    public boolean isCanViewMap() {
        return mCanViewMap;
    }

    public void setCanViewMap(boolean canViewMap) {
        mCanViewMap = canViewMap;
    }

    public String getRatingAlertTitle() {
        return mRatingAlertTitle;
    }

    public void setRatingAlertTitle(String ratingAlertTitle) {
        mRatingAlertTitle = ratingAlertTitle;
    }

    public String getRatingAlertMessage() {
        return mRatingAlertMessage;
    }

    public void setRatingAlertMessage(String ratingAlertMessage) {
        mRatingAlertMessage = ratingAlertMessage;
    }

    public List<Program> getPrograms() {
        return mPrograms;
    }

    public void setPrograms(List<Program> programs) {
        mPrograms = programs;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public boolean isCanVote() {
        return canVote;
    }
}
