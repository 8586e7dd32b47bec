package hu.soltavio.eventsbox;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bumptech.glide.request.target.ViewTarget;

import eventserver.EventServer;
import hu.soltavio.eventsbox.geofence.GeofenceHandler;
import hu.soltavio.eventsbox.util.ApiUtil;
import hu.soltavio.eventsbox.util.BaseSettings;
import hu.soltavio.eventsbox.util.ConnectivityHelper;
import hu.soltavio.eventsbox.util.ErsteDay;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Runs the app in Robolectric against the stand-in API server, started once for the JVM on a free
 * loopback port with ApiUtil's base URL pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Set at class initialisation, before any test builds an activity, so the app's first request
     * already sees the server.
     */
    protected static final EventServer SERVER = startServer();

    private static EventServer startServer() {
        try {
            // Port 0 lets the system choose a free port. The data directory is relative to the
            // working directory.
            EventServer server = EventServer.start(0, new File("stubs/server-data"));
            System.setProperty("eventsbox.apiUrl", server.getBaseUrl());
            return server;
        } catch (Exception e) {
            // A failed start fails class initialisation, so every test of the class errors.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The app's singletons outlive a test in Robolectric's sandbox; the next test starts clean.
     */
    @After
    public void resetAppState() throws Exception {
        setStatic(BaseSettings.class, "mInstance", null);
        setStatic(GeofenceHandler.class, "mInstance", null);
        setStatic(ApiUtil.class, "mConnectivityManager", null);
        setStatic(ConnectivityHelper.class, "mConnectivityManager", null);
        // Glide's ViewTarget keeps its tag settings in statics; these two get their initial values
        // back.
        setStatic(ViewTarget.class, "tagId", null);
        setStatic(ViewTarget.class, "isTagUsedAtLeastOnce", false);
        // The cached event and user interface are cleared as well, so the next test loads them
        // afresh.
        ErsteDay.setEvent(null);
        ErsteDay.setUserInterface(null);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Runs the main looper, where Ion's and Glide's results arrive, until the condition holds.
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // A wall-clock deadline of 15 s. Each round advances the looper by 20 ms and also sleeps
        // 20 ms of real time for background threads.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /**
     * Starts MainActivity, as a login does, and waits until it shows the event's cards.
     */
    protected static MainActivity startMain() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.viewPagerMain) != null);
        return activity;
    }
}
