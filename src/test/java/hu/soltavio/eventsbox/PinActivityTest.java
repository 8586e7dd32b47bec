/*
 * Tests PinActivity's login. login types a PIN and taps the button, and waitForStart polls the
 * shadow until an activity start is recorded. assertDialog checks that the latest dialog is
 * showing, is not a ProgressDialog, and has the given title. The tests cover a correct PIN, a
 * saved hash the server refuses, and an offline login.
 */
package hu.soltavio.eventsbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import hu.soltavio.eventsbox.util.ApiUtil;
import hu.soltavio.eventsbox.util.ErsteSettings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class PinActivityTest extends AppTestBase {

    private static PinActivity login(String pin) {
        PinActivity activity = Robolectric.buildActivity(PinActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_pin)).setText(pin);
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    private static Intent waitForStart(final PinActivity activity) throws Exception {
        final Intent[] started = new Intent[1];
        // getNextStartedActivity removes the recorded start as it returns it, so the value is kept
        // in the array for the return.
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    private static void assertDialog(int title) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Makes sure no progress dialog sits on top of the result dialog.
        assertFalse(dialog instanceof ProgressDialog);
        assertEquals(RuntimeEnvironment.getApplication().getString(title), shadowOf(dialog).getTitle());
    }

    /** Job 1: the right PIN saves its hash and opens MainActivity; a later start logs in by itself. */
    @Test
    public void rightPinLogsInAndLaterStartsLogInBySavedHash() throws Exception {
        PinActivity activity = login("1234");
        assertEquals(MainActivity.class.getName(), waitForStart(activity).getComponent().getClassName());
        // The PIN is saved as ApiUtil.toSha1 of its bytes, not as plain text.
        assertEquals(ApiUtil.toSha1("1234".getBytes()), ErsteSettings.getInstance(activity).getPassword());
        assertTrue(activity.isFinishing());

        // The saved hash lets a fresh PinActivity log in without any input.
        PinActivity later = Robolectric.buildActivity(PinActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), waitForStart(later).getComponent().getClassName());
    }

    /** A saved hash the server refuses: the wrong-PIN dialog, the hash cleared, first start again. */
    @Test
    public void refusedPinShowsDialogAndClearsSavedHash() throws Exception {
        ErsteSettings settings = ErsteSettings.getInstance(RuntimeEnvironment.getApplication());
        // A saved hash, with first start switched off, makes PinActivity try that hash on its own
        // at setup.
        settings.savePassword(ApiUtil.toSha1("0000".getBytes()));
        settings.setFirstStart(false);
        final PinActivity activity = Robolectric.buildActivity(PinActivity.class).setup().get();
        // The server's reply is asynchronous, so the test waits for any dialog to appear first.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertDialog(R.string.wrong_pin_ttl);
        // The refusal clears the saved hash to empty and sets first start again.
        assertEquals("", settings.getPassword());
        assertTrue(settings.isFirstStart());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Offline, login shows the no-internet dialog and no progress dialog over it. */
    @Test
    public void offlineLoginShowsNoInternetDialog() throws Exception {
        // A null active network makes the app see itself as offline.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        PinActivity activity = login("1234");
        assertDialog(R.string.no_internet_dialog_title);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
