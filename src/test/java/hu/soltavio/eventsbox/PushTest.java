/*
 * Checks that a refreshed push token is registered with SERVER. The test sets a known ANDROID_ID
 * and starts whichever service the manifest declares for the token refresh action. It then waits
 * for a new registration and checks its token, device id, type and event identifier.
 */
package hu.soltavio.eventsbox;

import static org.junit.Assert.assertEquals;

import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.provider.Settings;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PushTest extends AppTestBase {

    /** Job 14: a new push token is posted with the device and event ids to /push/register. */
    @Test
    public void newTokenIsRegistered() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        // SERVER keeps registrations across tests, so the new one is expected at index count.
        final int count = SERVER.getRegistrations().size();
        // Started as Firebase does: through the manifest's filter for a token refresh.
        Intent refresh = new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The service is resolved from the manifest's intent filter, so the test does not name its
        // class.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveService(refresh, 0);
        Class<? extends Service> service = Class.forName(info.serviceInfo.name).asSubclass(Service.class);
        // The service is started with start id 1; the registration arrives asynchronously, so the
        // test waits on SERVER.
        Robolectric.buildService(service, refresh).create().startCommand(0, 1);
        waitFor(() -> SERVER.getRegistrations().size() > count);
        JsonObject registration = SERVER.getRegistrations().get(count);
        assertEquals(FirebaseInstanceId.getInstance().getToken(), registration.get("pushToken").getAsString());
        assertEquals("device-1", registration.get("deviceId").getAsString());
        assertEquals("android", registration.get("type").getAsString());
        // Must match the event identifier of the stub event data.
        assertEquals("57d7c340dc52b0c8e9173351", registration.get("eventIdentifier").getAsString());
    }
}
