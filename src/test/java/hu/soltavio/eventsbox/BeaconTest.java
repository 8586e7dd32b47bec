package hu.soltavio.eventsbox;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.estimote.sdk.Beacon;
import com.estimote.sdk.BeaconManager;

import hu.soltavio.eventsbox.model.Sponsor;
import hu.soltavio.eventsbox.util.BeaconHelper;
import hu.soltavio.eventsbox.util.ErsteDay;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.UUID;

public class BeaconTest extends AppTestBase {

    /**
     * The UUID the app ranges for, so these beacons count as its own.
     */
    private static final UUID BEACON_UUID = UUID.fromString(BeaconHelper.BEACON_UUID);

    /** Job 13: a near beacon of a sponsor pops its dialog, at most once per interval and appearanceMaxCount times. */
    @Test
    public void nearSponsorBeaconPopsItsDialog() throws Exception {
        // The stand-in lists ranging managers in a static; drop any left by an earlier test.
        Field field = BeaconManager.class.getDeclaredField("mRangingManagers");
        field.setAccessible(true);
        ((List<?>) field.get(null)).clear();
        // Reports Bluetooth LE as present, so the device counts as able to scan for beacons.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // Sponsor 101 is the one whose beaconId matches minor 101 of the beacons below.
        Sponsor sponsor = ErsteDay.getEvent(startMain()).getSponsor(101);
        // Far (about 9.4 m of the sponsor's 5 m) and unknown minor: no popup.
        BeaconManager.putInRange(new Beacon(BEACON_UUID, 1, 101, -59, -100), new Beacon(BEACON_UUID, 1, 999, -59, -59));
        assertEquals(0, ShadowDialog.getShownDialogs().size());

        // An RSSI equal to the measured power puts the beacon well inside the 5 m range.
        Beacon near = new Beacon(BEACON_UUID, 1, 101, -59, -59);
        BeaconManager.putInRange(near);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Első Támogató", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        // Dismissing and then idling lets the dismiss record its time before the next ranging.
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // Ranged again at once, still inside the interval, so no second dialog appears.
        BeaconManager.putInRange(near);
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        // Once its 60 s interval has passed (the app reads the wall clock), the second of its two
        // appearances, then none.
        for (int i = 0; i < 2; i++) {
            // Moving the last showing back by 60000 ms acts as if the 60 s interval had passed.
            sponsor.setLastTimeShowed(sponsor.getLastTimeShowed() - 60000);
            BeaconManager.putInRange(near);
            ShadowDialog.getLatestDialog().dismiss();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The near beacon was ranged four times: the first and third showed, the second hit the
        // interval and the fourth hit the maximum of 2.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }
}
