/*
 * Runs the event app's main screen: it shows a splash layout, fetches the user-interface settings
 * and the event from the API on every resume, and then builds a pager of event cards with
 * cross-fading background images and per-card action buttons. The two downloads run in parallel
 * and meet in checkInitialDownloadCompleted, using one done-flag per download; a reply that
 * differs from the cached JSON is parsed and saved, and it also marks that its images must be
 * fetched. downloadImages turns the relative image paths into full URLs, saves the models again,
 * fetches the files and rebuilds the views. When offline, a dialog lets the user continue with
 * cached data, retry, or leave. Geofence registration follows the event's geofence date window,
 * and the beacon helper is started and stopped with the activity.
 */
package hu.soltavio.eventsbox;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.estimote.sdk.SystemRequirementsChecker;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;

import hu.soltavio.eventsbox.fragment.adapter.EventPagerAdapter;
import hu.soltavio.eventsbox.geofence.GeofenceHandler;
import hu.soltavio.eventsbox.model.Card;
import hu.soltavio.eventsbox.model.Event;
import hu.soltavio.eventsbox.model.Program;
import hu.soltavio.eventsbox.model.Sponsor;
import hu.soltavio.eventsbox.model.UserInterface;
import hu.soltavio.eventsbox.util.ApiUtil;
import hu.soltavio.eventsbox.util.BeaconHelper;
import hu.soltavio.eventsbox.util.CommonUtil;
import hu.soltavio.eventsbox.util.ConnectivityHelper;
import hu.soltavio.eventsbox.util.ErsteDay;
import hu.soltavio.eventsbox.util.ErsteSettings;
import hu.soltavio.eventsbox.util.GsonUtil;
import hu.soltavio.eventsbox.util.ImageDownloadHelper;
import hu.soltavio.eventsbox.util.UserInterfaceHelper;
import hu.soltavio.eventsbox.util.ViewUtil;
import hu.soltavio.eventsbox.view.EditableScrollViewPager;
import hu.soltavio.eventsbox.view.SliderViewPagerIndicator;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Holds the pager, the two stacked background images and the four action buttons; most fields stay
 * null until initViews has run once.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Event identifier sent with both API requests.
     */
    public static final String EVENT_ID = "57d7c340dc52b0c8e9173351";
    /**
     * Neither field is final, and each is read at the start of a download round; LOCATION goes to
     * both requests, PASSWORD only to the event request.
     */
    public static String PASSWORD = "YOUR_API_PASSWORD";
    public static String LOCATION = "hu";
    /**
     * Matched in onRequestPermissionsResult to recognise the geofence location request.
     */
    private static final int LOCATION_REQUEST_CODE = 1;

    private EventPagerAdapter mPagerAdapter;
    private EditableScrollViewPager mViewPager;

    /**
     * One file per card, so index i is the background of pager page i.
     */
    private File[] mImageFiles;
    private ImageView mImage1;
    private ImageView mImage2;
    /**
     * True while mImage1 is the visible top layer, so the next page's background loads into
     * mImage2, and the other way round.
     */
    private boolean mFirstImageActive;

    private ImageView mUpImage;
    private TextView mUploadBtn;
    private TextView mVoteBtn;
    private ImageView mMapBtn;
    private TextView mMapTv;
    private ImageView mNavBtn;
    private TextView mNavTv;

    /**
     * The settled page that every has*Button check and button update uses; onPageSelected changes
     * it, and initViews sets it to zero.
     */
    private int mCurrentPosition;
    private int mLastPosition;

    /**
     * Stays true until the first initViews completes; later download rounds with no changes leave
     * the existing screen in place.
     */
    private boolean isFirstCreate = true;

    /**
     * Join flags for the two parallel downloads; the success callback or the error handler sets
     * each one, and both are reset together once the pair is complete.
     */
    private boolean isEventDownloaded;
    private boolean isUserInterfaceDownloaded;

    /**
     * Blocks a second download round while one is running; it stays true through the image
     * download until the images finish.
     */
    private boolean isDownloading;
    /**
     * Set only right after a fresh reply has been parsed and saved, so downloadImages prefixes the
     * model's relative paths exactly once before it clears these flags.
     */
    private boolean needToUpdateUserInterface;
    private boolean needToUpdateEventImages;

    /**
     * Kept in fields so that a repeat call does not stack a second dialog on top of one that is
     * already visible.
     */
    private AlertDialog mFirstRunDialog;
    private AlertDialog mNoInternetDialog;

    private BeaconHelper mBeaconHelper;
    /**
     * Set in initViews when BLE is available, which makes checkPermissionsForGeofence skip its own
     * location request.
     */
    private boolean mIsLocationPermissionRequested;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the splash layout is shown here; the main layout replaces it in initViews once
        // content is ready.
        setContentView(R.layout.activity_splash);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A download round starts on every resume, so returning to the screen checks the server
        // again.
        tryToUpdateContent();
        ((ErsteApplication) getApplication()).sendScreen(getString(R.string.screen_main));
        ((ErsteApplication) getApplicationContext()).setActivityShowing(true);
        // The helper exists only after initViews has found BLE support, so it is null until then.
        if (mBeaconHelper != null) {
            mBeaconHelper.start();
        }
    }

    @Override
    protected void onStop() {
        ((ErsteApplication) getApplicationContext()).setActivityShowing(false);
        if (mBeaconHelper != null) {
            mBeaconHelper.stop();
        }
        super.onStop();
    }

    /**
     * Online starts a download. Offline with both the event and the user interface cached offers
     * the cached copy. Offline without a full cache allows only retry or exit.
     */
    private void tryToUpdateContent() {
        if (ConnectivityHelper.isOnline(this)) {
            downloadContent();
        } else {
            if (ErsteDay.getEvent(MainActivity.this) != null && ErsteDay.getUserInterface(MainActivity.this) != null) {
                showNoInternetDialog();
            } else {
                showFirstRunDialog();
            }
        }
    }

    private void showFirstRunDialog() {
        // A fresh dialog is built each time, but only if none is on screen.
        if (mFirstRunDialog == null || !mFirstRunDialog.isShowing()) {
            createFirstRunDialog();
            mFirstRunDialog.show();
        }
    }

    private void createFirstRunDialog() {
        mFirstRunDialog = CommonUtil.createNoInternetAlertDialog(this, true, new CommonUtil.DialogButtonListener() {
            @Override
            public void onRetry() {
                mFirstRunDialog.dismiss();
                tryToUpdateContent();
            }

            @Override
            public void onAccept() {
                // Accepting here closes the activity, because no cached content exists to show.
                mFirstRunDialog.dismiss();
                finish();
            }
        });
    }

    private void showNoInternetDialog() {
        if (mNoInternetDialog == null || !mNoInternetDialog.isShowing()) {
            createNoInternetDialog();
            mNoInternetDialog.show();
        }
    }

    private void createNoInternetDialog() {
        mNoInternetDialog = CommonUtil.createNoInternetAlertDialog(this, false, new CommonUtil.DialogButtonListener() {
            @Override
            public void onRetry() {
                mNoInternetDialog.dismiss();
                tryToUpdateContent();
            }

            @Override
            public void onAccept() {
                mNoInternetDialog.dismiss();
                // Continues with the cached data; views are built only if they do not exist yet,
                // otherwise the current screen stays.
                if (isFirstCreate) {
                    initViews();
                }
            }
        });
    }

    private void downloadContent() {
        // Both requests start together and may complete in either order;
        // checkInitialDownloadCompleted waits for both of them.
        if (!isDownloading) {
            isDownloading = true;

            ApiUtil.getUserInterface(this, EVENT_ID, LOCATION, new FutureCallback<JsonObject>() {
                @Override
                public void onCompleted(Exception e, JsonObject result) {
                    // A transport error or an empty body goes to the handler, which falls back to
                    // the cached copy when there is one.
                    if (e != null || result == null) {
                        handleDownloadUserInterfaceError();
                        return;
                    }

                    if (result != null) {
                        // The server answered, but its reply reports failure; this is treated like
                        // a network error.
                        if (ApiUtil.isSuccessFalse(result)) {
                            handleDownloadUserInterfaceError();
                            return;
                        }

                        // Only a change against the cached raw JSON triggers parsing, saving and a
                        // later image download; receiving the same JSON twice leaves
                        // needToUpdateUserInterface false, so no images are fetched.
                        if (!result.equals(ErsteSettings.getInstance(MainActivity.this).getUserInterfaceJson())) {
                            ErsteSettings.getInstance(MainActivity.this).saveUserInterfaceJson(result);
                            UserInterface userInterface = GsonUtil.getGson().fromJson(result, UserInterface.class);
                            ErsteSettings.getInstance(MainActivity.this).saveUserInterface(userInterface);
                            needToUpdateUserInterface = true;
                        }

                        // This half counts as done whether or not the content changed.
                        isUserInterfaceDownloaded = true;
                        checkInitialDownloadCompleted();
                    }
                }
            });

            // The arguments come in a different order than in getUserInterface: location, event
            // id, then password.
            ApiUtil.getEvent(this, LOCATION, EVENT_ID, PASSWORD, new FutureCallback<JsonObject>() {
                @Override
                public void onCompleted(Exception e, JsonObject result) {
                    if (e != null || result == null) {
                        handleDownloadEventError();
                        return;
                    }

                    if (result != null) {
                        if (ApiUtil.isSuccessFalse(result)) {
                            handleDownloadEventError();
                            return;
                        }

                        // Same check as for the user interface; a changed event marks the card,
                        // program and sponsor images for download.
                        if (!result.equals(ErsteSettings.getInstance(MainActivity.this).getEventJson())) {
                            ErsteSettings.getInstance(MainActivity.this).saveEventJson(result);
                            Event event = GsonUtil.getGson().fromJson(result, Event.class);
                            ErsteSettings.getInstance(MainActivity.this).saveEvent(event);
                            needToUpdateEventImages = true;
                        }

                        isEventDownloaded = true;
                        checkInitialDownloadCompleted();
                    }
                }
            });
        }
    }

    /**
     * Shows the splash again while working. Every non-empty relative path in the changed models
     * gets baseUrl in front of it, for example base/ plus a.png gives base/a.png; the model is
     * saved again, and the full URL is queued for download.
     */
    private void downloadImages() {
        isDownloading = true;
        setContentView(R.layout.activity_splash);

        List<String> urlList = new ArrayList<>();
        // A cached event is certain here, because a failed event download without a cache finishes
        // the activity before both halves can complete.
        String baseUrl = ErsteDay.getEvent(this).getImageBaseUrl();

        if (needToUpdateUserInterface) {
            UserInterface userInterface = ErsteDay.getUserInterface(this);
            if (!TextUtils.isEmpty(userInterface.getFilledStar())) {
                userInterface.setFilledStar(baseUrl + userInterface.getFilledStar());
                urlList.add(userInterface.getFilledStar());
            }
            if (!TextUtils.isEmpty(userInterface.getEmptyStar())) {
                userInterface.setEmptyStar(baseUrl + userInterface.getEmptyStar());
                urlList.add(userInterface.getEmptyStar());
            }
            if (!TextUtils.isEmpty(userInterface.getSponsorSmallLogo())) {
                userInterface.setSponsorSmallLogo(baseUrl + userInterface.getSponsorSmallLogo());
                urlList.add(userInterface.getSponsorSmallLogo());
            }
            ErsteSettings.getInstance(this).saveUserInterface(userInterface);
        }
        if (needToUpdateEventImages) {
            Event event = ErsteDay.getEvent(this);
            if (!TextUtils.isEmpty(event.getEventMap())) {
                event.setEventMap(baseUrl + event.getEventMap());
                urlList.add(event.getEventMap());
            }
            // Covers each card's background and, inside each card, each program's map and image.
            for (int i = 0; i < event.getCards().size(); i++) {
                if (!TextUtils.isEmpty(event.getCards().get(i).getBackground())) {
                    event.getCards().get(i).setBackground(baseUrl + event.getCards().get(i).getBackground());
                    urlList.add(event.getCards().get(i).getBackground());
                }
                for (int j = 0; j < event.getCards().get(i).getPrograms().size(); j++) {
                    if (!TextUtils.isEmpty(event.getCards().get(i).getPrograms().get(j).getMap())) {
                        event.getCards().get(i).getPrograms().get(j)
                                .setMap(baseUrl + event.getCards().get(i).getPrograms().get(j).getMap());
                        urlList.add(event.getCards().get(i).getPrograms().get(j).getMap());
                    }
                    if (!TextUtils.isEmpty(event.getCards().get(i).getPrograms().get(j).getImage())) {
                        event.getCards().get(i).getPrograms().get(j)
                                .setImage(baseUrl + event.getCards().get(i).getPrograms().get(j).getImage());
                        urlList.add(event.getCards().get(i).getPrograms().get(j).getImage());
                    }
                }
            }
            // Sponsors are optional; a null or empty list adds no URLs.
            if (event.getSponsors() != null && !event.getSponsors().isEmpty()) {
                for (int i = 0; i < event.getSponsors().size(); i++) {
                    if (!TextUtils.isEmpty(event.getSponsors().get(i).getImage())) {
                        event.getSponsors().get(i).setImage(baseUrl + event.getSponsors().get(i).getImage());
                        urlList.add(event.getSponsors().get(i).getImage());
                    }
                    if (!TextUtils.isEmpty(event.getSponsors().get(i).getLogo())) {
                        event.getSponsors().get(i).setLogo(baseUrl + event.getSponsors().get(i).getLogo());
                        urlList.add(event.getSponsors().get(i).getLogo());
                    }
                }
            }
            ErsteSettings.getInstance(this).saveEvent(event);
        }

        // The download helper takes an array, so the collected list is copied into one in the same
        // order.
        String[] urlArray = new String[urlList.size()];
        for (int i = 0; i < urlList.size(); i++) {
            urlArray[i] = urlList.get(i);
        }

        // Runs asynchronously; when it finishes, the flags are cleared and the views are rebuilt
        // even after the first creation, so changed content replaces the current screen.
        new ImageDownloadHelper.DownloadImage(this, urlArray, new ImageDownloadHelper.FinishListener() {
            @Override
            public void onFinished(String[] url) {
                isDownloading = false;
                needToUpdateEventImages = false;
                needToUpdateUserInterface = false;

                initViews();
            }
        }).execute();
    }

    /**
     * Whichever callback arrives second passes this test. For example, the user interface arrives
     * first and only its flag is set, so nothing happens; then the event arrives, and both flags
     * let the round proceed.
     */
    private void checkInitialDownloadCompleted() {
        if (isEventDownloaded && isUserInterfaceDownloaded) {
            if (needToUpdateUserInterface || needToUpdateEventImages) {
                downloadImages();
            } else {
                isDownloading = false;
                // Nothing changed: the round ends, and an already built screen is kept as it is.
                if (isFirstCreate) {
                    initViews();
                }
            }
            // Reset after each completed pair so the next resume starts a new join; the image
            // download is asynchronous and does not depend on these flags.
            isEventDownloaded = false;
            isUserInterfaceDownloaded = false;
        }
    }

    /**
     * A failed download is fatal only when no cached user interface exists; otherwise the cached
     * one stays in use and counts as this round's answer, so the round still ends.
     */
    private void handleDownloadUserInterfaceError() {
        if (ErsteDay.getUserInterface(this) == null) {
            Toast.makeText(this, "error downloading user interface", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            isUserInterfaceDownloaded = true;
            checkInitialDownloadCompleted();
        }
    }

    /**
     * Same rule as the user-interface handler: fatal only when no event is cached, otherwise the
     * cached event completes this half.
     */
    private void handleDownloadEventError() {
        if (ErsteDay.getEvent(this) == null) {
            Toast.makeText(this, "error downloading event", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            isEventDownloaded = true;
            checkInitialDownloadCompleted();
        }
    }

    private void checkPermissionsForGeofence() {
        // The request is needed only when both fine and coarse location are denied; either grant
        // is enough to update the geofence right away.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
            if (!mIsLocationPermissionRequested) {
                ActivityCompat.requestPermissions(this, new String[] {
                        android.Manifest.permission.ACCESS_FINE_LOCATION
                }, LOCATION_REQUEST_CODE);
            }
        } else {
            updateGeofence();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == LOCATION_REQUEST_CODE) {
            // Only the first result is checked, because the request asks for a single permission.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                updateGeofence();
            }
        }
    }

    private void updateGeofence() {
        // If either date is missing, nothing is added or removed. Inside the window a geofence is
        // added, outside it is removed, and the strict after/before checks put a moment exactly on
        // a boundary outside.
        if (ErsteDay.getEvent(this).getGeofenceStartDate() != null &&
                ErsteDay.getEvent(this).getGeofenceEndDate() != null) {
            if (new Date().after(ErsteDay.getEvent(this).getGeofenceStartDate())
                    && new Date().before(ErsteDay.getEvent(this).getGeofenceEndDate())) {
                GeofenceHandler.getInstance(this).connect(GeofenceHandler.GeofenceAction.ADD);
            } else {
                GeofenceHandler.getInstance(this).connect(GeofenceHandler.GeofenceAction.REMOVE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The adapter handles the press first; the activity only goes back when the adapter
        // reports it did nothing, or when no adapter exists yet.
        if (mPagerAdapter == null || !mPagerAdapter.onBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * Null until initViews has run.
     */
    public EditableScrollViewPager getViewPager() {
        return mViewPager;
    }

    /**
     * Can run several times, after each image download, and rebuilds the layout, the adapter, the
     * listeners and the beacon helper each time.
     */
    private void initViews() {
        if (BeaconHelper.checkBle(MainActivity.this)) {
            SystemRequirementsChecker.checkWithDefaultDialogs(this);
            mIsLocationPermissionRequested = true;
            mBeaconHelper = new BeaconHelper(this);
        }
        checkPermissionsForGeofence();

        // From here on, the findViewById calls resolve against the main layout, not the splash.
        setContentView(R.layout.activity_main);

        SliderViewPagerIndicator indicator = (SliderViewPagerIndicator)
                findViewById(R.id.sliderIndicatorMain);
        // The indicator uses the rating star colour from the cached user interface.
        indicator.setForegroundColor(UserInterfaceHelper
                .getColor(ErsteDay.getUserInterface(this).getRatingStarColor()));

        mViewPager = (EditableScrollViewPager) findViewById(R.id.viewPagerMain);

        View toolbar = findViewById(R.id.toolbarMain);
        // The toolbar starts one toolbar height above its place and fully transparent; the adapter
        // receives the reference to it.
        toolbar.setTranslationY(-getResources().getDimension(R.dimen.toolbar_height));
        toolbar.setAlpha(0f);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setElevation(ViewUtil.dpToPx(this, 8));
        }

        mPagerAdapter = new EventPagerAdapter(this, mViewPager, indicator, toolbar);
        mViewPager.setAdapter(mPagerAdapter);
        // A new adapter starts at the first page, also when the views are rebuilt.
        mCurrentPosition = 0;
        // Using the page count as the limit keeps every page alive at once.
        mViewPager.setOffscreenPageLimit(mPagerAdapter.getCount());

        List<Card> cards = ErsteDay.getEvent(this).getCards();
        // A null card list gives an empty array, which initImages treats as having no first image.
        mImageFiles = new File[cards == null ? 0 : cards.size()];
        for (int i = 0; i < mImageFiles.length; i++) {
            mImageFiles[i] = UserInterfaceHelper.getOutputFileFromUrl(cards.get(i).getBackground());
        }

        mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // A smaller reported position than the current one means a drag back towards the
                // previous page. For example, on page 2 the drag reports position 1 with the
                // offset falling from 1 to 0, and the page is committed early once the offset
                // drops below 0.1; a forward drag commits above 0.9.
                if (mCurrentPosition > position) {
                    updateButtonsAlpha(positionOffset, mCurrentPosition - 1);
                    if (positionOffset < 0.1) {
                        mViewPager.setCurrentItem(mCurrentPosition - 1);
                    }
                } else {
                    updateButtonsAlpha(positionOffset, mCurrentPosition + 1);
                    if (positionOffset > 0.9) {
                        mViewPager.setCurrentItem(mCurrentPosition + 1);
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                // The next background loads into the hidden layer, which then animates in on top;
                // the no_image drawable appears when loading the file fails.
                if (mFirstImageActive) {
                    Glide.with(MainActivity.this).load(mImageFiles[position])
                            .error(MainActivity.this.getResources().getDrawable(R.drawable.no_image)).into(mImage2);
                    animateIn(mImage2);
                } else {
                    Glide.with(MainActivity.this).load(mImageFiles[position])
                            .error(MainActivity.this.getResources().getDrawable(R.drawable.no_image)).into(mImage1);
                    animateIn(mImage1);
                }
                mFirstImageActive = !mFirstImageActive;
                mCurrentPosition = position;
                updateButtons();
                // Expanded card fragments are collapsed whenever the selected page changes.
                mPagerAdapter.collapseFragments();
            }
        });

        // The indicator is bound only when there is more than one card.
        if (cards != null && cards.size() > 1) {
            indicator.setViewPager(mViewPager);
            indicator.setPageCount(mPagerAdapter.getCount());
        }

        // initButtons must run after mCurrentPosition is reset, because it ends with updateButtons
        // for that page.
        initImages();
        initButtons();
        initUpImage();
        initExpandedCardHeader();

        isFirstCreate = false;
    }
    private void initExpandedCardHeader(){
        ImageView logo = (ImageView)findViewById(R.id.iv_logo_main);
        // The logo and title are given the colour FFFFFF, while the toolbar gets the two gradient
        // colours of the user interface.
        UserInterfaceHelper.setImage(ErsteDay.getUserInterface(this).getSponsorSmallLogo(),"FFFFFF", logo);

        TextView title = (TextView)findViewById(R.id.textToolbar);
        UserInterfaceHelper.setFont(ErsteDay.getUserInterface(this).getOpenedCardTitleFontName(),
                ErsteDay.getUserInterface(this).getOpenedCardTitleFontSize(),
                "FFFFFF",
                title);

        ViewGroup toolbarMain = (ViewGroup)findViewById(R.id.toolbarMain);
        UserInterfaceHelper.setGradientBackground(ErsteDay.getUserInterface(this).getGradientFirstColor(),
                ErsteDay.getUserInterface(this).getGradientSecondColor(),
                toolbarMain);
    }

    private void initImages() {
        mImage1 = (ImageView) findViewById(R.id.imageMain1);
        mImage2 = (ImageView) findViewById(R.id.imageMain2);

        // The first card's background goes on top and the flag is set, so the first page change
        // loads into mImage2.
        if (mImageFiles.length > 0) {
            Glide.with(this).load(mImageFiles[0]).into(mImage1);
        }
        mImage1.bringToFront();
        mFirstImageActive = true;
    }

    private void initUpImage() {
    }

    /**
     * Wires the four buttons; upload and vote use the primary colour for both state colours, and
     * updateButtons then sets what the current page shows.
     */
    private void initButtons() {
        mMapBtn = (ImageView) findViewById(R.id.btn_map);
        mNavBtn = (ImageView) findViewById(R.id.btn_nav);
        mUploadBtn = (TextView) findViewById(R.id.btn_upload);
        mVoteBtn = (TextView) findViewById(R.id.btn_vote);

        UserInterfaceHelper.createButtonWithStateDrawable(mUploadBtn, ErsteDay.getUserInterface(this).getPrimaryColor(),
                ErsteDay.getUserInterface(this).getPrimaryColor());

        UserInterfaceHelper.createButtonWithStateDrawable(mVoteBtn, ErsteDay.getUserInterface(this).getPrimaryColor(),
                ErsteDay.getUserInterface(this).getPrimaryColor());

        mMapTv = (TextView) findViewById(R.id.tv_map);
        mNavTv = (TextView) findViewById(R.id.tv_nav);

        mMapBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ErsteApplication) getApplication()).sendScreen(getString(R.string.screen_map));

                Intent intent = new Intent(MainActivity.this, MapViewActivity.class);
                startActivity(intent);
            }
        });

        mNavBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ErsteApplication) getApplication()).sendScreen(getString(R.string.screen_navigation));

                // Builds a maps directions URI to the event's geofence latitude and longitude and
                // hands it to any app that can view it.
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                        Uri.parse("http://maps.google.com/maps?daddr=" +
                                ErsteDay.getEvent(MainActivity.this).getGeofenceLatitude()
                                + "," +
                                ErsteDay.getEvent(MainActivity.this).getGeofenceLongitude()));
                startActivity(intent);
            }
        });

        mUploadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ErsteApplication) getApplication()).sendScreen(getString(R.string.screen_upload));

                Intent intent = new Intent(MainActivity.this, GalleryActivity.class);
                startActivity(intent);
            }
        });

        mVoteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, VoteActivity.class);
                startActivity(intent);
            }
        });

        updateButtons();
    }

    private boolean hasNavigateButton(int position) {
        // The range check makes positions outside the card list, such as -1 or the card count
        // during a drag, count as having no button, so updateButtonsAlpha can pass them safely.
        return (position >= 0 && position < ErsteDay.getEvent(this).getCards().size())
                && ErsteDay.getEvent(this).getCards().get(position).isCanNavigate();

    }

    private boolean hasMapButton(int position) {
        return (position >= 0 && position < ErsteDay.getEvent(this).getCards().size())
                && ErsteDay.getEvent(this).getCards().get(position).isCanViewMap();
    }

    private boolean hasPhotoUploadButton(int position) {
        return (position >= 0 && position < ErsteDay.getEvent(this).getCards().size())
                && ErsteDay.getEvent(this).getCards().get(position).isCanUploadPhoto();
    }

    private boolean hasVoteButton(int position) {
        return (position >= 0 && position < ErsteDay.getEvent(this).getCards().size())
                && ErsteDay.getEvent(this).getCards().get(position).isCanVote();
    }

    public boolean hasButtons() {
        // The vote button is not part of this check; only map, navigate and upload are.
        return hasMapButton(mCurrentPosition) || hasNavigateButton(mCurrentPosition)
                || hasPhotoUploadButton(mCurrentPosition);
    }

    /**
     * Each button snaps to fully visible and tappable, or to invisible and disabled, so a hidden
     * button takes no taps.
     */
    public void updateButtons() {
        if (hasNavigateButton(mCurrentPosition)) {
            mNavBtn.setEnabled(true);
            mNavBtn.setClickable(true);
            mNavBtn.setAlpha(1f);
        } else {
            mNavBtn.setEnabled(false);
            mNavBtn.setClickable(false);
            mNavBtn.setAlpha(0f);
        }

        if (hasMapButton(mCurrentPosition)) {
            mMapBtn.setEnabled(true);
            mMapBtn.setClickable(true);
            mMapBtn.setAlpha(1f);
        } else {
            mMapBtn.setEnabled(false);
            mMapBtn.setClickable(false);
            mMapBtn.setAlpha(0f);
        }

        if (hasPhotoUploadButton(mCurrentPosition)) {
            mUploadBtn.setEnabled(true);
            mUploadBtn.setClickable(true);
            mUploadBtn.setAlpha(1f);
        } else {
            mUploadBtn.setEnabled(false);
            mUploadBtn.setClickable(false);
            mUploadBtn.setAlpha(0f);
        }

        if (hasVoteButton(mCurrentPosition)) {
            mVoteBtn.setEnabled(true);
            mVoteBtn.setClickable(true);
            mVoteBtn.setAlpha(1f);
        } else {
            mVoteBtn.setEnabled(false);
            mVoteBtn.setClickable(false);
            mVoteBtn.setAlpha(0f);
        }
    }

    private void updateButtonsAlpha(float positionOffset, int newPosition) {
        // Only buttons whose availability differs between the two pages fade; a button shown or
        // hidden on both pages is left alone. For example, with a map on page 0 but not on page 1,
        // a forward offset of 0.3 sets the map alpha to 0.7.
        boolean fromLeftToRight = mCurrentPosition < newPosition;

        if (hasNavigateButton(mCurrentPosition) && !hasNavigateButton(newPosition)) {
            if (fromLeftToRight) {
                mNavBtn.setAlpha(1f - positionOffset);
            } else {
                // Going backwards the offset falls from 1 to 0, so using it directly fades the
                // button out as the drag moves on.
                mNavBtn.setAlpha(positionOffset);
            }
        } else if (!hasNavigateButton(mCurrentPosition) && hasNavigateButton(newPosition)) {
            if (fromLeftToRight) {
                mNavBtn.setAlpha(positionOffset);
            } else {
                mNavBtn.setAlpha(1f - positionOffset);
            }
        }
        if (hasMapButton(mCurrentPosition) && !hasMapButton(newPosition)) {
            if (fromLeftToRight) {
                mMapBtn.setAlpha(1f - positionOffset);
            } else {
                mMapBtn.setAlpha(positionOffset);
            }
        } else if (!hasMapButton(mCurrentPosition) && hasMapButton(newPosition)) {
            if (fromLeftToRight) {
                mMapBtn.setAlpha(positionOffset);
            } else {
                mMapBtn.setAlpha(1f - positionOffset);
            }
        }
        if (hasPhotoUploadButton(mCurrentPosition) && !hasPhotoUploadButton(newPosition)) {
            if (fromLeftToRight) {
                mUploadBtn.setAlpha(1f - positionOffset);
            } else {
                mUploadBtn.setAlpha(positionOffset);
            }
        } else if (!hasPhotoUploadButton(mCurrentPosition) && hasPhotoUploadButton(newPosition)) {
            if (fromLeftToRight) {
                mUploadBtn.setAlpha(positionOffset);
            } else {
                mUploadBtn.setAlpha(1f - positionOffset);
            }
        }

        if ( hasVoteButton(mCurrentPosition) && !hasVoteButton(newPosition)) {
            if (fromLeftToRight) {
                mVoteBtn.setAlpha(1f - positionOffset);
            } else {
                mVoteBtn.setAlpha(positionOffset);
            }
        } else if ( !hasVoteButton(mCurrentPosition) && hasVoteButton(newPosition)) {
            if (fromLeftToRight) {
                mVoteBtn.setAlpha(positionOffset);
            } else {
                mVoteBtn.setAlpha(1f - positionOffset);
            }
        }
    }

    public void showButtons() {
        // Animates and enables only the buttons the current page offers; the others stay hidden
        // and disabled.
        animateButtonsAlpha(1f);
        setButtonsEnabled(true);
    }

    public void hideButtons() {
        animateButtonsAlpha(0f);
        setButtonsEnabled(false);
    }

    private void setButtonsEnabled(boolean enabled) {
        // Buttons the current page does not offer keep their disabled state.
        if (hasNavigateButton(mCurrentPosition)) {
            mNavBtn.setEnabled(enabled);
            mNavBtn.setClickable(enabled);
        }
        if (hasMapButton(mCurrentPosition)) {
            mMapBtn.setEnabled(enabled);
            mMapBtn.setClickable(enabled);
        }
        if (hasPhotoUploadButton(mCurrentPosition)) {
            mUploadBtn.setEnabled(enabled);
            mUploadBtn.setClickable(enabled);
        }
        if (hasVoteButton(mCurrentPosition)) {
            mVoteBtn.setEnabled(enabled);
            mVoteBtn.setClickable(enabled);
        }
    }

    private void animateButtonsAlpha(float alpha) {
        if (hasMapButton(mCurrentPosition)) {
            // Each animation takes 150 ms and changes only the buttons that the current page
            // offers.
            mMapBtn.animate().alpha(alpha).setDuration(150).start();
        }
        if (hasNavigateButton(mCurrentPosition)) {
            mNavBtn.animate().alpha(alpha).setDuration(150).start();
        }
        if (hasPhotoUploadButton(mCurrentPosition)) {
            mUploadBtn.animate().alpha(alpha).setDuration(150).start();
        }
        if (hasVoteButton(mCurrentPosition)) {
            mVoteBtn.animate().alpha(alpha).setDuration(150).start();
        }
    }

    public void hideArrow() {

    }

    public void showArrow() {

    }

    private void animateIn(ImageView imageView) {
        // The image starts transparent and scaled to 1.2, is raised above the other layer, and
        // settles to full opacity and normal size over 150 ms.
        imageView.setAlpha(0f);
        imageView.setScaleX(1.2f);
        imageView.setScaleY(1.2f);
        imageView.bringToFront();
        imageView.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(150).start();
    }

    public void showPage(int pageNum) {
        // Out-of-range page numbers are ignored; a valid page is selected, which runs
        // onPageSelected when the page changes, and its fragment is expanded.
        if (pageNum >= 0 && pageNum < mViewPager.getAdapter().getCount()) {
            mViewPager.setCurrentItem(pageNum);
            ((EventPagerAdapter) mViewPager.getAdapter()).expandFragment(pageNum);
        }
    }
}
