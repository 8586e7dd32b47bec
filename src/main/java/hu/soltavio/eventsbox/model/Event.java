/*
 * Describes an event as deserialized by Gson: its geofence (centre, radius, active date range and
 * the welcome and goodbye texts), a base URL for images, a map string, its sponsors, its cards and
 * a question. Almost every field is reachable through two accessor pairs, the getmX/setmX set and
 * the plain getX/setX set, and both pairs read and write the same field, so a value set through
 * one is returned by the other. The only logic is getSponsor, which finds a sponsor by beacon id.
 */
package hu.soltavio.eventsbox.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class Event {
    @SerializedName("id")
    private String mId;
    /**
     * The JSON keys are "latitude" and "longitude" without a geofence prefix, yet they fill the
     * geofence centre; as floats they keep only about seven significant digits, roughly five
     * decimals for a latitude such as 47.49791.
     */
    @SerializedName("latitude")
    private float mGeofenceLatitude;
    @SerializedName("longitude")
    private float mGeofenceLongitude;
    /**
     * Like the coordinates, this defaults to 0 when the key is absent, because Gson leaves
     * unmatched primitive fields at their Java default.
     */
    @SerializedName("geofenceRadius")
    private float mGeofenceRadius;
    @SerializedName("geofenceWelcomeTitle")
    private String mGeofenceWelcomeTitle;
    @SerializedName("geofenceWelcomeMessage")
    private String mGeofenceWelcomeMessage;
    @SerializedName("geofenceGoodbyeTitle")
    private String mGeofenceGoodbyeTitle;
    @SerializedName("geofenceGoodbyeMessage")
    private String mGeofenceGoodbyeMessage;
    @SerializedName("imageBaseUrl")
    private String mImageBaseUrl;
    /**
     * Start and end dates stay null when their keys are absent; how the date text is parsed is set
     * by the Gson instance that reads the JSON.
     */
    @SerializedName("geofenceStartDate")
    private Date mGeofenceStartDate;
    @SerializedName("geofenceEndDate")
    private Date mGeofenceEndDate;
    /**
     * Both lists are null, not empty, when the JSON lacks them; getSponsor checks for that, but
     * the card getters return the field as it is.
     */
    @SerializedName("sponsors")
    private List<Sponsor> mSponsors;
    @SerializedName("cards")
    private List<Card> mCards;
    @SerializedName("eventMap")
    private String mEventMap;
    /**
     * Has no m prefix and only one accessor pair; null if the event JSON carries no "question".
     */
    @SerializedName("question")
    private Question question;

    /**
     * First accessor set, named after the m-prefixed fields, mirroring the getX/setX methods
     * further down.
     */
    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public List<Card> getmCards() {
        return mCards;
    }

    public void setmCards(List<Card> mCards) {
        this.mCards = mCards;
    }

    public float getmGeofenceLatitude() {
        return mGeofenceLatitude;
    }

    public void setmGeofenceLatitude(float mGeofenceLatitude) {
        this.mGeofenceLatitude = mGeofenceLatitude;
    }

    public float getmGeofenceLongitude() {
        return mGeofenceLongitude;
    }

    public void setmGeofenceLongitude(float mGeofenceLongitude) {
        this.mGeofenceLongitude = mGeofenceLongitude;
    }

    public float getmGeofenceRadius() {
        return mGeofenceRadius;
    }

    public void setmGeofenceRadius(float mGeofenceRadius) {
        this.mGeofenceRadius = mGeofenceRadius;
    }

    public String getmGeofenceWelcomeTitle() {
        return mGeofenceWelcomeTitle;
    }

    public void setmGeofenceWelcomeTitle(String mGeofenceWelcomeTitle) {
        this.mGeofenceWelcomeTitle = mGeofenceWelcomeTitle;
    }

    public String getmGeofenceWelcomeMessage() {
        return mGeofenceWelcomeMessage;
    }

    public void setmGeofenceWelcomeMessage(String mGeofenceWelcomeMessage) {
        this.mGeofenceWelcomeMessage = mGeofenceWelcomeMessage;
    }

    public String getmGeofenceGoodbyeTitle() {
        return mGeofenceGoodbyeTitle;
    }

    public void setmGeofenceGoodbyeTitle(String mGeofenceGoodbyeTitle) {
        this.mGeofenceGoodbyeTitle = mGeofenceGoodbyeTitle;
    }

    public String getmGeofenceGoodbyeMessage() {
        return mGeofenceGoodbyeMessage;
    }

    public void setmGeofenceGoodbyeMessage(String mGeofenceGoodbyeMessage) {
        this.mGeofenceGoodbyeMessage = mGeofenceGoodbyeMessage;
    }

    public Date getmGeofenceStartDate() {
        return mGeofenceStartDate;
    }

    public void setmGeofenceStartDate(Date mGeofenceStartDate) {
        this.mGeofenceStartDate = mGeofenceStartDate;
    }

    public Date getmGeofenceEndDate() {
        return mGeofenceEndDate;
    }

    public void setmGeofenceEndDate(Date mGeofenceEndDate) {
        this.mGeofenceEndDate = mGeofenceEndDate;
    }

    public String getmImageBaseUrl() {
        return mImageBaseUrl;
    }

    public void setmImageBaseUrl(String mImageBaseUrl) {
        this.mImageBaseUrl = mImageBaseUrl;
    }

    public List<Sponsor> getmSponsors() {
        return mSponsors;
    }

    public void setmSponsors(List<Sponsor> mSponsors) {
        this.mSponsors = mSponsors;
    }

    public String getmEventMap() {
        return mEventMap;
    }

    public void setmEventMap(String mEventMap) {
        this.mEventMap = mEventMap;
    }

    public Question getQuestion() {
        return question;
    }

    public void setQuestion(Question question) {
        this.question = question;
    }

    /**
     * Second accessor set over the same fields; for example setId("a") followed by getmId()
     * returns "a".
     */
    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public float getGeofenceLatitude() {
        return mGeofenceLatitude;
    }

    public void setGeofenceLatitude(float geofenceLatitude) {
        mGeofenceLatitude = geofenceLatitude;
    }

    public float getGeofenceLongitude() {
        return mGeofenceLongitude;
    }

    public void setGeofenceLongitude(float geofenceLongitude) {
        mGeofenceLongitude = geofenceLongitude;
    }

    public float getGeofenceRadius() {
        return mGeofenceRadius;
    }

    public void setGeofenceRadius(float geofenceRadius) {
        mGeofenceRadius = geofenceRadius;
    }

    public String getGeofenceWelcomeTitle() {
        return mGeofenceWelcomeTitle;
    }

    public void setGeofenceWelcomeTitle(String geofenceWelcomeTitle) {
        mGeofenceWelcomeTitle = geofenceWelcomeTitle;
    }

    public String getGeofenceWelcomeMessage() {
        return mGeofenceWelcomeMessage;
    }

    public void setGeofenceWelcomeMessage(String geofenceWelcomeMessage) {
        mGeofenceWelcomeMessage = geofenceWelcomeMessage;
    }

    public String getGeofenceGoodbyeTitle() {
        return mGeofenceGoodbyeTitle;
    }

    public void setGeofenceGoodbyeTitle(String geofenceGoodbyeTitle) {
        mGeofenceGoodbyeTitle = geofenceGoodbyeTitle;
    }

    public String getGeofenceGoodbyeMessage() {
        return mGeofenceGoodbyeMessage;
    }

    public void setGeofenceGoodbyeMessage(String geofenceGoodbyeMessage) {
        mGeofenceGoodbyeMessage = geofenceGoodbyeMessage;
    }

    public String getImageBaseUrl() {
        return mImageBaseUrl;
    }

    public void setImageBaseUrl(String imageBaseUrl) {
        mImageBaseUrl = imageBaseUrl;
    }

    public Date getGeofenceStartDate() {
        return mGeofenceStartDate;
    }

    public void setGeofenceStartDate(Date geofenceStartDate) {
        mGeofenceStartDate = geofenceStartDate;
    }

    public Date getGeofenceEndDate() {
        return mGeofenceEndDate;
    }

    public void setGeofenceEndDate(Date geofenceEndDate) {
        mGeofenceEndDate = geofenceEndDate;
    }

    public List<Card> getCards() {
        return mCards;
    }

    public void setCards(List<Card> cards) {
        mCards = cards;
    }

    public List<Sponsor> getSponsors() {
        return mSponsors;
    }

    public void setSponsors(List<Sponsor> sponsors) {
        mSponsors = sponsors;
    }

    public String getEventMap() {
        return mEventMap;
    }

    public void setEventMap(String eventMap) {
        mEventMap = eventMap;
    }

    /**
     * Returns the first sponsor in list order whose getBeaconId() equals beaconId, or null when
     * the list is null or nothing matches; if two sponsors share a beacon id, only the earlier one
     * is ever returned.
     */
    public Sponsor getSponsor(int beaconId) {
        if (mSponsors != null) {
            for (Sponsor sponsor : mSponsors) {
                // With beacon ids 3, 7, 7 a call with 7 returns the second entry and stops; a call
                // with 5 walks all three and reaches the null return.
                if (sponsor.getBeaconId() == beaconId) {
                    return sponsor;
                }
            }
        }
        return null;
    }
}
