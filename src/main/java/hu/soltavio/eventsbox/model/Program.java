/*
 * Holds one program item of a card as Gson fills it from JSON: its time span, descriptions, image
 * and map references, rating alert texts and a notification lead time. Apart from accessors that
 * read and write fields directly, the only logic is getDurationString, which formats the start and
 * end times into one display string.
 */
package hu.soltavio.eventsbox.model;

import android.annotation.SuppressLint;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Program {
    /**
     * Pattern for SimpleDateFormat: HH is the 0-23 hour and mm the minute, so a quarter past two
     * in the afternoon prints as "14:15" and a nine o'clock start as "09:00".
     */
    private static final String TIME_FORMAT_FULL = "HH:mm";

    @SerializedName("id")
    private String mId;
    @SerializedName("startDate")
    private Date mStartDate;
    @SerializedName("endDate")
    private Date mEndDate;
    @SerializedName("description")
    private String mDescription;
    @SerializedName("shortDescription")
    private String mShortDescription;
    @SerializedName("image")
    private String mImage;
    @SerializedName("imageTapURL")
    private String mImageTapUrl;
    @SerializedName("imageTitle")
    private String mImageTitle;
    @SerializedName("map")
    private String mMap;
    @SerializedName("expandable")
    private boolean mExpandable;

    @SerializedName("ratable")
    private boolean mRatable;
    /**
     * Set to -1 by the field initializer; when Gson builds a Program with its no-argument
     * constructor and the JSON lacks this key, the -1 remains, which keeps an absent value apart
     * from an explicit 0.
     */
    @SerializedName("notificationMinsBeforeProgram")
    private int mNotifMinsBeforeProgram = -1;
    @SerializedName("ratingAlertTitle")
    private String mRatingAlertTitle;
    @SerializedName("ratingAlertMessage")
    private String mRatingAlertMessage;
    @SerializedName("notificationMessage")
    private String mNotificationMessage;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public Date getStartDate() {
        return mStartDate;
    }

    public void setStartDate(Date startDate) {
        mStartDate = startDate;
    }

    public Date getEndDate() {
        return mEndDate;
    }

    public void setEndDate(Date endDate) {
        mEndDate = endDate;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public String getShortDescription() {
        return mShortDescription;
    }

    public void setShortDescription(String shortDescription) {
        mShortDescription = shortDescription;
    }

    public String getImage() {
        return mImage;
    }

    public void setImage(String image) {
        mImage = image;
    }

    public String getImageTapUrl() {
        return mImageTapUrl;
    }

    public void setImageTapUrl(String imageTapUrl) {
        mImageTapUrl = imageTapUrl;
    }

    public String getImageTitle() {
        return mImageTitle;
    }

    public void setImageTitle(String imageTitle) {
        mImageTitle = imageTitle;
    }

    public String getMap() {
        return mMap;
    }

    public void setMap(String map) {
        mMap = map;
    }

    public boolean isExpandable() {
        return mExpandable;
    }

    public void setExpandable(boolean expandable) {
        mExpandable = expandable;
    }

    public boolean isRatable() {
        return mRatable;
    }

    public void setRatable(boolean ratable) {
        mRatable = ratable;
    }

    public int getNotifMinsBeforeProgram() {
        return mNotifMinsBeforeProgram;
    }

    public void setNotifMinsBeforeProgram(int notifMinsBeforeProgram) {
        mNotifMinsBeforeProgram = notifMinsBeforeProgram;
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

    public String getNotificationMessage() {
        return mNotificationMessage;
    }

    public void setNotificationMessage(String notificationMessage) {
        mNotificationMessage = notificationMessage;
    }

    /**
     * Builds the text from whichever times exist: start 09:30 and end 11:00 give "09:30 - 11:00",
     * only a start gives "09:30", only an end gives " - 11:00" with the separator still in front,
     * and neither gives the empty string.
     */
    public String getDurationString() {
        String durationString = "";
        // The formatter is created only when at least one of the two dates is present.
        if (mStartDate != null || mEndDate != null) {
            // A new formatter on each call, so calls share no formatter state; it uses the
            // device's default time zone, so the same Date can print different hours on devices
            // set to different zones.
            @SuppressLint("SimpleDateFormat") SimpleDateFormat timeFormat = new SimpleDateFormat(TIME_FORMAT_FULL, Locale.getDefault());
            if (mStartDate != null) {
                durationString += timeFormat.format(mStartDate);
            }
            if (mEndDate != null) {
                durationString += " - " + timeFormat.format(mEndDate);
            }
        }
        return durationString;
    }
}
