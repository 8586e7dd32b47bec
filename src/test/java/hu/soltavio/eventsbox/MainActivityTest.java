/*
 * Tests MainActivity's download-and-show cycle against the shared SERVER. It covers fetching the
 * event and its images into the cache, building the card pager, and the offline dialogs. It also
 * covers a download the server refuses, cleanup after a cut-off image download, and how the card
 * buttons follow paging. Private isDownloading is read by reflection, and the static PASSWORD is
 * swapped and then restored in a finally block. assertButtons and pressOk hold the shared checks
 * for button alpha and for dialogs.
 */
package hu.soltavio.eventsbox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.google.gson.JsonObject;

import hu.soltavio.eventsbox.util.ErsteSettings;
import hu.soltavio.eventsbox.util.ImageDownloadHelper;
import hu.soltavio.eventsbox.util.UserInterfaceHelper;
import hu.soltavio.eventsbox.view.SliderViewPagerIndicator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class MainActivityTest extends AppTestBase {

    private static File cached(String image) {
        // Builds the image's URL on SERVER and maps it to its local cache file through the same
        // helper the test later checks.
        return UserInterfaceHelper.getOutputFileFromUrl(SERVER.getBaseUrl() + "/images/" + image);
    }

    /** Job 2: event and images fetched, then pages, indicator, gradient toolbar; unchanged content isn't refetched. */
    @Test
    public void downloadsAndShowsEvent() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity activity = controller.get();
        // The pager only appears once the download round has produced content, so its presence
        // marks that the first round finished.
        waitFor(() -> activity.findViewById(R.id.viewPagerMain) != null);
        // Every file in the stub image folder must be cached, not only the images shown on screen.
        for (String image : new File("stubs/server-data/images").list()) {
            assertTrue(image, cached(image).exists());
        }
        View pager = activity.findViewById(R.id.viewPagerMain);
        assertEquals(3, ((ViewPager) pager).getAdapter().getCount());
        assertEquals(3, ((SliderViewPagerIndicator) activity.findViewById(R.id.sliderIndicatorMain)).getPageCount());
        GradientDrawable gradient = (GradientDrawable) activity.findViewById(R.id.toolbarMain).getBackground();
        // Exact ARGB values, compared in start-to-end order.
        assertArrayEquals(new int[] {0xFF1A73E8, 0xFF34A853}, gradient.getColors());
        // Glide loads asynchronously; a GlideDrawable in the first card's image shows that load is
        // done.
        waitFor(() -> ((ImageView) activity.findViewById(R.id.imageMain1)).getDrawable() instanceof GlideDrawable);

        // Deleting a cached image and then pausing and resuming starts a new round; because the
        // content is unchanged, the image must not be fetched again, so the file stays missing and
        // the pager stays the same view.
        assertTrue(cached("bg_card1.png").delete());
        controller.pause().resume();
        final Field downloading = MainActivity.class.getDeclaredField("isDownloading");
        downloading.setAccessible(true);
        // Right after resume, the new round is already under way.
        assertTrue(downloading.getBoolean(activity));
        waitFor(() -> !downloading.getBoolean(activity));
        assertFalse(cached("bg_card1.png").exists());
        assertSame(pager, activity.findViewById(R.id.viewPagerMain));
    }

    /** Offline: no cache, the first-run dialog's OK closes the app; with one, the no-internet dialog's OK shows it. */
    @Test
    public void offlineShowsDialogs() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the second half can go back online.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With nothing cached, the first-run message appears and its button finishes the activity.
        pressOk(activity, R.string.no_internet_dialog_msg_first_run);
        assertTrue(activity.isFinishing());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // One online start caches the event, so the next offline start has something to show.
        startMain();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Nothing is shown until the dialog is answered.
        assertNull(activity.findViewById(R.id.viewPagerMain));
        pressOk(activity, R.string.no_internet_dialog_msg);
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.viewPagerMain)).getAdapter().getCount());
        assertFalse(activity.isFinishing());
    }

    /** A refused download: with nothing cached, a toast and the screen closes; with a cache, it shows and the round ends. */
    @Test
    public void failedDownloadClosesOrShowsCache() throws Exception {
        String password = MainActivity.PASSWORD;
        // PASSWORD is static and shared by every MainActivity; a wrong value makes the server
        // refuse the download.
        MainActivity.PASSWORD = "wrong";
        try {
            final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            waitFor(() -> activity.isFinishing());
            assertEquals("error downloading event", ShadowToast.getTextOfLatestToast());

            // Restored for one good start that fills the cache, then made wrong again so the
            // following start fails while a cache exists.
            MainActivity.PASSWORD = password;
            startMain();
            MainActivity.PASSWORD = "wrong";
            MainActivity cachedActivity = startMain();
            Field downloading = MainActivity.class.getDeclaredField("isDownloading");
            downloading.setAccessible(true);
            // isDownloading being false shows the failed round was ended and did not hang.
            assertFalse(downloading.getBoolean(cachedActivity));
        } finally {
            MainActivity.PASSWORD = password;
        }
    }

    /** A download cut off midway leaves no file behind, so a later round fetches the image again. */
    @Test
    public void cutOffImageDownloadLeavesNoFile() throws Exception {
        // Port 0 picks any free port; the socket is bound to loopback only, with a backlog of 50.
        final ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        // Loops until server.close() near the end makes accept throw, which ends the thread.
        Thread accepting = new Thread(() -> {
            try {
                while (true) {
                    final Socket client = server.accept();
                    // Reads the request, sends the start of a chunked body, then drops the connection.
                    new Thread(() -> {
                        try (Socket socket = client) {
                            socket.getInputStream().read(new byte[4096]);
                            // Under HTTP chunked encoding, "64" announces a 0x64 = 100-byte chunk,
                            // but only 10 bytes follow before the socket closes, so the client
                            // receives a truncated body.
                            socket.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n64\r\n0123456789".getBytes());
                        } catch (IOException e) {
                            // The connection is gone either way.
                        }
                    }).start();
                }
            } catch (IOException e) {
                // The server socket was closed.
            }
        });
        accepting.start();
        String url = "http://127.0.0.1:" + server.getLocalPort() + "/cut.png";
        // An array holder lets the lambda store the callback's result; it stays null until the
        // callback runs.
        final String[][] result = new String[1][];
        // The task runs asynchronously, and its callback receives one result per input URL.
        new ImageDownloadHelper.DownloadImage(RuntimeEnvironment.getApplication(), new String[] {url}, urls -> result[0] = urls).execute();
        waitFor(() -> result[0] != null);
        server.close();
        // A failed download is reported as an empty string in that URL's slot.
        assertEquals("", result[0][0]);
        // No partial file is left at the cache path, so a later round would download the image
        // again.
        assertFalse(UserInterfaceHelper.getOutputFileFromUrl(url).exists());
    }

    /** Job 3: each card's buttons are shown by its flags, fade with a partial swipe either way, and follow a rebuild. */
    @Test
    public void buttonsFollowCardFlagsWhilePaging() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity activity = controller.get();
        waitFor(() -> activity.findViewById(R.id.viewPagerMain) != null);
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPagerMain);
        int width = pager.getWidth();
        // Card 0 shows map and nav fully and hides upload and vote.
        assertButtons(activity, 1, 1, 0, 0);
        pager.beginFakeDrag();
        // Dragging left by 30% of the width moves 30% of the way toward card 1, so card 0's
        // buttons fade to 0.7 and card 1's rise to 0.3.
        pager.fakeDragBy(-0.3f * width);
        assertButtons(activity, 0.7f, 0.7f, 0.3f, 0.3f);
        // The drag is undone, then the pager jumps to card 1 without animation.
        pager.fakeDragBy(0.3f * width);
        pager.endFakeDrag();
        pager.setCurrentItem(1, false);
        assertButtons(activity, 0, 0, 1, 1);
        pager.beginFakeDrag();
        // Dragging right by 30% from card 1 heads back toward card 0, which mirrors the values.
        pager.fakeDragBy(0.3f * width);
        assertButtons(activity, 0.3f, 0.3f, 0.7f, 0.7f);
        pager.fakeDragBy(-0.3f * width);
        pager.endFakeDrag();
        pager.setCurrentItem(2, false);
        // Card 2 flags none of the four buttons.
        assertButtons(activity, 0, 0, 0, 0);

        // Changed content rebuilds the views, which start again at the first card.
        ErsteSettings.getInstance(activity).saveEventJson(new JsonObject());
        controller.pause().resume();
        // A pager instance different from the old one shows that the views were rebuilt.
        waitFor(() -> {
            View rebuilt = activity.findViewById(R.id.viewPagerMain);
            return rebuilt != null && rebuilt != pager;
        });
        assertButtons(activity, 1, 1, 0, 0);
    }

    /**
     * alphas are given in the order map, nav, upload, vote, and each is checked within 0.01.
     */
    private static void assertButtons(Activity activity, float... alphas) {
        int[] ids = {R.id.btn_map, R.id.btn_nav, R.id.btn_upload, R.id.btn_vote};
        for (int i = 0; i < ids.length; i++) {
            View button = activity.findViewById(ids[i]);
            assertEquals(alphas[i], button.getAlpha(), 0.01f);
            // Enabled state is checked only at whole alphas, where 1 must be enabled and 0
            // disabled; a mid-fade value such as 0.7 gives 0.7 % 1 = 0.7, so the check is skipped.
            if (alphas[i] % 1 == 0) {
                assertEquals(alphas[i] == 1, button.isEnabled());
            }
        }
    }

    private static void pressOk(Activity activity, int message) {
        // Takes the latest dialog shown by any activity; the message check confirms it is the
        // expected one.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(message), shadowOf(dialog).getMessage());
        // In these dialogs, the OK button is the negative button.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idles the main looper so the work the click posted runs before the caller's assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
