/*
 * Holds one set of display settings (colors, image references, font names and sizes, and dialog
 * and button texts) as a plain bean that Gson fills from JSON or writes back to it. Each private
 * field is bound to a fixed JSON key by @SerializedName, so Gson matches keys by those strings
 * whatever the Java field is called. The getters and setters only expose the fields, and nothing
 * here checks, converts or links values, so every rule about what a value must look like lives
 * with whatever produces or consumes the object. No call order is needed: an object is usable
 * right after construction, with every String field null and every int field 0 until something
 * sets it.
 */
package hu.soltavio.eventsbox.model;

import com.google.gson.annotations.SerializedName;

/**
 * No constructor is declared, so the implicit no-argument one exists and Gson can use it to build
 * instances. Adding a constructor with parameters removes it unless a no-argument one is also
 * written. Instances have no locking, so sharing one across threads while setters run needs
 * outside synchronization.
 */
public class UserInterface {

    /**
     * The JSON key "_id" has a leading underscore that the Java name lacks. Because the annotation
     * fixes the key, mId can be renamed freely, but the string "_id" must keep matching the
     * incoming data or the field stays null.
     */
    @SerializedName("_id")
    private String mId;

    /**
     * Kept as the plain String taken from the JSON. Nothing in this class resolves it to any other
     * object.
     */
    @SerializedName("event")
    private String mEvent;

    /**
     * Colors are stored as the raw strings from JSON with no parsing or format check here, so a
     * malformed value only shows up where a caller turns it into a color.
     */
    @SerializedName("primaryColor")
    private String mPrimaryColor;

    @SerializedName("secondaryColor")
    private String mSecondaryColor;

    @SerializedName("textColor")
    private String mTextColor;

    /**
     * Both star fields are Strings, like the color fields. This class gives their contents no
     * meaning and passes them through unchanged.
     */
    @SerializedName("emptyStar")
    private String mEmptyStar;

    @SerializedName("filledStar")
    private String mFilledStar;

    @SerializedName("ratingStarColor")
    private String mRatingStarColor;

    /**
     * Raw string from JSON, or null when the key is missing.
     */
    @SerializedName("sponsorSmallLogo")
    private String mSponsorSmallLogo;

    /**
     * The two gradient values are stored separately and never checked against each other, so one
     * may be set while the other stays null.
     */
    @SerializedName("gradientFirstColor")
    private String mGradientFirstColor;

    @SerializedName("gradientSecondColor")
    private String mGradientSecondColor;

    /**
     * From here through the rate-alert fields, each font-name String is followed directly by an
     * int size field for the same element, and the two are meant to be read as a pair.
     */
    @SerializedName("closedCardTitleFontName")
    private String mClosedCardTitleFontName;

    /**
     * Because this is an int, a key missing from the JSON leaves 0 rather than null, so a caller
     * cannot tell an absent size from an explicit 0. A JSON value with a fraction or outside int
     * range makes Gson fail the parse instead of rounding it.
     */
    @SerializedName("closedCardTitleFontSize")
    private int mClosedCardTitleFontSize;

    /**
     * The closed set has this page-title pair, but the opened set below has no page-title
     * counterpart. Code that switches between the two sets must handle this element on its own.
     */
    @SerializedName("closedCardPageTitleFontName")
    private String mClosedCardPageTitleFontName;

    @SerializedName("closedCardPageTitleFontSize")
    private int mClosedCardPageTitleFontSize;

    @SerializedName("closedCardSubtitleFontName")
    private String mClosedCardSubtitleFontName;

    @SerializedName("closedCardSubtitleFontSize")
    private int mClosedCardSubtitleFontSize;

    @SerializedName("closedProgramCellTitleFontName")
    private String mClosedProgramCellTitleFontName;

    @SerializedName("closedProgramCellTitleFontSize")
    private int mClosedProgramCellTitleFontSize;

    @SerializedName("closedProgramCellImageTitleFontName")
    private String mClosedProgramCellImageTitleFontName;

    @SerializedName("closedProgramCellImageTitleFontSize")
    private int mClosedProgramCellImageTitleFontSize;

    @SerializedName("closedProgramCellTextFontName")
    private String mClosedProgramCellTextFontName;

    @SerializedName("closedProgramCellTextFontSize")
    private int mClosedProgramCellTextFontSize;

    /**
     * The opened-state fields repeat the closed-state key names, with "opened" in place of
     * "closed", except for the page-title pair noted above.
     */
    @SerializedName("openedCardTitleFontName")
    private String mOpenedCardTitleFontName;

    @SerializedName("openedCardTitleFontSize")
    private int mOpenedCardTitleFontSize;

    @SerializedName("openedCardSubtitleFontName")
    private String mOpenedCardSubtitleFontName;

    @SerializedName("openedCardSubtitleFontSize")
    private int mOpenedCardSubtitleFontSize;

    @SerializedName("openedProgramCellTitleFontName")
    private String mOpenedProgramCellTitleFontName;

    @SerializedName("openedProgramCellTitleFontSize")
    private int mOpenedProgramCellTitleFontSize;

    @SerializedName("openedProgramCellImageTitleFontName")
    private String mOpenedProgramCellImageTitleFontName;

    @SerializedName("openedProgramCellImageTitleFontSize")
    private int mOpenedProgramCellImageTitleFontSize;

    @SerializedName("openedProgramCellTextFontName")
    private String mOpenedProgramCellTextFontName;

    @SerializedName("openedProgramCellTextFontSize")
    private int mOpenedProgramCellTextFontSize;

    /**
     * Same name-and-size pairing as the card and cell fields, applied to a single button.
     */
    @SerializedName("notifyMeButtonFontName")
    private String mNotifyMeButtonFontName;

    @SerializedName("notifyMeButtonFontSize")
    private int mNotifyMeButtonFontSize;

    /**
     * The rate-alert title and message each have their own name and size pair. Nothing ties them
     * to the rate panel texts further down.
     */
    @SerializedName("rateAlertTitleFontName")
    private String mRateAlertTitleFontName;

    @SerializedName("rateAlertTitleFontSize")
    private int  mRateAlertTitleFontSize;

    @SerializedName("rateAlertMessageFontName")
    private String mRateAlertMessageFontName;

    @SerializedName("rateAlertMessageFontSize")
    private int mRateAlertMessageFontSize;

    /**
     * From here on the fields hold display texts rather than styling. Like every String here, they
     * stay null when the JSON omits them, so callers that show them need their own default.
     */
    @SerializedName("noInternetCancelButtonTitle")
    private String mNoInternetCancelButtonTitle;

    @SerializedName("noInternetOkButtonTitle")
    private String mNoInternetOkButtonTitle;

    @SerializedName("noInternetAlertMessage")
    private String mNoInternetAlertMessage;

    @SerializedName("noInternetAlertTitle")
    private String mNoInternetAlertTitle;

    @SerializedName("ratePanelSubmitTitle")
    private String mRatePanelSubmitTitle;

    @SerializedName("ratePanelCancelTitle")
    private String mRatePanelCancelTitle;

    /**
     * The two notify texts are independent fields. Nothing keeps them consistent or makes sure
     * both are present.
     */
    @SerializedName("dontNotifyMeText")
    private String mDontNotifyMeText;

    @SerializedName("notifyMeText")
    private String mNotifyMeText;

    @SerializedName("visitSponsorWebPageText")
    private String mVisitSponsorWebPageText;

    /**
     * Each getter returns the stored field as it is, with no default substituted, so a key missing
     * from the JSON reaches the caller as null.
     */
    public String getId() {
        return mId;
    }

    /**
     * Each setter assigns its argument directly, with no null, empty or format check. A value set
     * here is what Gson writes out if the object is serialized, and by default Gson leaves null
     * fields out of its output.
     */
    public void setId(String id) {
        mId = id;
    }

    public String getEvent() {
        return mEvent;
    }

    public void setEvent(String event) {
        mEvent = event;
    }

    /**
     * Returns the color string exactly as received; any parsing is up to the caller.
     */
    public String getPrimaryColor() {
        return mPrimaryColor;
    }

    public void setPrimaryColor(String primaryColor) {
        mPrimaryColor = primaryColor;
    }

    public String getSecondaryColor() {
        return mSecondaryColor;
    }

    public void setSecondaryColor(String secondaryColor) {
        mSecondaryColor = secondaryColor;
    }

    public String getTextColor() {
        return mTextColor;
    }

    public void setTextColor(String textColor) {
        mTextColor = textColor;
    }

    public String getEmptyStar() {
        return mEmptyStar;
    }

    public void setEmptyStar(String emptyStar) {
        mEmptyStar = emptyStar;
    }

    public String getFilledStar() {
        return mFilledStar;
    }

    public void setFilledStar(String filledStar) {
        mFilledStar = filledStar;
    }

    public String getRatingStarColor() {
        return mRatingStarColor;
    }

    public void setRatingStarColor(String ratingStarColor) {
        mRatingStarColor = ratingStarColor;
    }

    public String getSponsorSmallLogo() {
        return mSponsorSmallLogo;
    }

    public void setSponsorSmallLogo(String sponsorSmallLogo) {
        mSponsorSmallLogo = sponsorSmallLogo;
    }

    public String getGradientFirstColor() {
        return mGradientFirstColor;
    }

    public void setGradientFirstColor(String gradientFirstColor) {
        mGradientFirstColor = gradientFirstColor;
    }

    public String getGradientSecondColor() {
        return mGradientSecondColor;
    }

    public void setGradientSecondColor(String gradientSecondColor) {
        mGradientSecondColor = gradientSecondColor;
    }

    /**
     * Font names are returned untouched; this class never checks that a font with that name
     * exists.
     */
    public String getClosedCardTitleFontName() {
        return mClosedCardTitleFontName;
    }

    public void setClosedCardTitleFontName(String closedCardTitleFontName) {
        mClosedCardTitleFontName = closedCardTitleFontName;
    }

    /**
     * Returns 0 when the size was never set or was absent from the JSON.
     */
    public int getClosedCardTitleFontSize() {
        return mClosedCardTitleFontSize;
    }

    /**
     * Accepts any int, including 0 or negative values; nothing clamps it.
     */
    public void setClosedCardTitleFontSize(int closedCardTitleFontSize) {
        mClosedCardTitleFontSize = closedCardTitleFontSize;
    }

    public String getClosedCardPageTitleFontName() {
        return mClosedCardPageTitleFontName;
    }

    public void setClosedCardPageTitleFontName(String closedCardPageTitleFontName) {
        mClosedCardPageTitleFontName = closedCardPageTitleFontName;
    }

    public int getClosedCardPageTitleFontSize() {
        return mClosedCardPageTitleFontSize;
    }

    public void setClosedCardPageTitleFontSize(int closedCardPageTitleFontSize) {
        mClosedCardPageTitleFontSize = closedCardPageTitleFontSize;
    }

    public String getClosedCardSubtitleFontName() {
        return mClosedCardSubtitleFontName;
    }

    public void setClosedCardSubtitleFontName(String closedCardSubtitleFontName) {
        mClosedCardSubtitleFontName = closedCardSubtitleFontName;
    }

    public int getClosedCardSubtitleFontSize() {
        return mClosedCardSubtitleFontSize;
    }

    public void setClosedCardSubtitleFontSize(int closedCardSubtitleFontSize) {
        mClosedCardSubtitleFontSize = closedCardSubtitleFontSize;
    }

    public String getClosedProgramCellTitleFontName() {
        return mClosedProgramCellTitleFontName;
    }

    public void setClosedProgramCellTitleFontName(String closedProgramCellTitleFontName) {
        mClosedProgramCellTitleFontName = closedProgramCellTitleFontName;
    }

    public int getClosedProgramCellTitleFontSize() {
        return mClosedProgramCellTitleFontSize;
    }

    public void setClosedProgramCellTitleFontSize(int closedProgramCellTitleFontSize) {
        mClosedProgramCellTitleFontSize = closedProgramCellTitleFontSize;
    }

    public String getClosedProgramCellImageTitleFontName() {
        return mClosedProgramCellImageTitleFontName;
    }

    public void setClosedProgramCellImageTitleFontName(String closedProgramCellImageTitleFontName) {
        mClosedProgramCellImageTitleFontName = closedProgramCellImageTitleFontName;
    }

    public int getClosedProgramCellImageTitleFontSize() {
        return mClosedProgramCellImageTitleFontSize;
    }

    public void setClosedProgramCellImageTitleFontSize(int closedProgramCellImageTitleFontSize) {
        mClosedProgramCellImageTitleFontSize = closedProgramCellImageTitleFontSize;
    }

    public String getClosedProgramCellTextFontName() {
        return mClosedProgramCellTextFontName;
    }

    public void setClosedProgramCellTextFontName(String closedProgramCellTextFontName) {
        mClosedProgramCellTextFontName = closedProgramCellTextFontName;
    }

    public int getClosedProgramCellTextFontSize() {
        return mClosedProgramCellTextFontSize;
    }

    public void setClosedProgramCellTextFontSize(int closedProgramCellTextFontSize) {
        mClosedProgramCellTextFontSize = closedProgramCellTextFontSize;
    }

    /**
     * The opened-state accessors behave like the closed ones: plain reads of the stored field,
     * with null or 0 when unset.
     */
    public String getOpenedCardTitleFontName() {
        return mOpenedCardTitleFontName;
    }

    public void setOpenedCardTitleFontName(String openedCardTitleFontName) {
        mOpenedCardTitleFontName = openedCardTitleFontName;
    }

    /**
     * Returns 0 if unset, same as the closed-state sizes.
     */
    public int getOpenedCardTitleFontSize() {
        return mOpenedCardTitleFontSize;
    }

    public void setOpenedCardTitleFontSize(int openedCardTitleFontSize) {
        mOpenedCardTitleFontSize = openedCardTitleFontSize;
    }

    public String getOpenedCardSubtitleFontName() {
        return mOpenedCardSubtitleFontName;
    }

    public void setOpenedCardSubtitleFontName(String openedCardSubtitleFontName) {
        mOpenedCardSubtitleFontName = openedCardSubtitleFontName;
    }

    public int getOpenedCardSubtitleFontSize() {
        return mOpenedCardSubtitleFontSize;
    }

    public void setOpenedCardSubtitleFontSize(int openedCardSubtitleFontSize) {
        mOpenedCardSubtitleFontSize = openedCardSubtitleFontSize;
    }

    public String getOpenedProgramCellTitleFontName() {
        return mOpenedProgramCellTitleFontName;
    }

    public void setOpenedProgramCellTitleFontName(String openedProgramCellTitleFontName) {
        mOpenedProgramCellTitleFontName = openedProgramCellTitleFontName;
    }

    public int getOpenedProgramCellTitleFontSize() {
        return mOpenedProgramCellTitleFontSize;
    }

    public void setOpenedProgramCellTitleFontSize(int openedProgramCellTitleFontSize) {
        mOpenedProgramCellTitleFontSize = openedProgramCellTitleFontSize;
    }

    public String getOpenedProgramCellImageTitleFontName() {
        return mOpenedProgramCellImageTitleFontName;
    }

    public void setOpenedProgramCellImageTitleFontName(String openedProgramCellImageTitleFontName) {
        mOpenedProgramCellImageTitleFontName = openedProgramCellImageTitleFontName;
    }

    public int getOpenedProgramCellImageTitleFontSize() {
        return mOpenedProgramCellImageTitleFontSize;
    }

    public void setOpenedProgramCellImageTitleFontSize(int openedProgramCellImageTitleFontSize) {
        mOpenedProgramCellImageTitleFontSize = openedProgramCellImageTitleFontSize;
    }

    public String getOpenedProgramCellTextFontName() {
        return mOpenedProgramCellTextFontName;
    }

    public void setOpenedProgramCellTextFontName(String openedProgramCellTextFontName) {
        mOpenedProgramCellTextFontName = openedProgramCellTextFontName;
    }

    public int getOpenedProgramCellTextFontSize() {
        return mOpenedProgramCellTextFontSize;
    }

    /**
     * Last of the opened-state setters. Like the others it stores any int unchecked.
     */
    public void setOpenedProgramCellTextFontSize(int openedProgramCellTextFontSize) {
        mOpenedProgramCellTextFontSize = openedProgramCellTextFontSize;
    }

    public String getNotifyMeButtonFontName() {
        return mNotifyMeButtonFontName;
    }

    public void setNotifyMeButtonFontName(String notifyMeButtonFontName) {
        mNotifyMeButtonFontName = notifyMeButtonFontName;
    }

    public int getNotifyMeButtonFontSize() {
        return mNotifyMeButtonFontSize;
    }

    public void setNotifyMeButtonFontSize(int notifyMeButtonFontSize) {
        mNotifyMeButtonFontSize = notifyMeButtonFontSize;
    }

    public String getRateAlertTitleFontName() {
        return mRateAlertTitleFontName;
    }

    public void setRateAlertTitleFontName(String rateAlertTitleFontName) {
        mRateAlertTitleFontName = rateAlertTitleFontName;
    }

    /**
     * Returns 0 when the JSON had no value for this key.
     */
    public int getRateAlertTitleFontSize() {
        return mRateAlertTitleFontSize;
    }

    public void setRateAlertTitleFontSize(int rateAlertTitleFontSize) {
        mRateAlertTitleFontSize = rateAlertTitleFontSize;
    }

    public String getRateAlertMessageFontName() {
        return mRateAlertMessageFontName;
    }

    public void setRateAlertMessageFontName(String rateAlertMessageFontName) {
        mRateAlertMessageFontName = rateAlertMessageFontName;
    }

    public int getRateAlertMessageFontSize() {
        return mRateAlertMessageFontSize;
    }

    public void setRateAlertMessageFontSize(int rateAlertMessageFontSize) {
        mRateAlertMessageFontSize = rateAlertMessageFontSize;
    }

    /**
     * Returns the text exactly as received. No trimming or fallback is applied here.
     */
    public String getNoInternetCancelButtonTitle() {
        return mNoInternetCancelButtonTitle;
    }

    public void setNoInternetCancelButtonTitle(String noInternetCancelButtonTitle) {
        mNoInternetCancelButtonTitle = noInternetCancelButtonTitle;
    }

    public String getNoInternetOkButtonTitle() {
        return mNoInternetOkButtonTitle;
    }

    public void setNoInternetOkButtonTitle(String noInternetOkButtonTitle) {
        mNoInternetOkButtonTitle = noInternetOkButtonTitle;
    }

    public String getNoInternetAlertMessage() {
        return mNoInternetAlertMessage;
    }

    public void setNoInternetAlertMessage(String noInternetAlertMessage) {
        mNoInternetAlertMessage = noInternetAlertMessage;
    }

    public String getNoInternetAlertTitle() {
        return mNoInternetAlertTitle;
    }

    public void setNoInternetAlertTitle(String noInternetAlertTitle) {
        mNoInternetAlertTitle = noInternetAlertTitle;
    }

    /**
     * Null when the key was absent, so a caller using it as a button label needs its own fallback.
     */
    public String getRatePanelSubmitTitle() {
        return mRatePanelSubmitTitle;
    }

    public void setRatePanelSubmitTitle(String ratePanelSubmitTitle) {
        mRatePanelSubmitTitle = ratePanelSubmitTitle;
    }

    public String getRatePanelCancelTitle() {
        return mRatePanelCancelTitle;
    }

    public void setRatePanelCancelTitle(String ratePanelCancelTitle) {
        mRatePanelCancelTitle = ratePanelCancelTitle;
    }

    /**
     * Read separately from getNotifyMeText; the two are never swapped or combined here.
     */
    public String getDontNotifyMeText() {
        return mDontNotifyMeText;
    }

    public void setDontNotifyMeText(String dontNotifyMeText) {
        mDontNotifyMeText = dontNotifyMeText;
    }

    public String getNotifyMeText() {
        return mNotifyMeText;
    }

    public void setNotifyMeText(String notifyMeText) {
        mNotifyMeText = notifyMeText;
    }

    /**
     * Returns the stored text, or null if it was never provided.
     */
    public String getVisitSponsorWebPageText() {
        return mVisitSponsorWebPageText;
    }

    /**
     * Last setter in the class. Like the others it overwrites the field with whatever it is given,
     * null included.
     */
    public void setVisitSponsorWebPageText(String visitSponsorWebPageText) {
        mVisitSponsorWebPageText = visitSponsorWebPageText;
    }
}
