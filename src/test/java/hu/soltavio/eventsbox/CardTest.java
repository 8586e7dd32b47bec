/*
 * Drives MainActivity's event cards in Robolectric against the local API server, using synthetic
 * touches and clicks. The tests cover opening and closing a card by tap, drag, close button, back
 * and a pull on its list. They also toggle a programme reminder through AlarmManager and the alarm
 * receiver's notification, rate a card, list sponsors with their links, and open the map view and
 * navigation. The helpers reach a page's view through the pager adapter and find rows by scrolling
 * the detail list. After each touch they run the main looper for 500 ms, so animations and posted
 * work finish before the asserts. The expected texts and values come from the server's data files.
 */
package hu.soltavio.eventsbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import hu.soltavio.eventsbox.alarm.AlarmReceiver;
import hu.soltavio.eventsbox.fragment.adapter.EventPagerAdapter;
import hu.soltavio.eventsbox.model.Program;
import hu.soltavio.eventsbox.model.Sponsor;
import hu.soltavio.eventsbox.model.UserInterface;
import hu.soltavio.eventsbox.util.ErsteDay;
import hu.soltavio.eventsbox.util.ErsteSettings;
import hu.soltavio.eventsbox.util.UserInterfaceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Each test starts its own MainActivity; AppTestBase clears the app's singletons after every test.
 */
public class CardTest extends AppTestBase {

    /** Job 4: a tap or a drag past half the card opens its list; close button, back and a pull past the top close it. */
    @Test
    public void opensAndClosesCard() throws Exception {
        MainActivity activity = startMain();
        View card = card(activity, 0);
        // A tap is a down and an up at the same point, with no moves between them.
        tap(card);
        assertOpen(activity, true);
        // While a card is open, the toolbar shows that card's title.
        assertEquals("Nagyszínpad", text(activity.getWindow().getDecorView(), R.id.textToolbar));
        activity.findViewById(R.id.imageMainClose).performClick();
        assertOpen(activity, false);
        // A drag up by less than half the card springs back
        drag(card, 200, -100);
        assertOpen(activity, false);
        assertEquals(0f, card.getTranslationY(), 0f);
        // -100 springs back and -150 opens, so half the card lies between 100 and 150 px; this
        // drag is 15 moves of 10 px.
        drag(card, 200, -150);
        assertOpen(activity, true);
        // Back with a card open only closes the card; the second back below, with nothing open,
        // finishes the activity.
        activity.onBackPressed();
        assertOpen(activity, false);
        assertFalse(activity.isFinishing());
        tap(card);
        // The list pulled down 22px past its top stays open, 52px closes it
        View list = card.findViewById(R.id.recyclerDetail);
        // A drag of 30 is three 10 px moves; a drag of 60 is six.
        drag(list, 50, 30);
        assertOpen(activity, true);
        drag(list, 50, 60);
        assertOpen(activity, false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** Job 5: "notify me" schedules the programme's alarm and keeps it in settings, its broadcast notifies, a second tap cancels. */
    @Test
    public void notifyMeTogglesReminder() throws Exception {
        MainActivity activity = startMain();
        // open taps card 0 and returns its detail list.
        RecyclerView list = open(activity, 0);
        // card-1 has a subtitle, so row 0 is the subtitle and row 1 its first programme
        assertEquals("Koncertek egész nap", text(row(list, 0), R.id.tv_subtitle));
        TextView notify = (TextView) row(list, 1).findViewById(R.id.textEventInterested);
        notify.performClick();
        assertEquals("Nem kérek értesítést", notify.getText().toString());
        // The reminder is stored under the programme's id in the settings map.
        assertTrue(ErsteSettings.getInstance(activity).getEventAlarms().get("program-1"));
        ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
        Program program = ErsteDay.getEvent(activity).getCards().get(0).getPrograms().get(0);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The alarm fires 15 minutes before the programme starts, e.g. a 10:00 start gives 9:45.
        assertEquals(program.getStartDate().getTime() - 15 * 60000, alarm.getTriggerAtMs());
        // Calls the receiver directly with the intent saved in the alarm's PendingIntent, as the
        // alarm firing would.
        new AlarmReceiver().onReceive(activity, shadowOf(alarm.operation).getSavedIntent());
        Notification notification = shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("15 perc múlva kezdődik a nyitókoncert!", notification.extras.getString(Notification.EXTRA_TEXT));
        // The second tap cancels: no alarm remains, and the entry is stored as false rather than
        // removed, since assertFalse unboxes it.
        notify.performClick();
        assertEquals(0, alarms.getScheduledAlarms().size());
        assertFalse(ErsteSettings.getInstance(activity).getEventAlarms().get("program-1"));
    }

    /** Job 6: the star opens the rating dialog with the downloaded stars; sending posts, stores and shows the rating. */
    @Test
    public void ratesCard() throws Exception {
        MainActivity activity = startMain();
        // The rating star and its number are looked up on the whole page view, not inside the
        // card.
        View page = page(activity, 0);
        page.findViewById(R.id.iv_rating).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        RatingBar bar = (RatingBar) dialog.getCustomView().findViewById(R.id.ratingService);
        // The progress drawable has an empty star as its background layer and a filled star
        // wrapped in a ClipDrawable as its progress layer.
        LayerDrawable stars = (LayerDrawable) bar.getProgressDrawable();
        BitmapDrawable empty = (BitmapDrawable) stars.findDrawableByLayerId(android.R.id.background);
        BitmapDrawable full = (BitmapDrawable) ((ClipDrawable) stars.findDrawableByLayerId(android.R.id.progress)).getDrawable();
        // Robolectric's bitmap description names the file it was decoded from, so this checks the
        // stars came from the user interface's cached star files.
        assertTrue(shadowOf(empty.getBitmap()).getDescription().contains(cached(activity, false)));
        assertTrue(shadowOf(full.getBitmap()).getDescription().contains(cached(activity, true)));
        bar.setRating(4);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        final TextView number = (TextView) page.findViewById(R.id.tv_rating);
        // The rating is posted asynchronously, so the test waits until the number is shown.
        waitFor(() -> number.length() > 0);
        assertEquals("4", number.getText().toString());
        // The rating must reach the server and also be kept in local settings.
        assertEquals(4, (int) SERVER.getCardRatings().get("card-1"));
        assertEquals(4, (int) ErsteSettings.getInstance(activity).getRatingValues().get("card-1"));
    }

    /** Job 7: the sponsors card lists each sponsor's logo, image, name, description and a link to its page. */
    @Test
    public void sponsorsCardListsSponsors() throws Exception {
        MainActivity activity = startMain();
        // By default ViewPager keeps only the pages next to the current one, so page 2 is selected
        // before its view is needed.
        activity.getViewPager().setCurrentItem(2);
        RecyclerView list = open(activity, 2);
        // One row per sponsor; the server data has two.
        assertEquals(2, list.getAdapter().getItemCount());
        for (int i = 0; i < 2; i++) {
            Sponsor sponsor = ErsteDay.getEvent(activity).getSponsors().get(i);
            final View row = row(list, i);
            assertEquals(sponsor.getName(), text(row, R.id.title));
            assertEquals(sponsor.getDescription(), text(row, R.id.desc));
            // Glide loads the logo and the image asynchronously, so the test waits for both.
            waitFor(() -> ((ImageView) row.findViewById(R.id.logo)).getDrawable() != null
                    && ((ImageView) row.findViewById(R.id.image)).getDrawable() != null);
            row.findViewById(R.id.linkLayout).performClick();
            // getNextStartedActivity consumes the intent, so each pass of the loop sees only its
            // own link.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            // i 0 and 1 give sponsor1 and sponsor2.
            assertEquals("https://sponsor" + (i + 1) + ".example.com", intent.getDataString());
        }
    }

    /** Job 8: the map button and a programme's map picture open MapViewActivity with the cached event map. */
    @Test
    public void mapOpensMapView() throws Exception {
        MainActivity activity = startMain();
        activity.findViewById(R.id.btn_map).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapViewActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric records the started intent without launching it, so the test builds
        // MapViewActivity from that intent.
        final MapViewActivity map = Robolectric.buildActivity(MapViewActivity.class, intent).setup().get();
        // A GlideDrawable means the map was loaded from the image cache.
        waitFor(() -> ((ImageView) map.findViewById(R.id.iv_map)).getDrawable() instanceof GlideDrawable);
        map.findViewById(R.id.iv_back).performClick();
        assertTrue(map.isFinishing());
        RecyclerView list = open(activity, 0);
        // Row 0 is the subtitle, so row 2 is the second programme, whose map picture has no tap
        // URL.
        row(list, 2).findViewById(R.id.imageEventMap).performClick();
        assertEquals(MapViewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A programme picture with a tap URL opens that page instead
        row(list, 1).findViewById(R.id.imageEventMap).performClick();
        assertEquals("https://program.example.com", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /** Job 9: the navigate button hands the event's coordinates to a maps app. */
    @Test
    public void navigateOpensEventCoordinates() throws Exception {
        MainActivity activity = startMain();
        activity.findViewById(R.id.btn_nav).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The destination parameter carries the event's latitude and longitude; the message shows
        // the whole URI on failure.
        assertTrue(intent.getDataString(), intent.getDataString().endsWith("daddr=47.4979,19.0402"));
    }

    /**
     * Relies on getItem returning the fragment the pager shows; its root view is the page.
     */
    private static View page(MainActivity activity, int position) {
        return ((EventPagerAdapter) activity.getViewPager().getAdapter()).getItem(position).getView();
    }

    private static View card(MainActivity activity, int position) {
        return page(activity, position).findViewById(R.id.cardEvent);
    }

    /**
     * The local file path where the filled or empty star image from the user interface's URL is
     * cached.
     */
    private static String cached(MainActivity activity, boolean filled) {
        UserInterface ui = ErsteDay.getUserInterface(activity);
        return UserInterfaceHelper.getOutputFileFromUrl(filled ? ui.getFilledStar() : ui.getEmptyStar()).getPath();
    }

    /**
     * Taps the card open and returns its detail list.
     */
    private static RecyclerView open(MainActivity activity, int position) {
        View card = card(activity, position);
        tap(card);
        return (RecyclerView) card.findViewById(R.id.recyclerDetail);
    }

    /**
     * Idles first so any open or close animation has finished; the list is VISIBLE when open and
     * GONE when closed.
     */
    private static void assertOpen(MainActivity activity, boolean open) {
        idle();
        assertEquals(open ? View.VISIBLE : View.GONE, card(activity, 0).findViewById(R.id.recyclerDetail).getVisibility());
        // The next card fades out while one is open and back to its dimmed look after
        assertEquals(open ? 0f : 0.3f, card(activity, 1).getAlpha(), 0.01f);
    }

    /**
     * Scrolls first and idles so the row is laid out; findViewHolderForAdapterPosition returns
     * null for a row that is not.
     */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * A drag with dy 0: a down and an up at y, 500 ms apart, with no moves.
     */
    private static void tap(View view) {
        drag(view, 200, 0);
    }

    /** A touch on the view at y, moved by dy in steps of 10px, then released, as a finger does. */
    private static void drag(View view, float y, int dy) {
        // Every event shares the down time; the moves step 10 ms apart and the up comes at 500 ms.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50, y, 0));
        // Math.abs(dy) / 10 moves by integer division, e.g. dy -150 gives 15 moves ending at y 50.
        for (int i = 1; i <= Math.abs(dy) / 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, 50, y + Math.signum(dy) * i * 10, 0));
        }
        // The up lands at y + dy even when dy is not a multiple of 10.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 500, MotionEvent.ACTION_UP, 50, y + dy, 0));
        idle();
    }

    /**
     * Advances the main looper's clock by 500 ms, running the tasks and animation frames due in
     * that time.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
