/*
 * Application subclass that sets up UI helpers and Glide's view tag at startup, and offers
 * screen-view and event reporting through a Google Analytics Tracker. Both senders fetch the
 * tracker from getDefaultTracker and skip sending when it is null, which is what it returns as
 * shown.
 */
package hu.soltavio.eventsbox;

import android.app.Application;

import com.bumptech.glide.request.target.ViewTarget;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import hu.soltavio.eventsbox.util.UserInterfaceHelper;

public class ErsteApplication extends Application {
    private static Tracker mTracker;

    /**
     * Plain flag with no logic here; it holds whatever the last setActivityShowing call stored.
     */
    private boolean mIsActivityShowing;


    public boolean isActivityShowing() {
        return mIsActivityShowing;
    }

    public void setActivityShowing(boolean activityShowing) {
        mIsActivityShowing = activityShowing;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        UserInterfaceHelper.init(this);


       // Glide stores its request under a dedicated view tag id
        ViewTarget.setTagId(R.id.glide_tag);


    }

    @SuppressWarnings("deprecation")
    public void sendScreen(String screenName) {
        Tracker tracker = getDefaultTracker();
        if (tracker != null) {
            tracker.setScreenName(screenName);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
            // Clearing the name keeps it from being attached to later hits sent through the same
            // tracker.
            tracker.setScreenName(null);
        }
    }

    public void sendEvent(String action) {
        Tracker tracker = getDefaultTracker();
        if (tracker != null) {
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(getString(R.string.event_category))
                    .setAction(action)
                    .build());
        }


    }


    public synchronized Tracker getDefaultTracker() {

        return null;
    }
}
