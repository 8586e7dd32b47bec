/*
 * Static in-memory cache of the current event and user interface. Each getter loads its value from
 * the settings singleton on first use and keeps it. Passing null to a setter, as the settings'
 * save methods do, forces a reload from storage on the next read.
 */
package hu.soltavio.eventsbox.util;

import android.content.Context;

import hu.soltavio.eventsbox.model.Event;
import hu.soltavio.eventsbox.model.UserInterface;

public class ErsteDay {

    private static Event mEvent = null;
    private static UserInterface mUserInterface = null;

    /**
     * Only static members, so no instances.
     */
    private ErsteDay() {
        // Do nothing.
    }

    public static Event getEvent(Context context) {
        if (mEvent == null) {
            mEvent = ErsteSettings.getInstance(context).getEvent();
        }
        return mEvent;
    }

    public static UserInterface getUserInterface(Context context) {
        if (mUserInterface == null) {
            mUserInterface = ErsteSettings.getInstance(context).getUserInterface();
        }
        return mUserInterface;
    }

    /**
     * Null clears the cache, so the next getEvent reads from settings again.
     */
    public static void setEvent(Event event) {
        mEvent = event;
    }

    public static void setUserInterface(UserInterface userInterface) {
        mUserInterface = userInterface;
    }

}
