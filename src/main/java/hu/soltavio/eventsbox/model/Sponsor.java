package hu.soltavio.eventsbox.model;

import com.google.gson.annotations.SerializedName;

/**
 * A sponsor of the event, filled by Gson from the event's "sponsors" array. Listed on sponsor
 * cards and shown as a popup when its beacon comes close enough.
 */
public class Sponsor {
    /**
     * Gson fills every field from the annotated keys. Only image and logo have setters, apart from
     * the popup bookkeeping.
     */
    @SerializedName("name")
    private String mName;
    @SerializedName("description")
    private String mDescription;
    @SerializedName("url")
    private String mUrl;
    /**
     * Relative paths in the JSON; MainActivity prefixes them with the image base URL.
     */
    @SerializedName("image")
    private String mImage;
    @SerializedName("logo")
    private String mLogo;
    /**
     * Matched against the minor value of a ranged beacon.
     */
    @SerializedName("beaconId")
    private int mBeaconId;
    /**
     * Popup range in metres, compared with the estimated beacon distance.
     */
    @SerializedName("distance")
    private double mDistance;
    /**
     * Seconds between two popups, while getLastTimeShowed is in milliseconds, so 60 here means
     * 60000 ms.
     */
    @SerializedName("appearanceIntervalInSec")
    private int mAppearanceIntervalInSec;
    /**
     * The most popups per loaded event, counted in mAppearanceCount.
     */
    @SerializedName("appearanceMaxCount")
    private int mAppearanceMaxCount;

    // Popup bookkeeping, kept in memory only: transient so saving the event does not store it.
    // It lives as long as ErsteDay's cached event, so it restarts from 0 when the event is reloaded.
    private transient int mAppearanceCount;
    /**
     * Gson skips transient fields when reading too, so both start at 0 even if the JSON holds
     * these keys.
     */
    private transient long mLastTimeShowed;

    public String getName() {
        return mName;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getImage() {
        return mImage;
    }

    public void setImage(String image) {
        mImage = image;
    }

    public String getLogo() {
        return mLogo;
    }

    public void setLogo(String logo) {
        mLogo = logo;
    }

    public int getBeaconId() {
        return mBeaconId;
    }

    public double getDistance() {
        return mDistance;
    }

    public int getAppearanceIntervalInSec() {
        return mAppearanceIntervalInSec;
    }

    public int getAppearanceMaxCount() {
        return mAppearanceMaxCount;
    }

    public int getAppearanceCount() {
        return mAppearanceCount;
    }

    public void setAppearanceCount(int appearanceCount) {
        mAppearanceCount = appearanceCount;
    }

    /**
     * Milliseconds since the epoch when the popup was last dismissed; 0 if never shown.
     */
    public long getLastTimeShowed() {
        return mLastTimeShowed;
    }

    public void setLastTimeShowed(long lastTimeShowed) {
        mLastTimeShowed = lastTimeShowed;
    }
}
